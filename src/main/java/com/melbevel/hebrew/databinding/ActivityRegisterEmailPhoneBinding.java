/*
 * Binds the activity_register_email_phone layout, whose root is a ScrollView, to fields for its
 * email, phone and password inputs, info and subject text, and the buttons beside them. inflate
 * creates the hierarchy and passes it to bind, which checks ten required children one after
 * another and builds the binding only when all are found. The first absent child stops binding
 * with a NullPointerException naming its resource, so no caller gets a binding with a null field.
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

public final class ActivityRegisterEmailPhoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button changeLoginTypeButton;

  @NonNull
  public final EditText emailET;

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

  /**
   * The same ScrollView object as rootView, held again as a public field.
   */
  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Button verifyButton;

  private ActivityRegisterEmailPhoneBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton cancelButton, @NonNull Button changeLoginTypeButton,
      @NonNull EditText emailET, @NonNull TextView infoTV, @NonNull EditText passwordET,
      @NonNull Button phoneCCButton, @NonNull EditText phoneET,
      @NonNull Button revealPasswordButton, @NonNull ScrollView rootContainer,
      @NonNull TextView subjectTV, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.changeLoginTypeButton = changeLoginTypeButton;
    this.emailET = emailET;
    this.infoTV = infoTV;
    this.passwordET = passwordET;
    this.phoneCCButton = phoneCCButton;
    this.phoneET = phoneET;
    this.revealPasswordButton = revealPasswordButton;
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
  public static ActivityRegisterEmailPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterEmailPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params during inflation without receiving the view; the addView below
    // attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_email_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterEmailPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each check first writes its ID to id, so a break carries the failing ID to the throw. The
    // order here decides which view is reported when several are absent. Example: if passwordET
    // and verifyButton are both absent, the fifth check breaks first and the message names
    // passwordET.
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
      // The assignment types the result, so a view under this ID that is not an EditText throws
      // ClassCastException rather than yielding null.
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

      // The root itself serves as the container; casting a root that is not a ScrollView throws
      // ClassCastException here.
      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      // Last of the ten checks; reaching it means the nine earlier views were found, and if this
      // one is absent id is R.id.verifyButton.
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      return new ActivityRegisterEmailPhoneBinding((ScrollView) rootView, cancelButton,
          changeLoginTypeButton, emailET, infoTV, passwordET, phoneCCButton, phoneET,
          revealPasswordButton, rootContainer, subjectTV, verifyButton);
    }
    // Reached only by break, so id always names a view that was searched and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
