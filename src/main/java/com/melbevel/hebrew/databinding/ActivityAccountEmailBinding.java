/*
 * Binds the activity_account_email layout: two EditTexts, an info TextView, two Buttons and the
 * LinearLayout root. Both inflate overloads pass the inflated view to bind. bind resolves each
 * child by id in turn, throws NullPointerException naming the first missing one, and otherwise
 * builds a binding whose fields are all non-null. The root is kept privately for getRoot and also
 * in the public rootView field.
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

public final class ActivityAccountEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final EditText passwordET;

  /**
   * Typed as Button. Toggling the password's visibility is left to the caller; this class only
   * hands over the view.
   */
  @NonNull
  public final Button revealPasswordButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button updateButton;

  private ActivityAccountEmailBinding(@NonNull LinearLayout rootView_, @NonNull EditText emailET,
      @NonNull TextView infoTV, @NonNull EditText passwordET, @NonNull Button revealPasswordButton,
      @NonNull LinearLayout rootView, @NonNull Button updateButton) {
    this.rootView_ = rootView_;
    this.emailET = emailET;
    this.infoTV = infoTV;
    this.passwordET = passwordET;
    this.revealPasswordButton = revealPasswordButton;
    this.rootView = rootView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAccountEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent, so the root is attached nowhere and gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountEmailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.emailET;
      EditText emailET = ViewBindings.findChildViewById(rootView, id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.revealPasswordButton;
      Button revealPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (revealPasswordButton == null) {
        break missingId;
      }

      // Runs before the updateButton lookup. A non-LinearLayout root with all children present
      // throws ClassCastException here, but a missing updateButton is never reached in that case.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // rootView_ fills the public rootView parameter, and the cast root fills the private one.
      // Both are the same view.
      return new ActivityAccountEmailBinding((LinearLayout) rootView, emailET, infoTV, passwordET,
          revealPasswordButton, rootView_, updateButton);
    }
    // If passwordET and updateButton are both missing, only passwordET is named, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
