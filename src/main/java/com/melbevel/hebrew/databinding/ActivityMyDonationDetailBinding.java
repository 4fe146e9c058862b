/*
 * Binds the activity_my_donation_detail layout, whose root is a LinearLayout, to typed final
 * fields so callers can reach its child views without their own lookups. Both inflate overloads
 * end in bind, and callers holding an inflated root can call bind directly. bind looks up every
 * required child by ID and throws if one is absent, so an instance exists only with all fields
 * non-null. The fields are set once in the private constructor and point into the inflated
 * hierarchy.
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

public final class ActivityMyDonationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTV;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView cancelTV;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final TextView periodTV;

  @NonNull
  public final TextView periodTitleTV;

  /**
   * The same LinearLayout object as rootView, kept again as a public field.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView thankYouTV;

  @NonNull
  public final Button viewReceiptButton;

  private ActivityMyDonationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountTV, @NonNull ImageButton cancelButton, @NonNull TextView cancelTV,
      @NonNull TextView navTitle, @NonNull TextView periodTV, @NonNull TextView periodTitleTV,
      @NonNull LinearLayout rootContainer, @NonNull TextView thankYouTV,
      @NonNull Button viewReceiptButton) {
    this.rootView = rootView;
    this.amountTV = amountTV;
    this.cancelButton = cancelButton;
    this.cancelTV = cancelTV;
    this.navTitle = navTitle;
    this.periodTV = periodTV;
    this.periodTitleTV = periodTitleTV;
    this.rootContainer = rootContainer;
    this.thankYouTV = thankYouTV;
    this.viewReceiptButton = viewReceiptButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDonationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDonationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view; the addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_donation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDonationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view in this order. Example: if amountTV is found but cancelButton is not, the block
    // exits at the second check with id equal to R.id.cancelButton.
    missingId: {
      id = R.id.amountTV;
      TextView amountTV = ViewBindings.findChildViewById(rootView, id);
      if (amountTV == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelTV;
      TextView cancelTV = ViewBindings.findChildViewById(rootView, id);
      if (cancelTV == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.periodTV;
      TextView periodTV = ViewBindings.findChildViewById(rootView, id);
      if (periodTV == null) {
        break missingId;
      }

      id = R.id.periodTitleTV;
      TextView periodTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (periodTitleTV == null) {
        break missingId;
      }

      // The root is the container itself, so no lookup is done; the cast throws ClassCastException
      // if the given root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.thankYouTV;
      TextView thankYouTV = ViewBindings.findChildViewById(rootView, id);
      if (thankYouTV == null) {
        break missingId;
      }

      id = R.id.viewReceiptButton;
      Button viewReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptButton == null) {
        break missingId;
      }

      return new ActivityMyDonationDetailBinding((LinearLayout) rootView, amountTV, cancelButton,
          cancelTV, navTitle, periodTV, periodTitleTV, rootContainer, thankYouTV, viewReceiptButton);
    }
    // getResourceName turns the numeric ID into its resource name, for example one ending in
    // id/cancelButton, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
