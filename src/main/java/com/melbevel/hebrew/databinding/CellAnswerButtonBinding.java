/*
 * Binds the cell_answer_button layout, a LinearLayout root that must contain a view with id
 * button. inflate loads the layout, attaches it if asked, and passes the root to bind. bind
 * returns the binding or throws when the button cannot be found.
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

public final class CellAnswerButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private CellAnswerButtonBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAnswerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAnswerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; adding it happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_answer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAnswerButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The view is searched for below the root. If it exists but is not a Button, the assignment
      // throws ClassCastException.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      return new CellAnswerButtonBinding((LinearLayout) rootView, button);
    }
    // This is reached only through the break, so id is always R.id.button here and the message
    // ends in id/button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
