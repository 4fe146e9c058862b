/*
 * Wraps the cell_text_bold layout, whose root is itself the text view, so the same TextView is
 * both the root and cellTextBoldTV. No child lookup takes place; bind only checks for null and
 * casts.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbevel.hebrew.R;

public final class CellTextBoldBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView cellTextBoldTV;

  private CellTextBoldBinding(@NonNull TextView rootView, @NonNull TextView cellTextBoldTV) {
    this.rootView = rootView;
    this.cellTextBoldTV = cellTextBoldTV;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTextBoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTextBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps root as the inflated TextView rather than parent.
    View root = inflater.inflate(R.layout.cell_text_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTextBoldBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly with the message rootView, despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView cellTextBoldTV = (TextView) rootView;

    return new CellTextBoldBinding((TextView) rootView, cellTextBoldTV);
  }
}
