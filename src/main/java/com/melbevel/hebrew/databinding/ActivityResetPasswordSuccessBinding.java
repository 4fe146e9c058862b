/*
 * Binds the small activity_reset_password_success layout: a ScrollView root holding a continue
 * button, a logo image and a subject text view. inflate creates the tree and defers to bind. bind
 * requires all three children and throws a NullPointerException naming the first one it lacks.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityResetPasswordSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView logoIV;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  private ActivityResetPasswordSuccessBinding(@NonNull ScrollView rootView,
      @NonNull Button continueButton, @NonNull ImageView logoIV,
      @NonNull ScrollView rootContainer, @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.logoIV = logoIV;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView performs it instead, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_reset_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Only continueButton and logoIV are checked before the root cast, and subjectTV after it. The
    // cast can therefore fail before a missing subjectTV is reported.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.logoIV;
      ImageView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      // rootView is cast again here for the private root field, which rootContainer also refers
      // to.
      return new ActivityResetPasswordSuccessBinding((ScrollView) rootView, continueButton, logoIV,
          rootContainer, subjectTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if logoIV is absent, the message carries logoIV's resource name and subjectTV
    // is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
