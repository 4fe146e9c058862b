/*
 * Binds the activity_my_donation_receipt layout, rooted at a LinearLayout, to final fields for its
 * two image buttons, two text views and a WebView. inflate creates the hierarchy and hands it to
 * bind; bind checks each required child in turn and builds the instance only when all are found.
 * Any missing view ends in a NullPointerException naming that view's resource, so callers never
 * receive a partly filled binding.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityMyDonationReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final WebView webView;

  private ActivityMyDonationReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull TextView navTitle,
      @NonNull ImageButton rightButton, @NonNull LinearLayout rootContainer,
      @NonNull TextView subjectTV, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.navTitle = navTitle;
    this.rightButton = rightButton;
    this.rootContainer = rootContainer;
    this.subjectTV = subjectTV;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDonationReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDonationReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for layout params; whether it joins parent depends
    // on attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_my_donation_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDonationReceiptBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the throw, with id still holding the ID just
    // searched. Example: cancelButton and navTitle found, rightButton absent, so id is
    // R.id.rightButton.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by search; a root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.webView;
      // The lookup's result is typed by the assignment, so a view under this ID that is not a
      // WebView fails with ClassCastException rather than a null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityMyDonationReceiptBinding((LinearLayout) rootView, cancelButton, navTitle,
          rightButton, rootContainer, subjectTV, webView);
    }
    // Reached only through a break, so id is always an ID that was searched and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
