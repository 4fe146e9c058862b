/*
 * Wraps the my_tabbar layout, giving typed access to a badge text view, the bar container and four
 * TabBarButton tabs. The inflate overloads build the tree and pass its FrameLayout root to bind.
 * bind looks up each required child in a fixed order and returns the holder, or throws naming the
 * first missing view. The shadowItemContainer field and getRoot return the same root object.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.TabBarButton;

public final class MyTabbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView myQuestionsBadgeTV;

  @NonNull
  public final LinearLayout myTabBar;

  @NonNull
  public final FrameLayout shadowItemContainer;

  @NonNull
  public final TabBarButton tabBarAccount;

  @NonNull
  public final TabBarButton tabBarArchived;

  @NonNull
  public final TabBarButton tabBarLive;

  @NonNull
  public final TabBarButton tabBarMyQuestion;

  private MyTabbarBinding(@NonNull FrameLayout rootView, @NonNull TextView myQuestionsBadgeTV,
      @NonNull LinearLayout myTabBar, @NonNull FrameLayout shadowItemContainer,
      @NonNull TabBarButton tabBarAccount, @NonNull TabBarButton tabBarArchived,
      @NonNull TabBarButton tabBarLive, @NonNull TabBarButton tabBarMyQuestion) {
    this.rootView = rootView;
    this.myQuestionsBadgeTV = myQuestionsBadgeTV;
    this.myTabBar = myTabBar;
    this.shadowItemContainer = shadowItemContainer;
    this.tabBarAccount = tabBarAccount;
    this.tabBarArchived = tabBarArchived;
    this.tabBarLive = tabBarLive;
    this.tabBarMyQuestion = tabBarMyQuestion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTabbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false returns the inflated root rather than the parent, so bind receives the
    // FrameLayout. Attaching is done next and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.my_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTabbarBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each search, so a break leaves it on the first absent child.
    // If tabBarArchived is missing, the message names its resource, and tabBarLive and
    // tabBarMyQuestion are not searched.
    missingId: {
      id = R.id.myQuestionsBadgeTV;
      TextView myQuestionsBadgeTV = ViewBindings.findChildViewById(rootView, id);
      if (myQuestionsBadgeTV == null) {
        break missingId;
      }

      // The resource id is spelled my_tabBar while the field is myTabBar; the lookup uses the
      // layout's spelling.
      id = R.id.my_tabBar;
      LinearLayout myTabBar = ViewBindings.findChildViewById(rootView, id);
      if (myTabBar == null) {
        break missingId;
      }

      // shadowItemContainer is the root itself, obtained by cast rather than by lookup; a root
      // that is not a FrameLayout throws ClassCastException.
      FrameLayout shadowItemContainer = (FrameLayout) rootView;

      id = R.id.tabBarAccount;
      TabBarButton tabBarAccount = ViewBindings.findChildViewById(rootView, id);
      if (tabBarAccount == null) {
        break missingId;
      }

      id = R.id.tabBarArchived;
      TabBarButton tabBarArchived = ViewBindings.findChildViewById(rootView, id);
      if (tabBarArchived == null) {
        break missingId;
      }

      id = R.id.tabBarLive;
      TabBarButton tabBarLive = ViewBindings.findChildViewById(rootView, id);
      if (tabBarLive == null) {
        break missingId;
      }

      id = R.id.tabBarMyQuestion;
      TabBarButton tabBarMyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tabBarMyQuestion == null) {
        break missingId;
      }

      return new MyTabbarBinding((FrameLayout) rootView, myQuestionsBadgeTV, myTabBar,
          shadowItemContainer, tabBarAccount, tabBarArchived, tabBarLive, tabBarMyQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
