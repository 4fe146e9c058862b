/*
 * Binds the fragment_about_us layout, a LinearLayout holding one text view, to a typed holder.
 * Both inflate overloads hand the inflated root to bind, which requires aboutUsTV among its
 * descendants.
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

public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutUsTV;

  private FragmentAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutUsTV) {
    this.rootView = rootView;
    this.aboutUsTV = aboutUsTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching later takes layout params from parent while the return value
    // stays the root that bind expects. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // aboutUsTV is the only lookup, so any break reports that id.
      id = R.id.aboutUsTV;
      TextView aboutUsTV = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTV == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new FragmentAboutUsBinding((LinearLayout) rootView, aboutUsTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
