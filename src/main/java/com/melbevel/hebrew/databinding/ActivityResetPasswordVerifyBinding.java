/*
 * Gives typed access to the views of the activity_reset_password_verify layout under a ScrollView
 * root: a cancel image button, a code entry field, resend and verify buttons, and two text views.
 * Either inflate overload inflates the layout and forwards the root to bind; bind can also wrap a
 * root obtained another way. bind collects the children in field order and throws, naming the
 * first absent id, so every field of a returned binding is set.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityResetPasswordVerifyBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ViewBinding requires, and shared with the public rootContainer
   * field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * The entry field found under R.id.codeET, required like every other child.
   */
  @NonNull
  public final EditText codeET;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final Button resendCodeButton;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Button verifyButton;

  private ActivityResetPasswordVerifyBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton cancelButton, @NonNull EditText codeET, @NonNull TextView infoTV,
      @NonNull Button resendCodeButton, @NonNull ScrollView rootContainer,
      @NonNull TextView subjectTV, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.codeET = codeET;
    this.infoTV = infoTV;
    this.resendCodeButton = resendCodeButton;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done with attaching off. The optional addView below keeps the returned view the
    // layout root whether or not it is attached, but needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_reset_password_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordVerifyBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.codeET;
      EditText codeET = ViewBindings.findChildViewById(rootView, id);
      if (codeET == null) {
        break missingId;
      }

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.resendCodeButton;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      // The container is the root itself, cast to ScrollView. A root of another class throws
      // ClassCastException here, ahead of the subjectTV and verifyButton checks.
      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // The first and sixth arguments are the same object, so getRoot() and rootContainer return
      // the same view.
      return new ActivityResetPasswordVerifyBinding((ScrollView) rootView, cancelButton, codeET,
          infoTV, resendCodeButton, rootContainer, subjectTV, verifyButton);
    }
    // Resolves id to its resource name. id holds whichever value was assigned just before the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
