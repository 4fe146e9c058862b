/*
 * Binds the cell_answer_button_double layout: a LinearLayout root, exposed both as rootView and as
 * contentView, holding two buttons found by id. inflate loads the layout, attaches it if asked,
 * and calls bind. bind checks button1 and then button2, and throws naming the first one missing.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellAnswerButtonDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final LinearLayout contentView;

  private CellAnswerButtonDoubleBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull LinearLayout contentView) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAnswerButtonDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAnswerButtonDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_answer_button_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAnswerButtonDoubleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id tracks the lookup in progress; if button1 and button2 are both absent, only button1 is
    // named.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // contentView is the root itself, cast only after both buttons are found. A root that is not
      // a LinearLayout throws ClassCastException here.
      LinearLayout contentView = (LinearLayout) rootView;

      // The root is cast again for rootView, so rootView and contentView are the same object.
      return new CellAnswerButtonDoubleBinding((LinearLayout) rootView, button1, button2,
          contentView);
    }
    // For example, a missing button2 gives a message ending in id/button2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
