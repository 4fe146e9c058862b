/*
 * Binds the activity_account_update_verify layout: a code entry field, an info text, resend and
 * verify buttons, and a ScrollView container. Inflating or binding an existing view yields one
 * instance whose public fields point into that view tree. bind requires each of the five looked-up
 * views, and a missing one raises an exception naming its ID. getRoot and the rootView field both
 * expose the top LinearLayout.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityAccountUpdateVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText codeET;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final Button resendCodeButton;

  /**
   * The ScrollView is a descendant located by ID under the top LinearLayout; it is not the top
   * view itself.
   */
  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button verifyButton;

  private ActivityAccountUpdateVerifyBinding(@NonNull LinearLayout root, @NonNull EditText codeET,
      @NonNull TextView infoTV, @NonNull Button resendCodeButton,
      @NonNull ScrollView rootContainer, @NonNull LinearLayout rootView,
      @NonNull Button verifyButton) {
    // root and rootView receive the same LinearLayout from bind.
    this.root = root;
    this.codeET = codeET;
    this.infoTV = infoTV;
    this.resendCodeButton = resendCodeButton;
    this.rootContainer = rootContainer;
    this.rootView = rootView;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAccountUpdateVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountUpdateVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the parent only supplies layout parameters to
    // the inflater.
    View root = inflater.inflate(R.layout.activity_account_update_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountUpdateVerifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing the ID before each lookup is what lets the code after the block report the view
      // that failed. For example, if codeET and infoTV are found but resendCodeButton is not, id
      // still holds resendCodeButton's ID.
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

      id = R.id.rootContainer;
      ScrollView rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // Casting the top view decides its type here. A different root type gives ClassCastException
      // rather than the missing-view message.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      return new ActivityAccountUpdateVerifyBinding((LinearLayout) rootView, codeET, infoTV,
          resendCodeButton, rootContainer, rootView_, verifyButton);
    }
    // The numeric ID is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
