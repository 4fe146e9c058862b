/*
 * Binds a filter combo cell: a FrameLayout root containing a LinearLayout with id rootView, a
 * label text and an icon image. bind finds all three children in order and throws naming the first
 * missing id. getRoot returns the outer FrameLayout, while the public rootView field holds the
 * inner layout.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellFilterQuestionComboBinding implements ViewBinding {
  /**
   * Outer FrameLayout returned by getRoot. It is distinct from the public rootView, which is a
   * child found by id.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView comboIV;

  @NonNull
  public final TextView labelTV;

  @NonNull
  public final LinearLayout rootView;

  private CellFilterQuestionComboBinding(@NonNull FrameLayout rootView_,
      @NonNull ImageView comboIV, @NonNull TextView labelTV, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.comboIV = comboIV;
    this.labelTV = labelTV;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CellFilterQuestionComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFilterQuestionComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_filter_question_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFilterQuestionComboBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.comboIV;
      ImageView comboIV = ViewBindings.findChildViewById(rootView, id);
      if (comboIV == null) {
        break missingId;
      }

      id = R.id.labelTV;
      TextView labelTV = ViewBindings.findChildViewById(rootView, id);
      if (labelTV == null) {
        break missingId;
      }

      // Here rootView is a real child lookup, not the root reused, so the layout must contain a
      // view with that id below the FrameLayout.
      id = R.id.rootView;
      // The local is named rootView_ because the parameter already uses rootView. It goes in as
      // the last constructor argument and so lands in the public rootView field.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      return new CellFilterQuestionComboBinding((FrameLayout) rootView, comboIV, labelTV, rootView_
          );
    }
    // Order of checks is comboIV, labelTV, then rootView, so with all three absent the message
    // names comboIV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
