/*
 * Gives typed access to the views of the activity_edit_answer layout. inflate creates the tree and
 * passes its root to bind, or a caller binds an existing root directly. bind checks each required
 * ID in order and throws for the first one it cannot find.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

/** A ViewBinding for activity_edit_answer.xml */
public final class ActivityEditAnswerBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is the same object as the public rootView field, because bind
   * passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageButton addImageBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText detailET;

  @NonNull
  public final TextView questionTitleTV;

  /**
   * Filled from the root itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  private ActivityEditAnswerBinding(@NonNull LinearLayout rootView_,
      @NonNull ImageButton addImageBtn, @NonNull LinearLayout container,
      @NonNull EditText detailET, @NonNull TextView questionTitleTV,
      @NonNull LinearLayout rootView, @NonNull ScrollView scrollView, @NonNull TextView textView) {
    this.rootView_ = rootView_;
    this.addImageBtn = addImageBtn;
    this.container = container;
    this.detailET = detailET;
    this.questionTitleTV = questionTitleTV;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityEditAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root stays detached, and its XML layout parameters are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_edit_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAnswerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Falling out of this block means a required view is missing. The return inside it runs only
    // when all lookups succeed.
    missingId: {
      id = R.id.addImageBtn;
      ImageButton addImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (addImageBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detailET;
      EditText detailET = ViewBindings.findChildViewById(rootView, id);
      if (detailET == null) {
        break missingId;
      }

      id = R.id.questionTitleTV;
      TextView questionTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (questionTitleTV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityEditAnswerBinding((LinearLayout) rootView, addImageBtn, container, detailET,
          questionTitleTV, rootView_, scrollView, textView);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
