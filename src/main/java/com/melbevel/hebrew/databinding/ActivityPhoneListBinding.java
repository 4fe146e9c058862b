/*
 * Binds the activity_phone_list layout, rooted at a LinearLayout, to fields for a cancel button, a
 * title text view and a RecyclerView. inflate creates the views and delegates to bind, which
 * searches the required children in order and builds the binding only when every one is present.
 * The first absent child is reported by resource name in a NullPointerException.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityPhoneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootContainer;

  private ActivityPhoneListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull TextView navTitle,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.navTitle = navTitle;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation; the view is added to parent only through the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_phone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that, after a break, the throw knows which view was
    // missing. Example: navTitle absent means cancelButton passed and id is R.id.navTitle.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.navTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The last field needs no lookup because it is the root itself; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityPhoneListBinding((LinearLayout) rootView, cancelButton, navTitle,
          recyclerView, rootContainer);
    }
    // Only reached via break; getResourceName gives a readable name for the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
