/*
 * Wraps the spinner_full_view view tree, a LinearLayout root with one ProgressBar. The inflate
 * overloads create the layout and call bind. bind finds the bar by ID and either returns the
 * binding or throws a NullPointerException naming the missing ID.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

/**
 * A view binding class for the full-view progress spinner layout.
 */
public final class SpinnerFullViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child that bind requires; the constructor receives it only after the lookup succeeds.
   */
  @NonNull
  public final ProgressBar mySpinnerBar;

  private SpinnerFullViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar mySpinnerBar) {
    this.rootView = rootView;
    this.mySpinnerBar = mySpinnerBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerFullViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by the addView call below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_full_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerFullViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a break here always reports my_spinner_bar in the exception.
      id = R.id.my_spinner_bar;
      ProgressBar mySpinnerBar = ViewBindings.findChildViewById(rootView, id);
      if (mySpinnerBar == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException.
      return new SpinnerFullViewBinding((LinearLayout) rootView, mySpinnerBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
