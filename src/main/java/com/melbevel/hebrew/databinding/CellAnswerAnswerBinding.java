/*
 * Binds the cell_answer_answer layout, whose LinearLayout root also serves as contentView. bind
 * finds seven child views by id and fails at the first one that is absent. inflate loads the
 * layout, attaches it if asked, and delegates to bind.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellAnswerAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView dateTV;

  /**
   * Only the RecyclerView itself is bound here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final LinearLayout nameArea;

  @NonNull
  public final TextView posterNameTV;

  @NonNull
  public final TextView theDetailTV;

  /**
   * This view is held as a plain View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View titleDotView;

  @NonNull
  public final ImageView verifiedIV;

  private CellAnswerAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull TextView dateTV,
      @NonNull RecyclerView imageRecyclerView, @NonNull LinearLayout nameArea,
      @NonNull TextView posterNameTV, @NonNull TextView theDetailTV, @NonNull View titleDotView,
      @NonNull ImageView verifiedIV) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.dateTV = dateTV;
    this.imageRecyclerView = imageRecyclerView;
    this.nameArea = nameArea;
    this.posterNameTV = posterNameTV;
    this.theDetailTV = theDetailTV;
    this.titleDotView = titleDotView;
    this.verifiedIV = verifiedIV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAnswerAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAnswerAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is added to explicitly below, and that needs
    // a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.cell_answer_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAnswerAnswerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // contentView is the root itself, cast before any lookup. A root that is not a LinearLayout
      // throws ClassCastException before any missing-view check runs.
      LinearLayout contentView = (LinearLayout) rootView;
      // id is updated before each lookup so that, after a break, it names the first view that was
      // not found.
      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.nameArea;
      LinearLayout nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.posterNameTV;
      TextView posterNameTV = ViewBindings.findChildViewById(rootView, id);
      if (posterNameTV == null) {
        break missingId;
      }

      id = R.id.theDetailTV;
      TextView theDetailTV = ViewBindings.findChildViewById(rootView, id);
      if (theDetailTV == null) {
        break missingId;
      }

      id = R.id.titleDotView;
      View titleDotView = ViewBindings.findChildViewById(rootView, id);
      if (titleDotView == null) {
        break missingId;
      }

      id = R.id.verifiedIV;
      ImageView verifiedIV = ViewBindings.findChildViewById(rootView, id);
      if (verifiedIV == null) {
        break missingId;
      }

      // rootView and contentView receive the same root object.
      return new CellAnswerAnswerBinding((LinearLayout) rootView, contentView, dateTV,
          imageRecyclerView, nameArea, posterNameTV, theDetailTV, titleDotView, verifiedIV);
    }
    // For example, if dateTV is missing, the message ends with the resource name id/dateTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
