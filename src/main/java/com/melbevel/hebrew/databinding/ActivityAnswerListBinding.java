/*
 * Binds the activity_answer_list layout: a subject text between a cancel button and a right
 * button, and a MyRecyclerView inside a SwipeRefreshLayout. The inflate overloads create the tree
 * and delegate to bind. bind looks up each required child in turn and stops at the first missing
 * one with an exception naming its ID. The resulting instance keeps fixed references that callers
 * use for list setup and refresh handling.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

public final class ActivityAnswerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * Typed as MyRecyclerView, so the view under this ID must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityAnswerListBinding(@NonNull LinearLayout root, @NonNull ImageButton cancelButton,
      @NonNull MyRecyclerView recyclerView, @NonNull ImageButton rightButton,
      @NonNull LinearLayout rootView, @NonNull TextView subjectTV,
      @NonNull SwipeRefreshLayout swipeContainer) {
    // root and rootView hold the same object: the top view cast to LinearLayout by bind.
    this.root = root;
    this.cancelButton = cancelButton;
    this.recyclerView = recyclerView;
    this.rightButton = rightButton;
    this.rootView = rootView;
    this.subjectTV = subjectTV;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAnswerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, is given to the inflater with attach set to false. It is
    // added to the parent only afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_answer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the ID currently being searched. A null result breaks out of the block, and the
      // message is built from that ID.
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The top view is taken by cast, not by lookup, so its type is fixed before the remaining
      // children are searched.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      // The refresh container is found by ID below the root like the other children. A layout
      // without it fails binding even if the list itself is present.
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityAnswerListBinding((LinearLayout) rootView, cancelButton, recyclerView,
          rightButton, rootView_, subjectTV, swipeContainer);
    }
    // Only reached when some lookup returned null; the resource name identifies which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
