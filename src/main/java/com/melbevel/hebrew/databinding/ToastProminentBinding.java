/*
 * Wraps the toast_prominent view tree, a LinearLayout root holding one text view for the message.
 * The inflate overloads create the layout and pass its root to bind. bind locates the text view by
 * ID and either returns the binding or throws, naming the missing ID.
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
 * A view binding class for the prominent toast layout.
 */
public final class ToastProminentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Message view; bind guarantees it is non-null before the binding exists.
   */
  @NonNull
  public final TextView toastProminentTv;

  private ToastProminentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView toastProminentTv) {
    this.rootView = rootView;
    this.toastProminentTv = toastProminentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastProminentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree that the caller can hand to a window or container, since nothing
    // attaches it here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastProminentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens in the next step,
    // and that step fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.toast_prominent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastProminentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so any failed bind reports toast_prominent_tv.
      id = R.id.toast_prominent_tv;
      TextView toastProminentTv = ViewBindings.findChildViewById(rootView, id);
      if (toastProminentTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of a different type causes a ClassCastException
      // rather than the missing-view error.
      return new ToastProminentBinding((LinearLayout) rootView, toastProminentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
