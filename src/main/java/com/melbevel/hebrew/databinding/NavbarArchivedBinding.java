/*
 * Wraps the navbar_archived layout, whose Toolbar root contains filter and sort buttons, a search
 * view, two LinearLayout containers, three title text views and a title dot view. The inflate
 * overloads create the tree and pass its root to bind. bind resolves these nine children in a
 * fixed order and takes the toolbar as the root itself. It then returns the holder, or throws
 * naming the first child not found.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class NavbarArchivedBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Button filterButton;

  @NonNull
  public final LinearLayout liveTopArea;

  @NonNull
  public final LinearLayout mainTitleContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Button sortButton;

  @NonNull
  public final TextView titleBoldTV;

  /**
   * Typed only as View, so callers need a cast to use any widget-specific methods.
   */
  @NonNull
  public final View titleDotView;

  @NonNull
  public final TextView titleRegularTV;

  @NonNull
  public final TextView titleTotalTV;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every child view has been found.
   */
  private NavbarArchivedBinding(@NonNull Toolbar rootView, @NonNull Button filterButton,
      @NonNull LinearLayout liveTopArea, @NonNull LinearLayout mainTitleContainer,
      @NonNull SearchView searchView, @NonNull Button sortButton, @NonNull TextView titleBoldTV,
      @NonNull View titleDotView, @NonNull TextView titleRegularTV, @NonNull TextView titleTotalTV,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.liveTopArea = liveTopArea;
    this.mainTitleContainer = mainTitleContainer;
    this.searchView = searchView;
    this.sortButton = sortButton;
    this.titleBoldTV = titleBoldTV;
    this.titleDotView = titleDotView;
    this.titleRegularTV = titleRegularTV;
    this.titleTotalTV = titleTotalTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarArchivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarArchivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the Toolbar root rather than the parent, and bind's casts rely on that.
    // With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.navbar_archived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarArchivedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first absent child. For example, a
    // tree lacking search_view reports that name, and sort_button through titleTotalTV are never
    // searched. Several resource ids use underscores where the fields use camel case, such as
    // filter_button for filterButton.
    missingId: {
      id = R.id.filter_button;
      Button filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.liveTopArea;
      LinearLayout liveTopArea = ViewBindings.findChildViewById(rootView, id);
      if (liveTopArea == null) {
        break missingId;
      }

      id = R.id.mainTitleContainer;
      LinearLayout mainTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleContainer == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sort_button;
      Button sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      id = R.id.titleDotView;
      // Looked up as a plain View, so a view of any type with this id satisfies the check.
      View titleDotView = ViewBindings.findChildViewById(rootView, id);
      if (titleDotView == null) {
        break missingId;
      }

      id = R.id.titleRegularTV;
      TextView titleRegularTV = ViewBindings.findChildViewById(rootView, id);
      if (titleRegularTV == null) {
        break missingId;
      }

      id = R.id.titleTotalTV;
      TextView titleTotalTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTotalTV == null) {
        break missingId;
      }

      // The toolbar field is the root itself, taken by cast rather than by lookup; a root that is
      // not a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new NavbarArchivedBinding((Toolbar) rootView, filterButton, liveTopArea,
          mainTitleContainer, searchView, sortButton, titleBoldTV, titleDotView, titleRegularTV,
          titleTotalTV, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
