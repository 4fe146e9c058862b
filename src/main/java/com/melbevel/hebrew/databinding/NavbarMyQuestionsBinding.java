/*
 * Wraps the navbar_my_questions view tree, whose root is itself a Toolbar. The toolbar holds three
 * question-filter buttons, a search view, a bold and a regular title text view, and an unread
 * indicator made of a container, an image and a text view. The inflate overloads build the layout
 * and delegate to bind. bind resolves each child by ID in a fixed order and either returns a fully
 * populated binding or throws, naming the first child it could not find. The root and the toolbar
 * field are the same object, so getRoot and toolbar give the same view.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

/**
 * A view binding class for the navbar_my_questions layout.
 */
public final class NavbarMyQuestionsBinding implements ViewBinding {
  /**
   * Same object as the toolbar field; bind casts the root to Toolbar, so binding any other view
   * type throws ClassCastException.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Button myAndSavedQuestionsButton;

  @NonNull
  public final Button myQuestionsButton;

  @NonNull
  public final Button savedQuestionsButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView titleBoldTV;

  @NonNull
  public final TextView titleRegularTV;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Container for the unread indicator; bind only checks that a LinearLayout with this ID exists
   * somewhere below the root, not that unreadIV and unreadTV sit inside it.
   */
  @NonNull
  public final LinearLayout unreadContainerView;

  @NonNull
  public final ImageView unreadIV;

  @NonNull
  public final TextView unreadTV;

  private NavbarMyQuestionsBinding(@NonNull Toolbar rootView,
      @NonNull Button myAndSavedQuestionsButton, @NonNull Button myQuestionsButton,
      @NonNull Button savedQuestionsButton, @NonNull SearchView searchView,
      @NonNull TextView titleBoldTV, @NonNull TextView titleRegularTV, @NonNull Toolbar toolbar,
      @NonNull LinearLayout unreadContainerView, @NonNull ImageView unreadIV,
      @NonNull TextView unreadTV) {
    this.rootView = rootView;
    this.myAndSavedQuestionsButton = myAndSavedQuestionsButton;
    this.myQuestionsButton = myQuestionsButton;
    this.savedQuestionsButton = savedQuestionsButton;
    this.searchView = searchView;
    this.titleBoldTV = titleBoldTV;
    this.titleRegularTV = titleRegularTV;
    this.toolbar = toolbar;
    this.unreadContainerView = unreadContainerView;
    this.unreadIV = unreadIV;
    this.unreadTV = unreadTV;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static NavbarMyQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has no layout params from a parent; the caller attaches
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavbarMyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attaching happens below; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.navbar_my_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavbarMyQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the ID just tried.
    // For example, if the search view is absent, the three buttons resolve, id is left at
    // R.id.search_view, the lookups after it never run and the exception names search_view.
    missingId: {
      id = R.id.my_and_saved_questions_button;
      Button myAndSavedQuestionsButton = ViewBindings.findChildViewById(rootView, id);
      if (myAndSavedQuestionsButton == null) {
        break missingId;
      }

      id = R.id.my_questions_button;
      Button myQuestionsButton = ViewBindings.findChildViewById(rootView, id);
      if (myQuestionsButton == null) {
        break missingId;
      }

      id = R.id.saved_questions_button;
      Button savedQuestionsButton = ViewBindings.findChildViewById(rootView, id);
      if (savedQuestionsButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      id = R.id.titleRegularTV;
      TextView titleRegularTV = ViewBindings.findChildViewById(rootView, id);
      if (titleRegularTV == null) {
        break missingId;
      }

      // The root view itself is the toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      // The toolbar is taken from the root rather than looked up, because findChildViewById
      // searches only below the root; that is why no ID check for it appears between
      // titleRegularTV and this step.
      id = R.id.unreadContainerView;
      LinearLayout unreadContainerView = ViewBindings.findChildViewById(rootView, id);
      if (unreadContainerView == null) {
        break missingId;
      }

      id = R.id.unreadIV;
      ImageView unreadIV = ViewBindings.findChildViewById(rootView, id);
      if (unreadIV == null) {
        break missingId;
      }

      id = R.id.unreadTV;
      TextView unreadTV = ViewBindings.findChildViewById(rootView, id);
      if (unreadTV == null) {
        break missingId;
      }

      return new NavbarMyQuestionsBinding((Toolbar) rootView, myAndSavedQuestionsButton,
          myQuestionsButton, savedQuestionsButton, searchView, titleBoldTV, titleRegularTV, toolbar,
          unreadContainerView, unreadIV, unreadTV);
    }
    // Reached only through a break, so id is the first ID in lookup order whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
