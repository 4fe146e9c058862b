/*
 * Binds the activity_my_donations layout, rooted at a LinearLayout, to fields for a cancel button,
 * a MyRecyclerView and a SwipeRefreshLayout. inflate builds the hierarchy and passes it to bind,
 * which checks the three required children in order and constructs the binding only if all exist.
 * A missing child stops binding with a NullPointerException naming its resource.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

public final class ActivityMyDonationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private ActivityMyDonationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull MyRecyclerView recyclerView,
      @NonNull LinearLayout rootContainer, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params from parent; the
    // conditional addView attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDonationsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run cancelButton, recyclerView, then swipeContainer; id always holds the last ID
    // tried. Example: if only swipeContainer is absent, both earlier checks pass and the throw
    // reports R.id.swipeContainer.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No search is needed: the container is the root itself, and the cast throws
      // ClassCastException for any non-LinearLayout root.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityMyDonationsBinding((LinearLayout) rootView, cancelButton, recyclerView,
          rootContainer, swipeContainer);
    }
    // Converting id to its resource name makes the message identify the view by name rather than
    // by raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
