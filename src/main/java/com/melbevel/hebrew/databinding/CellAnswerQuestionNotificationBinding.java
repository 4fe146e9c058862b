/*
 * Binds the notification variant of the answer-question cell: a LinearLayout root, also exposed as
 * contentView, holding an image list of the project's MyRecyclerView type and two text views. The
 * inflate methods build the tree from the layout resource and hand it to bind. bind checks the
 * three children in order and throws naming the first missing id.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

public final class CellAnswerQuestionNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final MyRecyclerView imageRecyclerView;

  @NonNull
  public final TextView theDetailTV;

  @NonNull
  public final TextView theTitleTV;

  private CellAnswerQuestionNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull MyRecyclerView imageRecyclerView,
      @NonNull TextView theDetailTV, @NonNull TextView theTitleTV) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.imageRecyclerView = imageRecyclerView;
    this.theDetailTV = theDetailTV;
    this.theTitleTV = theTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAnswerQuestionNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since the view is added with addView after
   * inflation.
   */
  @NonNull
  public static CellAnswerQuestionNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_answer_question_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAnswerQuestionNotificationBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup. A root that is not a LinearLayout therefore fails with
    // ClassCastException whether the three children exist or not.
    LinearLayout contentView = (LinearLayout) rootView;
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.imageRecyclerView;
      // Assigning to MyRecyclerView means a view with this id but of another class fails with
      // ClassCastException instead of yielding null.
      MyRecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.theDetailTV;
      TextView theDetailTV = ViewBindings.findChildViewById(rootView, id);
      if (theDetailTV == null) {
        break missingId;
      }

      id = R.id.theTitleTV;
      TextView theTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (theTitleTV == null) {
        break missingId;
      }

      return new CellAnswerQuestionNotificationBinding((LinearLayout) rootView, contentView,
          imageRecyclerView, theDetailTV, theTitleTV);
    }
    // The error path is reached only through a break, so id holds one of the three ids checked
    // above. For example, when only theTitleTV is absent, the message ends with its full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
