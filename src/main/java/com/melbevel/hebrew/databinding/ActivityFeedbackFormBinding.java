/*
 * Gives typed access to the feedback form layout's root and its eight required child views. Both
 * inflate overloads inflate the layout and pass the root to bind. bind resolves each child in a
 * fixed order and calls the private constructor only when all of them are found. A failed lookup
 * throws, so no instance ever holds a null view.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityFeedbackFormBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object here and to the public rootView field,
   * so both refer to one view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final EditText feedbackET;

  @NonNull
  public final TextView feedbackText1TV;

  @NonNull
  public final TextView feedbackText2TV;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleBoldTV;

  private ActivityFeedbackFormBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout container, @NonNull Button doneButton,
      @NonNull EditText feedbackET, @NonNull TextView feedbackText1TV,
      @NonNull TextView feedbackText2TV, @NonNull LinearLayout rootView2,
      @NonNull ScrollView scrollView, @NonNull TextView titleBoldTV) {
    // Only stores references. bind has already rejected any null lookup, so nothing is checked
    // again here.
    this.rootView_ = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.doneButton = doneButton;
    this.feedbackET = feedbackET;
    this.feedbackText1TV = feedbackText1TV;
    this.feedbackText2TV = feedbackText2TV;
    this.rootView = rootView2;
    this.scrollView = scrollView;
    this.titleBoldTV = titleBoldTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so a non-null parent still supplies layout params, then
   * attaches the root by hand only when asked. Passing attachToParent true with a null parent
   * fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityFeedbackFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackFormBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view that was not
    // found. Lookups run top to bottom, and only the first gap is reported even if several views
    // are missing.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.feedbackET;
      EditText feedbackET = ViewBindings.findChildViewById(rootView, id);
      if (feedbackET == null) {
        break missingId;
      }

      id = R.id.feedbackText1TV;
      TextView feedbackText1TV = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText1TV == null) {
        break missingId;
      }

      id = R.id.feedbackText2TV;
      TextView feedbackText2TV = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText2TV == null) {
        break missingId;
      }

      // The root itself fills the rootView field. If the root is not a LinearLayout, this cast
      // throws ClassCastException before scrollView and titleBoldTV are looked up.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      return new ActivityFeedbackFormBinding((LinearLayout) rootView, cancelButton, container,
          doneButton, feedbackET, feedbackText1TV, feedbackText2TV, rootView2, scrollView,
          titleBoldTV);
    }
    // Example: if cancelButton and container resolve but doneButton does not, id still holds
    // R.id.doneButton here, so the message carries that id's full package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
