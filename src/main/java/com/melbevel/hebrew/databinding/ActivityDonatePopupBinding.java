/*
 * Binds the activity_donate_popup layout to typed fields, giving callers direct access to its
 * list, buttons, amount entry views and labels. The inflate methods create the view tree and hand
 * its root to bind. A caller may also call bind on a root it inflated itself. bind looks up each
 * required child by ID in order and either returns a complete binding or throws for the first ID
 * it cannot find.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.MyRecyclerView;

/**
 * A view binding for the activity_donate_popup.xml layout file. Provides direct references to all
 * widgets with an ID through public fields.
 *
 * @see androidx.viewbinding.ViewBinding
 */
public final class ActivityDonatePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as MyRecyclerView, so the element with this ID in the layout must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView buttonsRecyclerView;

  /**
   * bind looks this up with the ID cancel_button, whose spelling differs from the field name.
   */
  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView currencyTV;

  @NonNull
  public final Button donateButton;

  @NonNull
  public final Button otherAmountButton;

  @NonNull
  public final LinearLayout otherAmountChosenLL;

  @NonNull
  public final EditText otherAmountET;

  @NonNull
  public final LinearLayout otherAmountLL;

  @NonNull
  public final TextView otherAmountNotChosenTV;

  @NonNull
  public final TextView perMonthTV;

  /**
   * Not a child: bind assigns the root itself here, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView theDetailTV;

  @NonNull
  public final TextView theTitleTV;

  private ActivityDonatePopupBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView buttonsRecyclerView, @NonNull ImageButton cancelButton,
      @NonNull TextView currencyTV, @NonNull Button donateButton, @NonNull Button otherAmountButton,
      @NonNull LinearLayout otherAmountChosenLL, @NonNull EditText otherAmountET,
      @NonNull LinearLayout otherAmountLL, @NonNull TextView otherAmountNotChosenTV,
      @NonNull TextView perMonthTV, @NonNull LinearLayout rootContainer,
      @NonNull ScrollView scrollView, @NonNull TextView theDetailTV, @NonNull TextView theTitleTV) {
    this.rootView = rootView;
    this.buttonsRecyclerView = buttonsRecyclerView;
    this.cancelButton = cancelButton;
    this.currencyTV = currencyTV;
    this.donateButton = donateButton;
    this.otherAmountButton = otherAmountButton;
    this.otherAmountChosenLL = otherAmountChosenLL;
    this.otherAmountET = otherAmountET;
    this.otherAmountLL = otherAmountLL;
    this.otherAmountNotChosenTV = otherAmountNotChosenTV;
    this.perMonthTV = perMonthTV;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.theDetailTV = theDetailTV;
    this.theTitleTV = theTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonatePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root is detached, and its XML layout
    // parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonatePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root rather than the parent. Attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_donate_popup, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonatePopupBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it names the lookup that failed.
    int id;
    // Lookups run in a fixed order. The first null breaks out, so only the earliest missing view
    // is reported even if several are absent.
    missingId: {
      id = R.id.buttonsRecyclerView;
      MyRecyclerView buttonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currencyTV;
      TextView currencyTV = ViewBindings.findChildViewById(rootView, id);
      if (currencyTV == null) {
        break missingId;
      }

      id = R.id.donateButton;
      Button donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      id = R.id.otherAmountButton;
      Button otherAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (otherAmountButton == null) {
        break missingId;
      }

      id = R.id.otherAmountChosenLL;
      LinearLayout otherAmountChosenLL = ViewBindings.findChildViewById(rootView, id);
      if (otherAmountChosenLL == null) {
        break missingId;
      }

      id = R.id.otherAmountET;
      EditText otherAmountET = ViewBindings.findChildViewById(rootView, id);
      if (otherAmountET == null) {
        break missingId;
      }

      id = R.id.otherAmountLL;
      LinearLayout otherAmountLL = ViewBindings.findChildViewById(rootView, id);
      if (otherAmountLL == null) {
        break missingId;
      }

      id = R.id.otherAmountNotChosenTV;
      TextView otherAmountNotChosenTV = ViewBindings.findChildViewById(rootView, id);
      if (otherAmountNotChosenTV == null) {
        break missingId;
      }

      id = R.id.perMonthTV;
      TextView perMonthTV = ViewBindings.findChildViewById(rootView, id);
      if (perMonthTV == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-ID message.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.theDetailTV;
      TextView theDetailTV = ViewBindings.findChildViewById(rootView, id);
      if (theDetailTV == null) {
        break missingId;
      }

      id = R.id.theTitleTV;
      TextView theTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (theTitleTV == null) {
        break missingId;
      }

      // rootContainer and the first argument are the same cast root object.
      return new ActivityDonatePopupBinding((LinearLayout) rootView, buttonsRecyclerView,
          cancelButton, currencyTV, donateButton, otherAmountButton, otherAmountChosenLL,
          otherAmountET, otherAmountLL, otherAmountNotChosenTV, perMonthTV, rootContainer,
          scrollView, theDetailTV, theTitleTV);
    }
    // Reached only by a break. The numeric ID is converted to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
