/*
 * Wraps the view tree inflated from the activity_register_name layout and exposes its required
 * children as final fields, so callers need no id lookups of their own. Each instance comes from
 * bind. The inflate overloads inflate the layout first and then hand the root to bind. bind
 * resolves the children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a returned binding never holds a null reference.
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

public final class ActivityRegisterNameBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; rootContainer refers to the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final TextView logoIV;

  @NonNull
  public final EditText nameET;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Button verifyButton;

  private ActivityRegisterNameBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton cancelButton, @NonNull TextView infoTV, @NonNull TextView logoIV,
      @NonNull EditText nameET, @NonNull ScrollView rootContainer, @NonNull TextView subjectTV,
      @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.infoTV = infoTV;
    this.logoIV = logoIV;
    this.nameET = nameET;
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
  public static ActivityRegisterNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so its return value is always the layout's own root
    // and never the parent. The parent only supplies layout params, and attaching happens through
    // addView. Passing attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_register_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNameBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.logoIV;
      TextView logoIV = ViewBindings.findChildViewById(rootView, id);
      if (logoIV == null) {
        break missingId;
      }

      id = R.id.nameET;
      EditText nameET = ViewBindings.findChildViewById(rootView, id);
      if (nameET == null) {
        break missingId;
      }

      // The root itself is the container. The cast throws ClassCastException if the layout root is
      // not a ScrollView, and because it runs before the subjectTV and verifyButton lookups, that
      // error wins over a missing-view report for either of them.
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

      return new ActivityRegisterNameBinding((ScrollView) rootView, cancelButton, infoTV, logoIV,
          nameET, rootContainer, subjectTV, verifyButton);
    }
    // Converts the integer id of the first missing view into its resource name, in the
    // package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
