/*
 * Wraps the navbar_ask view tree, an AppBarLayout holding a cancel button, a done image button, a
 * subject text view and a toolbar, behind typed final fields. Both inflate overloads build the
 * layout and pass its root to bind, which looks up each child by ID. bind returns a binding only
 * when all four children are found, and it can also be called directly on a view inflated
 * elsewhere. After that, callers read the public fields directly and use getRoot to place the
 * AppBarLayout on screen.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melbevel.hebrew.R;

/**
 * A view binding class for the navbar_ask layout.
 */
public final class NavbarAskBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the given root to AppBarLayout, so binding a view of
   * another type throws ClassCastException.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton doneButton;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Toolbar toolbar;

  private NavbarAskBinding(@NonNull AppBarLayout rootView, @NonNull Button cancelButton,
      @NonNull ImageButton doneButton, @NonNull TextView subjectTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.subjectTV = subjectTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarAskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from, so
    // the tree comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit it, while
    // attaching is left to the next step; when attachToParent is true, parent must therefore be
    // non-null.
    View root = inflater.inflate(R.layout.navbar_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarAskBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so breaking out of this block leaves it
    // naming the first missing child, checked in the order cancel, done, subject, toolbar.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      ImageButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new NavbarAskBinding((AppBarLayout) rootView, cancelButton, doneButton, subjectTV,
          toolbar);
    }
    // Turns the numeric ID left in id into its resource name so the error message says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
