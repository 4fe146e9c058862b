/*
 * Binds the activity_account_name layout and exposes an info TextView, a name EditText, an update
 * Button and the root. Each inflate overload ends in bind. bind checks the three children in
 * order, building the binding only when all are present and otherwise throwing
 * NullPointerException with the missing id's resource name. The private rootView_ and the public
 * rootView fields hold the same LinearLayout.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityAccountNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final EditText nameET;

  /**
   * Not a separate child. It is the root itself, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button updateButton;

  private ActivityAccountNameBinding(@NonNull LinearLayout rootView_, @NonNull TextView infoTV,
      @NonNull EditText nameET, @NonNull LinearLayout rootView, @NonNull Button updateButton) {
    this.rootView_ = rootView_;
    this.infoTV = infoTV;
    this.nameET = nameET;
    this.rootView = rootView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root. When attachToParent is true, the
    // next lines attach it instead.
    View root = inflater.inflate(R.layout.activity_account_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountNameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      // Checked only after infoTV and nameET are found. A root of another type throws
      // ClassCastException here before updateButton is looked up.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The argument order matches the constructor. The cast root and rootView_ are the same
      // object, so the crossed names do not change the result.
      return new ActivityAccountNameBinding((LinearLayout) rootView, infoTV, nameET, rootView_,
          updateButton);
    }
    // With only updateButton absent, id is R.id.updateButton here and the message ends in
    // id/updateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
