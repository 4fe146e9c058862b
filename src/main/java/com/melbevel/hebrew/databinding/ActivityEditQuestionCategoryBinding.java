/*
 * Binds the activity_edit_question_category layout to typed fields for its two buttons, its list
 * and its label. The inflate methods inflate the layout and pass the root to bind. bind requires
 * all four child IDs and a LinearLayout root. It returns a binding only when all of them are
 * present, and otherwise throws naming the first missing ID.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

/**
 * A view binding for the activity_edit_question_category.xml layout file. Provides direct references
 * to all widgets with an ID through public fields.
 *
 * @see androidx.viewbinding.ViewBinding
 */
public final class ActivityEditQuestionCategoryBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot, stored after bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final Button updateButton;

  private ActivityEditQuestionCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView subjectTV, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.recyclerView = recyclerView;
    this.subjectTV = subjectTV;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditQuestionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditQuestionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the result is the layout root. Attaching is done
    // manually, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_question_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditQuestionCategoryBinding bind(@NonNull View rootView) {
    // Survives the labeled block so the error path knows which lookup failed.
    int id;
    // Lookups run in field order. A break on the first null skips the rest, so only that ID is
    // reported.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast here. A root that is not a LinearLayout throws ClassCastException even
      // though every child was found.
      return new ActivityEditQuestionCategoryBinding((LinearLayout) rootView, cancelButton,
          recyclerView, subjectTV, updateButton);
    }
    // Reached only through a break. The failed ID becomes its full resource name in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
