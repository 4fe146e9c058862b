/*
 * Binds the parent-category cell: a FrameLayout root with one label text view, reached through
 * labelTV and getRoot. It has the same shape as the category cell binding but inflates its own
 * layout resource.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellEditQuestionParentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView labelTV;

  private CellEditQuestionParentCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView labelTV) {
    this.rootView = rootView;
    this.labelTV = labelTV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditQuestionParentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditQuestionParentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching waits for the explicit addView below. That
    // call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_edit_question_parent_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditQuestionParentCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Even with only labelTV to find, a failed lookup leaves the block with id set, so the error
    // below can name it.
    missingId: {
      id = R.id.labelTV;
      TextView labelTV = ViewBindings.findChildViewById(rootView, id);
      if (labelTV == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is another type.
      return new CellEditQuestionParentCategoryBinding((FrameLayout) rootView, labelTV);
    }
    // For a missing label, the message ends with the resource name of labelTV in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
