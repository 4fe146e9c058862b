/*
 * Wraps the sort_popup_window view tree, a LinearLayout holding four text views: most recent, and
 * most saved this week, this month and of all time. The inflate overloads create the layout and
 * hand the root to bind. bind resolves the four text views by ID in turn and either returns a
 * binding holding all of them or throws a NullPointerException naming the first absent one.
 * Because the fields are final and public, callers can attach listeners or change the text right
 * after binding without any null checks.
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

/**
 * A view binding class for the sort popup window, which lists the available sort options.
 */
public final class SortPopupWindowBinding implements ViewBinding {
  /**
   * Root of the popup content; bind casts to LinearLayout, so the layout's top-level element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mostRecentTv;

  @NonNull
  public final TextView mostSavedAllTimeTv;

  @NonNull
  public final TextView mostSavedThisMonthTv;

  @NonNull
  public final TextView mostSavedThisWeekTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private SortPopupWindowBinding(@NonNull LinearLayout rootView, @NonNull TextView mostRecentTv,
      @NonNull TextView mostSavedAllTimeTv, @NonNull TextView mostSavedThisMonthTv,
      @NonNull TextView mostSavedThisWeekTv) {
    this.rootView = rootView;
    this.mostRecentTv = mostRecentTv;
    this.mostSavedAllTimeTv = mostSavedAllTimeTv;
    this.mostSavedThisMonthTv = mostSavedThisMonthTv;
    this.mostSavedThisWeekTv = mostSavedThisWeekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root gets no parent-specific layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent separately, and
    // a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sort_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view; for
    // example, if only the this-month item is absent, the first two lookups pass and id is left at
    // most_saved_this_month_tv.
    missingId: {
      id = R.id.most_recent_tv;
      TextView mostRecentTv = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentTv == null) {
        break missingId;
      }

      id = R.id.most_saved_all_time_tv;
      TextView mostSavedAllTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (mostSavedAllTimeTv == null) {
        break missingId;
      }

      id = R.id.most_saved_this_month_tv;
      TextView mostSavedThisMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (mostSavedThisMonthTv == null) {
        break missingId;
      }

      id = R.id.most_saved_this_week_tv;
      TextView mostSavedThisWeekTv = ViewBindings.findChildViewById(rootView, id);
      if (mostSavedThisWeekTv == null) {
        break missingId;
      }

      return new SortPopupWindowBinding((LinearLayout) rootView, mostRecentTv, mostSavedAllTimeTv,
          mostSavedThisMonthTv, mostSavedThisWeekTv);
    }
    // Resolves the ID to its resource name so the exception identifies the missing view instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
