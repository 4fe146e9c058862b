/*
 * Binds the activity_about_us layout: a LinearLayout root and one TextView found by id. The root
 * is exposed twice, through getRoot and through the public rootContainer field. Inflating goes
 * through bind, which throws NullPointerException naming the id if the TextView is absent.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutUsTV;

  @NonNull
  public final LinearLayout rootContainer;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutUsTV,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.aboutUsTV = aboutUsTV;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.aboutUsTV;
      TextView aboutUsTV = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTV == null) {
        break missingId;
      }

      // The container is the root itself, not a descendant, so it needs no lookup and cannot be
      // reported missing. rootContainer and getRoot() return the same object.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityAboutUsBinding((LinearLayout) rootView, aboutUsTV, rootContainer);
    }
    // getResourceName gives a full name that ends in id/aboutUsTV, and that name is appended to
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
