/*
 * Wraps the navbar_about layout, exposing its AppBarLayout root, a subject text view and a
 * toolbar. The inflate overloads create the tree and pass it to bind, which finds both children in
 * order and throws naming the first one absent.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melbevel.hebrew.R;

public final class NavbarAboutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Toolbar toolbar;

  private NavbarAboutBinding(@NonNull AppBarLayout rootView, @NonNull TextView subjectTV,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.subjectTV = subjectTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the AppBarLayout itself rather than the parent, and bind's cast depends
    // on that. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.navbar_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the missing view. If subjectTV is
    // absent, toolbar is never searched.
    missingId: {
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

      // Both children were looked up, so only the root is cast; a root other than an AppBarLayout
      // throws ClassCastException.
      return new NavbarAboutBinding((AppBarLayout) rootView, subjectTV, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
