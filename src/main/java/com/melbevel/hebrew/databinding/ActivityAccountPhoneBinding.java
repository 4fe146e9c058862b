/*
 * Binds the activity_account_phone layout: a phone field with its country-code button, a password
 * field with a reveal button, an info text and an update button. inflate builds the view tree and
 * hands its top view to bind. bind resolves every required child in a fixed order and fails with
 * the name of the first ID it cannot find. Callers reach the views through the public fields and
 * place the layout through getRoot.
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

public final class ActivityAccountPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final Button phoneCCButton;

  @NonNull
  public final EditText phoneET;

  @NonNull
  public final Button revealPasswordButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button updateButton;

  private ActivityAccountPhoneBinding(@NonNull LinearLayout root, @NonNull TextView infoTV,
      @NonNull EditText passwordET, @NonNull Button phoneCCButton, @NonNull EditText phoneET,
      @NonNull Button revealPasswordButton, @NonNull LinearLayout rootView,
      @NonNull Button updateButton) {
    // getRoot returns root, while rootView is the same object offered as a public field.
    this.root = root;
    this.infoTV = infoTV;
    this.passwordET = passwordET;
    this.phoneCCButton = phoneCCButton;
    this.phoneET = phoneET;
    this.revealPasswordButton = revealPasswordButton;
    this.rootView = rootView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAccountPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for its layout parameters. Adding the view to the
    // parent is a separate step taken only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountPhoneBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id holding the last ID searched.
    missingId: {
      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.passwordET;
      // findChildViewById infers its return type from the assignment. A view of another type
      // registered under this ID would cause ClassCastException rather than a null result.
      EditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.phoneCCButton;
      Button phoneCCButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneCCButton == null) {
        break missingId;
      }

      id = R.id.phoneET;
      EditText phoneET = ViewBindings.findChildViewById(rootView, id);
      if (phoneET == null) {
        break missingId;
      }

      id = R.id.revealPasswordButton;
      Button revealPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (revealPasswordButton == null) {
        break missingId;
      }

      // No search is made for the top view. Its cast fixes the type that both root and rootView
      // carry.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new ActivityAccountPhoneBinding((LinearLayout) rootView, infoTV, passwordET,
          phoneCCButton, phoneET, revealPasswordButton, rootView_, updateButton);
    }
    // The exception is thrown for a missing view even though no null is dereferenced; the message
    // carries the resource name of the absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
