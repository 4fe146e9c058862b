/*
 * Binds the donation popup button cell, whose LinearLayout root holds an amount text and a
 * per-month text. The inflate methods pass the tree to bind, which finds the two texts and then
 * supplies the root twice. As a result, getRoot and the public rootView field return the same
 * LinearLayout.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellDonationPopupButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView amountTV;

  @NonNull
  public final TextView perMonthTV;

  @NonNull
  public final LinearLayout rootView;

  private CellDonationPopupButtonBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView amountTV, @NonNull TextView perMonthTV, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.amountTV = amountTV;
    this.perMonthTV = perMonthTV;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CellDonationPopupButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDonationPopupButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_donation_popup_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDonationPopupButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.amountTV;
      TextView amountTV = ViewBindings.findChildViewById(rootView, id);
      if (amountTV == null) {
        break missingId;
      }

      id = R.id.perMonthTV;
      TextView perMonthTV = ViewBindings.findChildViewById(rootView, id);
      if (perMonthTV == null) {
        break missingId;
      }

      // The root is reused here rather than searched for, so no id is checked for rootView. The
      // cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // Argument order follows the constructor: the first LinearLayout becomes rootView_ and the
      // last becomes the public rootView, both the same reference.
      return new CellDonationPopupButtonBinding((LinearLayout) rootView, amountTV, perMonthTV,
          rootView_);
    }
    // Only amountTV or perMonthTV can be named here, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
