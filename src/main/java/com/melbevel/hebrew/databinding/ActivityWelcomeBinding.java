/*
 * Binds the activity_welcome layout by finding its eleven required child views by id and keeping
 * them as final fields beside the ConstraintLayout root. inflate loads the layout, adds it to a
 * parent if asked, and then hands the root to bind. bind either returns a fully populated binding
 * or throws at the first view it cannot find. The fields are set once in the private constructor,
 * so a binding always reflects the view tree it was built from.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadyHaveAnAccountTV;

  @NonNull
  public final TextView askUsTV;

  @NonNull
  public final Button button2;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button googleBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound as a Button, so the view with this id must be a Button or a subclass; any other type
   * throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final Button loginHereTV;

  @NonNull
  public final TextView tosAndPPTextView;

  @NonNull
  public final LinearLayout tosLL;

  @NonNull
  public final TextView welcomeTV;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadyHaveAnAccountTV, @NonNull TextView askUsTV,
      @NonNull Button button2, @NonNull ImageButton cancelButton, @NonNull Button googleBtn,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull Button loginHereTV,
      @NonNull TextView tosAndPPTextView, @NonNull LinearLayout tosLL,
      @NonNull TextView welcomeTV) {
    this.rootView = rootView;
    this.alreadyHaveAnAccountTV = alreadyHaveAnAccountTV;
    this.askUsTV = askUsTV;
    this.button2 = button2;
    this.cancelButton = cancelButton;
    this.googleBtn = googleBtn;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.loginHereTV = loginHereTV;
    this.tosAndPPTextView = tosAndPPTextView;
    this.tosLL = tosLL;
    this.welcomeTV = welcomeTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; the root is added below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it still holds the id that had no view.
    // Lookups run in the order written and only the first absent view is reported: if both
    // googleBtn and welcomeTV are absent, the error names googleBtn.
    missingId: {
      id = R.id.alreadyHaveAnAccountTV;
      TextView alreadyHaveAnAccountTV = ViewBindings.findChildViewById(rootView, id);
      if (alreadyHaveAnAccountTV == null) {
        break missingId;
      }

      id = R.id.askUsTV;
      TextView askUsTV = ViewBindings.findChildViewById(rootView, id);
      if (askUsTV == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.googleBtn;
      Button googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loginHereTV;
      Button loginHereTV = ViewBindings.findChildViewById(rootView, id);
      if (loginHereTV == null) {
        break missingId;
      }

      id = R.id.tosAndPPTextView;
      TextView tosAndPPTextView = ViewBindings.findChildViewById(rootView, id);
      if (tosAndPPTextView == null) {
        break missingId;
      }

      id = R.id.tosLL;
      LinearLayout tosLL = ViewBindings.findChildViewById(rootView, id);
      if (tosLL == null) {
        break missingId;
      }

      id = R.id.welcomeTV;
      TextView welcomeTV = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTV == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, alreadyHaveAnAccountTV,
          askUsTV, button2, cancelButton, googleBtn, imageView, linearLayout, loginHereTV,
          tosAndPPTextView, tosLL, welcomeTV);
    }
    // getResourceName returns the full package:type/entry name; for example, if askUsTV is absent
    // the message ends in id/askUsTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
