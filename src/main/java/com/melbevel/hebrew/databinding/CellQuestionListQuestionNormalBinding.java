/*
 * Inflates or binds the cell_question_list_question_normal layout. It has a FrameLayout root with
 * a descendant LinearLayout whose id is rootView, TextViews for date, detail, from and subject,
 * and separator, title-dot and unread-dot Views. bind looks up all eight children in the
 * alphabetical order of their fields and throws NullPointerException naming the first missing id,
 * so the constructor only ever gets non-null views. Both inflate methods end in bind.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellQuestionListQuestionNormalBinding implements ViewBinding {
  /**
   * The FrameLayout returned by getRoot(). It is distinct from the public rootView, which is a
   * descendant found by id.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView dateTV;

  @NonNull
  public final TextView detailTV;

  @NonNull
  public final TextView fromTV;

  /**
   * A child found by the id R.id.rootView, not the root. Callers wanting the outer FrameLayout use
   * getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final View titleDotView;

  @NonNull
  public final View unreadDotView;

  private CellQuestionListQuestionNormalBinding(@NonNull FrameLayout root,
      @NonNull TextView dateTV, @NonNull TextView detailTV, @NonNull TextView fromTV,
      @NonNull LinearLayout rootView, @NonNull View separatorView, @NonNull TextView subjectTV,
      @NonNull View titleDotView, @NonNull View unreadDotView) {
    this.root = root;
    this.dateTV = dateTV;
    this.detailTV = detailTV;
    this.fromTV = fromTV;
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.subjectTV = subjectTV;
    this.titleDotView = titleDotView;
    this.unreadDotView = unreadDotView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CellQuestionListQuestionNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionListQuestionNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_question_list_question_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionListQuestionNormalBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.detailTV;
      TextView detailTV = ViewBindings.findChildViewById(rootView, id);
      if (detailTV == null) {
        break missingId;
      }

      id = R.id.fromTV;
      TextView fromTV = ViewBindings.findChildViewById(rootView, id);
      if (fromTV == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The assignment types the result, so a view with this id of another type throws
      // ClassCastException instead of breaking out.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.titleDotView;
      View titleDotView = ViewBindings.findChildViewById(rootView, id);
      if (titleDotView == null) {
        break missingId;
      }

      id = R.id.unreadDotView;
      View unreadDotView = ViewBindings.findChildViewById(rootView, id);
      if (unreadDotView == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed, so missing children are reported
      // before a wrong root type.
      return new CellQuestionListQuestionNormalBinding((FrameLayout) rootView, dateTV, detailTV,
          fromTV, rootView_, separatorView, subjectTV, titleDotView, unreadDotView);
    }
    // If fromTV and unreadDotView are both absent, id is fromTV at the break, and only its name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
