/*
 * Binds the activity_account_delete layout and exposes its delete Button and info TextView. Both
 * inflate overloads hand the inflated view to bind. bind resolves the two children by id and
 * throws NullPointerException naming the first missing one. The root LinearLayout is stored twice,
 * privately for getRoot and in the public rootView field.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityAccountDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView deleteInfoTxt;

  /**
   * The same object as rootView_, so views added through either field land in the same layout.
   */
  @NonNull
  public final LinearLayout rootView;

  private ActivityAccountDeleteBinding(@NonNull LinearLayout rootView_,
      @NonNull Button deleteButton, @NonNull TextView deleteInfoTxt,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.deleteButton = deleteButton;
    this.deleteInfoTxt = deleteInfoTxt;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. When it is true, the root is added
    // separately, so bind still receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_account_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDeleteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.deleteInfoTxt;
      TextView deleteInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteInfoTxt == null) {
        break missingId;
      }

      // Reached only when both children were found. A root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new ActivityAccountDeleteBinding((LinearLayout) rootView, deleteButton, deleteInfoTxt,
          rootView_);
    }
    // If deleteInfoTxt is missing, id equals R.id.deleteInfoTxt at this point, and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
