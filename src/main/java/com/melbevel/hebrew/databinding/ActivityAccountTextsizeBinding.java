/*
 * Binds the activity_account_textsize layout: a radio group with a system-default and a custom
 * option, a seek bar for a custom size, and a sample text view. The inflate overloads produce the
 * view tree, and bind fills the fields from it. Every looked-up child is required, and the first
 * one absent in lookup order stops binding with an exception naming its ID. The instance only
 * holds references and adds no behaviour, so what the controls do is left to the code that uses
 * the fields.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityAccountTextsizeBinding implements ViewBinding {
  /**
   * The top LinearLayout returned by getRoot; it is the same object as rootView.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SeekBar customTextSizeSeekBar;

  @NonNull
  public final RadioButton radioButtonTextSizeCustom;

  @NonNull
  public final RadioButton radioButtonTextSizeSystemDefault;

  @NonNull
  public final RadioGroup radioGroupTextSize;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sampleTV;

  private ActivityAccountTextsizeBinding(@NonNull LinearLayout root,
      @NonNull SeekBar customTextSizeSeekBar, @NonNull RadioButton radioButtonTextSizeCustom,
      @NonNull RadioButton radioButtonTextSizeSystemDefault,
      @NonNull RadioGroup radioGroupTextSize, @NonNull LinearLayout rootView,
      @NonNull TextView sampleTV) {
    // Each argument was already checked for null by bind, which is the only caller of this private
    // constructor.
    this.root = root;
    this.customTextSizeSeekBar = customTextSizeSeekBar;
    this.radioButtonTextSizeCustom = radioButtonTextSizeCustom;
    this.radioButtonTextSizeSystemDefault = radioButtonTextSizeSystemDefault;
    this.radioGroupTextSize = radioGroupTextSize;
    this.rootView = rootView;
    this.sampleTV = sampleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAccountTextsizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the layout detached, passing no parent and false to the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountTextsizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView separately means the returned view is the
    // layout root in both cases, which is what bind needs to search from.
    View root = inflater.inflate(R.layout.activity_account_textsize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountTextsizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and id is updated before each search. When a lookup fails, id
      // is left holding that view's ID for the error message after the block.
      id = R.id.customTextSizeSeekBar;
      SeekBar customTextSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (customTextSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.radioButtonTextSizeCustom;
      RadioButton radioButtonTextSizeCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTextSizeCustom == null) {
        break missingId;
      }

      id = R.id.radioButtonTextSizeSystemDefault;
      RadioButton radioButtonTextSizeSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTextSizeSystemDefault == null) {
        break missingId;
      }

      id = R.id.radioGroupTextSize;
      RadioGroup radioGroupTextSize = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTextSize == null) {
        break missingId;
      }

      // The root is taken by cast, not by ID, so it can never be the reason binding reports a
      // missing view.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.sampleTV;
      TextView sampleTV = ViewBindings.findChildViewById(rootView, id);
      if (sampleTV == null) {
        break missingId;
      }

      return new ActivityAccountTextsizeBinding((LinearLayout) rootView, customTextSizeSeekBar,
          radioButtonTextSizeCustom, radioButtonTextSizeSystemDefault, radioGroupTextSize, rootView_,
          sampleTV);
    }
    // Reached only through a break. A successful pass returns inside the block, so this line
    // always refers to a lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
