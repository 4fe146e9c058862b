/*
 * Presents the activity_reset_password layout as a set of final, non-null fields. The fields are
 * two password entry fields, reset and reveal buttons, a logo image and three text views, all
 * under a ScrollView root. Both inflate overloads end in bind, which can also wrap a root inflated
 * elsewhere. bind walks the ids in the order the fields are declared and aborts with a
 * NullPointerException at the first one missing. A caller therefore either gets a complete binding
 * or an exception naming the missing view.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same ScrollView is also published as rootContainer.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView detailTV;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final ImageView logoIV;

  /**
   * password1ET and password2ET are two separate EditText views, each looked up by its own id.
   */
  @NonNull
  public final EditText password1ET;

  @NonNull
  public final EditText password2ET;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final Button revealPasswordButton;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  private ActivityResetPasswordBinding(@NonNull ScrollView rootView, @NonNull TextView detailTV,
      @NonNull TextView errorTV, @NonNull ImageView logoIV, @NonNull EditText password1ET,
      @NonNull EditText password2ET, @NonNull Button resetPasswordButton,
      @NonNull Button revealPasswordButton, @NonNull ScrollView rootContainer,
      @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.detailTV = detailTV;
    this.errorTV = errorTV;
    this.logoIV = logoIV;
    this.password1ET = password1ET;
    this.password2ET = password2ET;
    this.resetPasswordButton = resetPasswordButton;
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
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root. The caller must add getRoot() to a window or container before it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, so root is the layout's own top view. When
    // attachToParent is set, the root joins the parent before bind runs; a null parent then causes
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Eight children are looked up here. Their order decides which id the error names when several
    // are missing; for example, if errorTV and logoIV are both absent, only errorTV is reported.
    missingId: {
      id = R.id.detailTV;
      TextView detailTV = ViewBindings.findChildViewById(rootView, id);
      if (detailTV == null) {
        break missingId;
      }

      id = R.id.errorTV;
      TextView errorTV = ViewBindings.findChildViewById(rootView, id);
      if (errorTV == null) {
        break missingId;
      }

      id = R.id.logoIV;
      ImageView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      id = R.id.password1ET;
      EditText password1ET = ViewBindings.findChildViewById(rootView, id);
      if (password1ET == null) {
        break missingId;
      }

      id = R.id.password2ET;
      EditText password2ET = ViewBindings.findChildViewById(rootView, id);
      if (password2ET == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.revealPasswordButton;
      Button revealPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (revealPasswordButton == null) {
        break missingId;
      }

      // No lookup is needed for the container, because it is the root. If the root is not a
      // ScrollView, the cast throws ClassCastException before subjectTV is searched.
      ScrollView rootContainer = (ScrollView) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameters, since several share the
      // types EditText, Button and TextView and a swap would still compile.
      return new ActivityResetPasswordBinding((ScrollView) rootView, detailTV, errorTV, logoIV,
          password1ET, password2ET, resetPasswordButton, revealPasswordButton, rootContainer,
          subjectTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of id, the last id assigned before
    // the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
