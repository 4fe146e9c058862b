/*
 * Binds the filter question layout's LinearLayout root, its four buttons, a RecyclerView and a
 * title TextView into final fields. Inflation and binding share one path: inflate builds the view
 * tree, and bind checks every child before construction, so a returned binding always has all six
 * views.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class ActivityFilterQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button categoryButton;

  @NonNull
  public final Button customButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleBoldTV;

  private ActivityFilterQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button categoryButton, @NonNull Button customButton,
      @NonNull Button loginButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleBoldTV) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.categoryButton = categoryButton;
    this.customButton = customButton;
    this.loginButton = loginButton;
    this.recyclerView = recyclerView;
    this.titleBoldTV = titleBoldTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens only through addView, which throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_filter_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in the order written. id is updated before each one, so the exception
    // below names the first view that was absent.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The lookup goes by the R id category_button, not by the field name, so the snake_case id
      // and the camelCase field need not match. The same holds for custom_button.
      id = R.id.category_button;
      Button categoryButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.custom_button;
      Button customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root of another type therefore
      // throws ClassCastException rather than the missing-view error.
      return new ActivityFilterQuestionBinding((LinearLayout) rootView, cancelButton,
          categoryButton, customButton, loginButton, recyclerView, titleBoldTV);
    }
    // Example: if recyclerView is absent, the four button lookups pass, id holds R.id.recyclerView
    // on the break, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
