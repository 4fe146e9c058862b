/*
 * Inflates or binds the cell_my_donations_total layout, holding its LinearLayout root and one
 * required TextView, totalDonationsTV. Both inflate methods end in bind, which throws
 * NullPointerException naming totalDonationsTV if the layout lacks it.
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

public final class CellMyDonationsTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalDonationsTV;

  private CellMyDonationsTotalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView totalDonationsTV) {
    this.rootView = rootView;
    this.totalDonationsTV = totalDonationsTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyDonationsTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyDonationsTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params. If attachToParent is true
    // and the parent is null, addView fails.
    View root = inflater.inflate(R.layout.cell_my_donations_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyDonationsTotalBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Only one id is checked, so on failure id always holds totalDonationsTV.
    missingId: {
      id = R.id.totalDonationsTV;
      TextView totalDonationsTV = ViewBindings.findChildViewById(rootView, id);
      if (totalDonationsTV == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds. A missing totalDonationsTV is
      // therefore reported before a wrong root type would throw ClassCastException.
      return new CellMyDonationsTotalBinding((LinearLayout) rootView, totalDonationsTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
