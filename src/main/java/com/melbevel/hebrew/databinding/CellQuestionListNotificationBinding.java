/*
 * Inflates or binds the cell_question_list_notification layout into a LinearLayout root with two
 * required TextViews, detailTV and subjectTV. bind finds them in that order and throws
 * NullPointerException with the resource name of the first missing one. Both inflate methods end
 * in bind.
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

public final class CellQuestionListNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView detailTV;

  /**
   * Same object as root, because bind fills it by casting the passed view rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView subjectTV;

  private CellQuestionListNotificationBinding(@NonNull LinearLayout root,
      @NonNull TextView detailTV, @NonNull LinearLayout rootView, @NonNull TextView subjectTV) {
    this.root = root;
    this.detailTV = detailTV;
    this.rootView = rootView;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CellQuestionListNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionListNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent just shapes layout params. Attaching with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.cell_question_list_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionListNotificationBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.detailTV;
      TextView detailTV = ViewBindings.findChildViewById(rootView, id);
      if (detailTV == null) {
        break missingId;
      }

      // The cast sits between the lookups. A missing detailTV is reported first, but a
      // non-LinearLayout root throws ClassCastException before subjectTV is checked.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      return new CellQuestionListNotificationBinding((LinearLayout) rootView, detailTV, rootView_,
          subjectTV);
    }
    // getResourceName gives the full name, of the form package:id/detailTV, so the message names
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
