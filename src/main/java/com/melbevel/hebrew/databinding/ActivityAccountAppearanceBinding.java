/*
 * Binds the activity_account_appearance layout: three RadioButtons, the RadioGroup and the
 * LinearLayout root. Inflation always goes through bind, which resolves every child by id before
 * building the object, so every public field is non-null once construction returns. The root is
 * held twice: privately as rootView_ for getRoot, and publicly as rootView. The lookup order
 * decides which id the error names when several views are missing.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityAccountAppearanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final RadioButton radioButtonAppearanceDark;

  @NonNull
  public final RadioButton radioButtonAppearanceLight;

  @NonNull
  public final RadioButton radioButtonAppearanceSystemDefault;

  @NonNull
  public final RadioGroup radioGroupAppearance;

  /**
   * Set in bind from the same root view cast a second time, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootView;

  private ActivityAccountAppearanceBinding(@NonNull LinearLayout rootView_,
      @NonNull RadioButton radioButtonAppearanceDark,
      @NonNull RadioButton radioButtonAppearanceLight,
      @NonNull RadioButton radioButtonAppearanceSystemDefault,
      @NonNull RadioGroup radioGroupAppearance, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.radioButtonAppearanceDark = radioButtonAppearanceDark;
    this.radioButtonAppearanceLight = radioButtonAppearanceLight;
    this.radioButtonAppearanceSystemDefault = radioButtonAppearanceSystemDefault;
    this.radioGroupAppearance = radioGroupAppearance;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAccountAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountAppearanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The lookup searches the root's descendants, so buttons nested inside the RadioGroup are
      // still found even though they are resolved before the group.
      id = R.id.radioButtonAppearanceDark;
      RadioButton radioButtonAppearanceDark = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAppearanceDark == null) {
        break missingId;
      }

      id = R.id.radioButtonAppearanceLight;
      RadioButton radioButtonAppearanceLight = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAppearanceLight == null) {
        break missingId;
      }

      // Lookups run in the order written. If both radioButtonAppearanceSystemDefault and
      // radioGroupAppearance are absent, the exception names only
      // radioButtonAppearanceSystemDefault.
      id = R.id.radioButtonAppearanceSystemDefault;
      RadioButton radioButtonAppearanceSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAppearanceSystemDefault == null) {
        break missingId;
      }

      id = R.id.radioGroupAppearance;
      RadioGroup radioGroupAppearance = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAppearance == null) {
        break missingId;
      }

      // The cast happens after all four lookups. A root of the wrong type is reported as
      // ClassCastException only when every child exists; otherwise the missing-view error comes
      // first.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // The first argument fills the private root and the local rootView_ fills the public
      // rootView. The names cross over, but both are the same object, so the result is unaffected.
      return new ActivityAccountAppearanceBinding((LinearLayout) rootView,
          radioButtonAppearanceDark, radioButtonAppearanceLight, radioButtonAppearanceSystemDefault,
          radioGroupAppearance, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
