/*
 * Wraps the image_row_view layout, whose only exposed view is its LinearLayout root. The inflate
 * overloads create the tree and pass it to bind. bind does no child lookups, so it can fail only
 * on a null or wrongly typed root.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbevel.hebrew.R;

public final class ImageRowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ImageRowViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's own root rather than the parent. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.image_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageRowViewBinding((LinearLayout) rootView);
  }
}
