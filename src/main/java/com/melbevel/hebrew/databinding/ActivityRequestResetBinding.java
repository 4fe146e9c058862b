/*
 * Binds the activity_request_reset layout, whose root is a RelativeLayout, to a set of typed
 * fields: a cancel button, a get-code button, two text views and a radio group with two radio
 * buttons. inflate builds the tree and passes it to bind, while bind alone can wrap a tree
 * inflated elsewhere. bind fills the fields one id at a time and throws a NullPointerException
 * carrying the resource name of the first id it does not find.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityRequestResetBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; the public rootContainer refers to the same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button getCodeButton;

  @NonNull
  public final TextView infoTV;

  @NonNull
  public final RadioButton radioButtonEmail;

  @NonNull
  public final RadioButton radioButtonPhone;

  /**
   * The group and its two buttons are each found separately by searching down from the root, so
   * bind does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView subjectTV;

  private ActivityRequestResetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull Button getCodeButton, @NonNull TextView infoTV,
      @NonNull RadioButton radioButtonEmail, @NonNull RadioButton radioButtonPhone,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout rootContainer,
      @NonNull TextView subjectTV) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.getCodeButton = getCodeButton;
    this.infoTV = infoTV;
    this.radioButtonEmail = radioButtonEmail;
    this.radioButtonPhone = radioButtonPhone;
    this.radioGroup = radioGroup;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the result is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to addView, which keeps the returned view the layout root. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_request_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestResetBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.getCodeButton;
      Button getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.infoTV;
      TextView infoTV = ViewBindings.findChildViewById(rootView, id);
      if (infoTV == null) {
        break missingId;
      }

      id = R.id.radioButtonEmail;
      RadioButton radioButtonEmail = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonEmail == null) {
        break missingId;
      }

      id = R.id.radioButtonPhone;
      RadioButton radioButtonPhone = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPhone == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise. It runs after the radio lookups and before subjectTV.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      // Both the private root and rootContainer receive the same RelativeLayout, cast once here
      // and once above.
      return new ActivityRequestResetBinding((RelativeLayout) rootView, cancelButton, getCodeButton,
          infoTV, radioButtonEmail, radioButtonPhone, radioGroup, rootContainer, subjectTV);
    }
    // Reached only through a break, so id is the one whose lookup returned null. This also shows
    // that later ids were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
