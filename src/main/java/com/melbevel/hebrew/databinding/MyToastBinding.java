/*
 * Wraps the my_toast layout, exposing its ConstraintLayout root and one text view. The inflate
 * overloads build the tree and hand the root to bind, which requires the my_toast_text child and
 * otherwise throws with its resource name.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class MyToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView myToastText;

  private MyToastBinding(@NonNull ConstraintLayout rootView, @NonNull TextView myToastText) {
    this.rootView = rootView;
    this.myToastText = myToastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value on the layout's own root. Attaching with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.my_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyToastBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean my_toast_text was not found, and id still
    // holds it for the message.
    missingId: {
      id = R.id.my_toast_text;
      TextView myToastText = ViewBindings.findChildViewById(rootView, id);
      if (myToastText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new MyToastBinding((ConstraintLayout) rootView, myToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
