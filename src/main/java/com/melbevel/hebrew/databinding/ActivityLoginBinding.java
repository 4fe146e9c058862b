/*
 * Gives typed access to the login layout: a ScrollView root and ten required child views,
 * including email, phone and password EditTexts and the buttons around them. inflate builds the
 * view tree and hands it to bind. bind resolves each child in turn, throws on the first missing
 * one, and otherwise passes all of them to the private constructor. The binding holds only these
 * references, so every field is non-null once construction returns.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same object as the public rootContainer field, because bind passes the one cast root for
   * both. getRoot returns this field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button changeLoginTypeButton;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final Button phoneCCButton;

  @NonNull
  public final EditText phoneET;

  @NonNull
  public final Button revealPasswordButton;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  /**
   * Only assigns fields. Null checks are done in bind before this is reached, so this constructor
   * is reachable only through bind.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull ImageButton cancelButton,
      @NonNull Button changeLoginTypeButton, @NonNull EditText emailET,
      @NonNull Button forgotPasswordButton, @NonNull Button loginButton,
      @NonNull EditText passwordET, @NonNull Button phoneCCButton, @NonNull EditText phoneET,
      @NonNull Button revealPasswordButton, @NonNull ScrollView rootContainer,
      @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.changeLoginTypeButton = changeLoginTypeButton;
    this.emailET = emailET;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.passwordET = passwordET;
    this.phoneCCButton = phoneCCButton;
    this.phoneET = phoneET;
    this.revealPasswordButton = revealPasswordButton;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in the inflater call. When attachToParent is true, attachment is
    // done with addView, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out leaves id on the failed view. With several
    // views missing, only the earliest in this order (cancelButton first, subjectTV last) is
    // reported.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.changeLoginTypeButton;
      Button changeLoginTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLoginTypeButton == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = ViewBindings.findChildViewById(rootView, id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordET;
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

      // The root fills rootContainer. If the root is not a ScrollView, this cast throws
      // ClassCastException before subjectTV is checked, even when subjectTV is also absent.
      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, cancelButton, changeLoginTypeButton,
          emailET, forgotPasswordButton, loginButton, passwordET, phoneCCButton, phoneET,
          revealPasswordButton, rootContainer, subjectTV);
    }
    // Example: if emailET and every view before it resolve but forgotPasswordButton does not, id
    // holds R.id.forgotPasswordButton here, and the exception message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
