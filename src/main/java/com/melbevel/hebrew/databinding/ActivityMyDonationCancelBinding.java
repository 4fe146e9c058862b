/*
 * Binds the donation cancel layout: a LinearLayout root, an image cancel button, a cancel-donation
 * button and a title TextView. Both inflate overloads pass the root to bind. bind checks the three
 * children and constructs the binding only when all of them are present.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityMyDonationCancelBinding implements ViewBinding {
  /**
   * The same object as rootContainer, since bind passes the one cast root for both. getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button cancelDonationButton;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final LinearLayout rootContainer;

  private ActivityMyDonationCancelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull Button cancelDonationButton,
      @NonNull TextView navTitle, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelDonationButton = cancelDonationButton;
    this.navTitle = navTitle;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDonationCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDonationCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. If attachToParent is true, addView attaches it afterwards, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.activity_my_donation_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDonationCancelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelDonationButton;
      Button cancelDonationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDonationButton == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      // Cast only after all three lookups pass. A root that is not a LinearLayout throws
      // ClassCastException here rather than a missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityMyDonationCancelBinding((LinearLayout) rootView, cancelButton,
          cancelDonationButton, navTitle, rootContainer);
    }
    // Example: if cancelButton resolves but cancelDonationButton does not, id holds
    // R.id.cancelDonationButton on the break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
