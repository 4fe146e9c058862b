/*
 * Binds the activity_root layout, a ConstraintLayout holding an error label, a progress bar and a
 * reload button. inflate inflates the layout and hands the root to bind, which looks up all three
 * children and throws a NullPointerException naming the first missing id. Unlike the other
 * bindings in this package, it exposes the root only through getRoot, with no public container
 * field.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityRootBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button reloadButton;

  private ActivityRootBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorLabel,
      @NonNull ProgressBar progressBar, @NonNull Button reloadButton) {
    this.rootView = rootView;
    this.errorLabel = errorLabel;
    this.progressBar = progressBar;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so root is the layout's top view.
    // When attachToParent is true, root is added to the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Checks errorLabel, progressBar and reloadButton in that order; the first one not found ends
    // the block.
    missingId: {
      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      // The root is cast only here, so a missing child is reported before a wrong root class would
      // cause a ClassCastException.
      return new ActivityRootBinding((ConstraintLayout) rootView, errorLabel, progressBar,
          reloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if progressBar is absent, the message names it and reloadButton is never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
