/*
 * Binds the fragment_live_questions layout, rooted in a RelativeLayout, to typed fields. These
 * cover its toolbar, two top-area LinearLayouts, a flexbox bar with a message title, three title
 * texts with a dot view, a separator, and a swipe container with a MyRecyclerView. Both inflate
 * overloads end in bind, which searches twelve children in a fixed order and builds the holder
 * only when all are found. The first child that cannot be found stops the search and its id
 * appears in the thrown message; views found before it are discarded.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

public final class FragmentLiveQuestionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout liveTopArea;

  @NonNull
  public final LinearLayout mainTitleContainer;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView titleBoldTV;

  /**
   * titleDotView and topAreaSeparator are held as plain View, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View titleDotView;

  @NonNull
  public final TextView titleRegularTV;

  @NonNull
  public final TextView titleTotalTV;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topAreaSeparator;

  @NonNull
  public final FlexboxLayout topBarLayout;

  /**
   * topBarMessageTitleTV is typed AppCompatTextView rather than TextView, so AppCompat-specific
   * methods are reachable without casting.
   */
  @NonNull
  public final AppCompatTextView topBarMessageTitleTV;

  private FragmentLiveQuestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout liveTopArea, @NonNull LinearLayout mainTitleContainer,
      @NonNull MyRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView titleBoldTV, @NonNull View titleDotView, @NonNull TextView titleRegularTV,
      @NonNull TextView titleTotalTV, @NonNull Toolbar toolbar, @NonNull View topAreaSeparator,
      @NonNull FlexboxLayout topBarLayout, @NonNull AppCompatTextView topBarMessageTitleTV) {
    this.rootView = rootView;
    this.liveTopArea = liveTopArea;
    this.mainTitleContainer = mainTitleContainer;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
    this.titleBoldTV = titleBoldTV;
    this.titleDotView = titleDotView;
    this.titleRegularTV = titleRegularTV;
    this.titleTotalTV = titleTotalTV;
    this.toolbar = toolbar;
    this.topAreaSeparator = topAreaSeparator;
    this.topBarLayout = topBarLayout;
    this.topBarMessageTitleTV = topBarMessageTitleTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the result is this RelativeLayout, not
    // parent, and it is then added by hand. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveQuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order. For example, if titleBoldTV were absent, the first four
      // succeed, the fifth breaks, and id holds R.id.titleBoldTV for the message.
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

      id = R.id.recyclerView;
      // The declared type of each variable casts the lookup result, so an id bound to a view of
      // another class throws ClassCastException instead of reaching the null check.
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.titleBoldTV;
      TextView titleBoldTV = ViewBindings.findChildViewById(rootView, id);
      if (titleBoldTV == null) {
        break missingId;
      }

      id = R.id.titleDotView;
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

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar, as the
      // imports show.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topAreaSeparator;
      View topAreaSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topAreaSeparator == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      // FlexboxLayout comes from the flexbox library, so the layout element for topBarLayout must
      // be that class.
      FlexboxLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.topBarMessageTitleTV;
      AppCompatTextView topBarMessageTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (topBarMessageTitleTV == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all twelve lookups succeed, and the cast
      // throws if the layout's root has another type.
      return new FragmentLiveQuestionsBinding((RelativeLayout) rootView, liveTopArea,
          mainTitleContainer, recyclerView, swipeContainer, titleBoldTV, titleDotView, titleRegularTV,
          titleTotalTV, toolbar, topAreaSeparator, topBarLayout, topBarMessageTitleTV);
    }
    // id is the last value assigned before the break, which is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
