/*
 * Wraps the navbar_answer_list layout: an AppBarLayout root holding cancel and right image
 * buttons, a subject text view and a toolbar. Both inflate overloads build the tree and pass its
 * root to bind. bind resolves the four children in order and returns the holder, or throws with
 * the resource name of the first one not found.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melbevel.hebrew.R;

public final class NavbarAnswerListBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every view has been checked non-null.
   */
  private NavbarAnswerListBinding(@NonNull AppBarLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull ImageButton rightButton,
      @NonNull TextView subjectTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.rightButton = rightButton;
    this.subjectTV = subjectTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarAnswerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarAnswerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's own root rather than the parent. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.navbar_answer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarAnswerListBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search means a break leaves it on the missing child. A tree without
    // rightButton reports rightButton, and subjectTV and toolbar are never searched.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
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

      // Only the root is cast; a root other than an AppBarLayout throws ClassCastException.
      return new NavbarAnswerListBinding((AppBarLayout) rootView, cancelButton, rightButton,
          subjectTV, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
