/*
 * Binds an image cell: a FrameLayout root holding a main image view, a progress bar and a second
 * image view for the failed state. The inflate methods pass the tree to bind, which resolves the
 * three children in order. It throws naming the first missing one, so a returned binding always
 * has all three fields set.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellImageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the layout's root to FrameLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView failedIV;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView theImageView;

  private CellImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView failedIV,
      @NonNull ProgressBar progressBar, @NonNull ImageView theImageView) {
    this.rootView = rootView;
    this.failedIV = failedIV;
    this.progressBar = progressBar;
    this.theImageView = theImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that addView can attach it only when asked. parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.cell_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.failedIV;
      ImageView failedIV = ViewBindings.findChildViewById(rootView, id);
      if (failedIV == null) {
        break missingId;
      }

      // A view with this id that is not a ProgressBar fails with ClassCastException, not with the
      // missing-view error.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.theImageView;
      ImageView theImageView = ViewBindings.findChildViewById(rootView, id);
      if (theImageView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new CellImageBinding((FrameLayout) rootView, failedIV, progressBar, theImageView);
    }
    // The error path names failedIV, progressBar or theImageView, whichever was first found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
