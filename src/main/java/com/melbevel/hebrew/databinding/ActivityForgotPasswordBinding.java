/*
 * Exposes the forgot-password layout as a ScrollView root plus eight required child views: an
 * image cancel button, two text buttons, two EditTexts for email and phone, two TextViews and a
 * search button. Callers either inflate the layout or pass an existing root to bind. bind checks
 * each child by id and throws on the first missing one, so every field of a returned binding is
 * non-null.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * getRoot returns this. It is the same object as rootContainer, since bind passes one cast root
   * to both parameters.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * An ImageButton here, unlike the Button typed cancelButton in the feedback and filter bindings.
   * Callers expecting a Button need a different type.
   */
  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button changeLoginTypeButton;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final Button phoneCCButton;

  @NonNull
  public final EditText phoneET;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final TextView subjectTV;

  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton cancelButton, @NonNull Button changeLoginTypeButton,
      @NonNull EditText emailET, @NonNull TextView infoTV, @NonNull Button phoneCCButton,
      @NonNull EditText phoneET, @NonNull ScrollView rootContainer, @NonNull Button searchButton,
      @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.changeLoginTypeButton = changeLoginTypeButton;
    this.emailET = emailET;
    this.infoTV = infoTV;
    this.phoneCCButton = phoneCCButton;
    this.phoneET = phoneET;
    this.rootContainer = rootContainer;
    this.searchButton = searchButton;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. When attachToParent is true, the root is added
    // with addView afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break exits with id naming the failed view. The order
    // below decides which view is reported when more than one is missing.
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

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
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

      // The root itself becomes rootContainer. If the root is not a ScrollView, this throws
      // ClassCastException before searchButton and subjectTV are checked.
      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((ScrollView) rootView, cancelButton,
          changeLoginTypeButton, emailET, infoTV, phoneCCButton, phoneET, rootContainer,
          searchButton, subjectTV);
    }
    // Example: with every view present except subjectTV, id is R.id.subjectTV on the break, and
    // the thrown message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
