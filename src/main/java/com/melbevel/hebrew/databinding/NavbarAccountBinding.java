/*
 * Wraps the navbar_account layout, whose root is itself the Toolbar. The inflate overloads build
 * the tree and pass the root to bind. bind looks up the bold and regular title text views in that
 * order and throws naming the first one missing.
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

import com.melbevel.hebrew.R;

public final class NavbarAccountBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView titleBoldTV;

  @NonNull
  public final TextView titleRegularTV;

  @NonNull
  public final Toolbar toolbar;

  private NavbarAccountBinding(@NonNull Toolbar rootView, @NonNull TextView titleBoldTV,
      @NonNull TextView titleRegularTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleBoldTV = titleBoldTV;
    this.titleRegularTV = titleRegularTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the Toolbar root rather than the parent. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.navbar_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarAccountBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, a missing titleBoldTV stops the block before
    // titleRegularTV is searched, and the message names titleBoldTV.
    missingId: {
      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      id = R.id.titleRegularTV;
      TextView titleRegularTV = ViewBindings.findChildViewById(rootView, id);
      if (titleRegularTV == null) {
        break missingId;
      }

      // The toolbar field is the root itself, taken by cast rather than by lookup, so getRoot and
      // toolbar return the same object. A root that is not a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new NavbarAccountBinding((Toolbar) rootView, titleBoldTV, titleRegularTV, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
