/*
 * Binds the main tab bar layout: a RelativeLayout root with two required containers, a
 * LinearLayout and a FrameLayout. inflate and bind work together as in the other bindings, with
 * bind throwing if either container cannot be found under the root.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityMainTabBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final FrameLayout fragmentRootContainer;

  private ActivityMainTabBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentContainer, @NonNull FrameLayout fragmentRootContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentRootContainer = fragmentRootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment happens here. It is done by addView below, which throws when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.activity_main_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTabBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fragment_container is checked before fragment_root_container, so if both are missing, the
      // message names fragment_container.
      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_root_container;
      FrameLayout fragmentRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRootContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed. Another root type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityMainTabBarBinding((RelativeLayout) rootView, fragmentContainer,
          fragmentRootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
