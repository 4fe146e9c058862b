/*
 * Wraps the cell_question_list_separator layout, which binds no child views, so the binding only
 * holds its FrameLayout root. Both inflate methods end in bind.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbevel.hebrew.R;

public final class CellQuestionListSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CellQuestionListSeparatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuestionListSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionListSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true and the parent is null,
    // addView fails below.
    View root = inflater.inflate(R.layout.cell_question_list_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionListSeparatorBinding bind(@NonNull View rootView) {
    // The explicit null check gives a message naming rootView. A non-null root that isn't a
    // FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellQuestionListSeparatorBinding((FrameLayout) rootView);
  }
}
