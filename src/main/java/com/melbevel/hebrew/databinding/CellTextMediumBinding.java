/*
 * Wraps the cell_text_medium layout, whose root is the text view itself, so cellTextMediumTV and
 * the root are one object. bind does no child search; it only rejects null and casts.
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

public final class CellTextMediumBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView cellTextMediumTV;

  private CellTextMediumBinding(@NonNull TextView rootView, @NonNull TextView cellTextMediumTV) {
    this.rootView = rootView;
    this.cellTextMediumTV = cellTextMediumTV;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTextMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTextMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the TextView itself. Adding it to parent
    // afterwards keeps that value for bind.
    View root = inflater.inflate(R.layout.cell_text_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTextMediumBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException.
    TextView cellTextMediumTV = (TextView) rootView;

    return new CellTextMediumBinding((TextView) rootView, cellTextMediumTV);
  }
}
