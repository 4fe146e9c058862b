/*
 * Inflates or binds the cell_question_list_download_previous layout, whose root must be a
 * RelativeLayout, and holds that root plus a separator View and a TextView. bind casts the root
 * first, then looks up separatorView and textView in that order. It throws NullPointerException
 * with the resource name of the first one missing.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellQuestionListDownloadPreviousBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Same object as root, since it comes from casting the passed view, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView textView;

  private CellQuestionListDownloadPreviousBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout rootView, @NonNull View separatorView, @NonNull TextView textView) {
    this.root = root;
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CellQuestionListDownloadPreviousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionListDownloadPreviousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to the branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_question_list_download_previous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionListDownloadPreviousBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a wrong root type throws ClassCastException even when
      // both children are present.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.separatorView;
      // If neither separatorView nor textView exists, id still holds separatorView at the break,
      // so that name is reported.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CellQuestionListDownloadPreviousBinding((RelativeLayout) rootView, rootView_,
          separatorView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
