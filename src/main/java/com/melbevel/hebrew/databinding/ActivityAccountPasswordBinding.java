/*
 * Gives typed access to the views of the activity_account_password layout: three password fields,
 * an info text, a reveal button and an update button. Both inflate overloads create the layout and
 * pass its top view to bind. bind can also be called on a view that is already inflated. bind
 * looks up each required child by ID and builds an instance whose fields never change afterwards.
 * If any looked-up ID is absent, bind throws an exception naming that ID, so a caller never
 * receives a partly filled binding.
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

public final class ActivityAccountPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText confirmNewPasswordET;

  @NonNull
  public final EditText currentPasswordET;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final EditText newPasswordET;

  @NonNull
  public final Button revealPasswordButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button updateButton;

  private ActivityAccountPasswordBinding(@NonNull LinearLayout root,
      @NonNull EditText confirmNewPasswordET, @NonNull EditText currentPasswordET,
      @NonNull TextView infoTV, @NonNull EditText newPasswordET,
      @NonNull Button revealPasswordButton, @NonNull LinearLayout rootView,
      @NonNull Button updateButton) {
    // root and rootView hold the same LinearLayout, because bind passes the top view cast twice.
    // The first backs getRoot and the second is exposed as a public field.
    this.root = root;
    this.confirmNewPasswordET = confirmNewPasswordET;
    this.currentPasswordET = currentPasswordET;
    this.infoTV = infoTV;
    this.newPasswordET = newPasswordET;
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
  public static ActivityAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters. Attaching
    // happens afterwards through addView, so root is always the layout's own top view and never
    // the parent.
    View root = inflater.inflate(R.layout.activity_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a result is null, the break leaves
    // the block with id still naming the missing view, and the first missing view in this order is
    // the one reported.
    missingId: {
      id = R.id.confirmNewPasswordET;
      EditText confirmNewPasswordET = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordET == null) {
        break missingId;
      }

      id = R.id.currentPasswordET;
      EditText currentPasswordET = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordET == null) {
        break missingId;
      }

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.newPasswordET;
      EditText newPasswordET = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordET == null) {
        break missingId;
      }

      id = R.id.revealPasswordButton;
      Button revealPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (revealPasswordButton == null) {
        break missingId;
      }

      // The top view is cast rather than searched for by ID. A top view that is not a LinearLayout
      // therefore fails here with ClassCastException instead of the missing-view exception.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new ActivityAccountPasswordBinding((LinearLayout) rootView, confirmNewPasswordET,
          currentPasswordET, infoTV, newPasswordET, revealPasswordButton, rootView_, updateButton);
    }
    // Turns the numeric ID into its resource name so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
