/*
 * Inflates or binds the cell_my_donations2 layout and keeps typed references to its LinearLayout
 * root, its amount and date TextViews and a separator View. bind finds the children in a fixed
 * order and throws NullPointerException with the name of the first missing id. Both inflate
 * methods finish by calling bind.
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

public final class CellMyDonations2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView amountTV;

  @NonNull
  public final TextView dateTV;

  /**
   * The same view as root and getRoot(), filled by casting the passed view rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View separatorView;

  private CellMyDonations2Binding(@NonNull LinearLayout root, @NonNull TextView amountTV,
      @NonNull TextView dateTV, @NonNull LinearLayout rootView, @NonNull View separatorView) {
    this.root = root;
    this.amountTV = amountTV;
    this.dateTV = dateTV;
    this.rootView = rootView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CellMyDonations2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyDonations2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only shapes layout params. Attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_my_donations2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyDonations2Binding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Order is amountTV, dateTV, separatorView. If dateTV and separatorView are both absent, the
      // message names dateTV.
      id = R.id.amountTV;
      TextView amountTV = ViewBindings.findChildViewById(rootView, id);
      if (amountTV == null) {
        break missingId;
      }

      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      // Cast sits between lookups, so a root of the wrong type throws ClassCastException only once
      // both TextViews exist, before separatorView is tried.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new CellMyDonations2Binding((LinearLayout) rootView, amountTV, dateTV, rootView_,
          separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
