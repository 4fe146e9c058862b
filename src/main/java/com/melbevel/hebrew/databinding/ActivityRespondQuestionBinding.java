/*
 * Binds the activity_respond_question layout: a LinearLayout root holding cancel and done buttons,
 * a MyRecyclerView and a subject text view. The private root is named rootLayout and the public
 * field rootView refers to that same root, so here rootView is not a private field. inflate
 * forwards to bind, which requires every child and throws a NullPointerException naming the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

public final class ActivityRespondQuestionBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. The public rootView field holds the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  /**
   * The lookup result is checked against MyRecyclerView on assignment in bind. A view with this id
   * of another class throws ClassCastException there rather than being reported as missing.
   */
  @NonNull
  public final MyRecyclerView recyclerView;

  /**
   * Public alias of the root, filled from the same cast as rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView subjectTV;

  private ActivityRespondQuestionBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button cancelButton, @NonNull Button doneButton,
      @NonNull MyRecyclerView recyclerView, @NonNull LinearLayout rootView,
      @NonNull TextView subjectTV) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.subjectTV = subjectTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRespondQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRespondQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params and is never attached to by the inflater; addView
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_respond_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRespondQuestionBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Named with a trailing underscore because the parameter already uses rootView. The cast
      // runs before subjectTV is looked up.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      // The root is passed first as rootLayout and then again as rootView_, the value stored in
      // the public rootView field.
      return new ActivityRespondQuestionBinding((LinearLayout) rootView, cancelButton, doneButton,
          recyclerView, rootView_, subjectTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
