/*
 * Binds one activity_phone_list_item row, rooted at a LinearLayout, to fields for its check mark
 * image and content text. inflate produces the row and passes it to bind, which requires both
 * children and throws a NullPointerException naming the first one absent. Unlike the other
 * bindings here, the root is kept only as the private rootView returned by getRoot, with no public
 * container field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityPhoneListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TextView content;

  private ActivityPhoneListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkMark, @NonNull TextView content) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent gives the row layout params from it without attaching;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_phone_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneListItemBinding bind(@NonNull View rootView) {
    int id;
    // Two checks run in order, checkMark then content; if checkMark is absent, content is never
    // searched and id stays R.id.checkMark.
    missingId: {
      id = R.id.checkMark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ActivityPhoneListItemBinding((LinearLayout) rootView, checkMark, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
