/*
 * Binds the activity_register_additional_info layout, rooted at a LinearLayout, to fields for two
 * text views and the root container. Callers either inflate the layout here or pass an existing
 * root to bind; both routes look up detailTV and subjectTV and construct the binding only when
 * both exist. A missing view ends binding with a NullPointerException that names its resource.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityRegisterAdditionalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTV;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView subjectTV;

  private ActivityRegisterAdditionalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTV, @NonNull LinearLayout rootContainer, @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.detailTV = detailTV;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done by the addView below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_additional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterAdditionalInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched, so the throw after the block names the one that failed.
    // Example: detailTV found, subjectTV absent, id is R.id.subjectTV.
    missingId: {
      id = R.id.detailTV;
      TextView detailTV = ViewBindings.findChildViewById(rootView, id);
      if (detailTV == null) {
        break missingId;
      }

      // Obtained by casting the root instead of searching; a root that is not a LinearLayout
      // raises ClassCastException before subjectTV is checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      return new ActivityRegisterAdditionalInfoBinding((LinearLayout) rootView, detailTV,
          rootContainer, subjectTV);
    }
    // getResourceName maps the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
