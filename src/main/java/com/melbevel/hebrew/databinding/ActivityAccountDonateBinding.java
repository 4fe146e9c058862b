/*
 * Binds the activity_account_donate layout: three amount Buttons, a cancel Button, a LinearLayout
 * used as the donate control with its title TextView, views for another amount, a SegmentedGroup
 * holding two RadioButtons, a badge ImageView and three more TextViews. inflate always ends in
 * bind. bind looks up the seventeen children by id, in the order written, and stops at the first
 * absent one. Once the constructor runs, every field is non-null. The root LinearLayout appears
 * both as private rootView_ for getRoot and as the public rootView field.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityAccountDonateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final Button amount1Button;

  @NonNull
  public final Button amount2Button;

  @NonNull
  public final Button amount3Button;

  @NonNull
  public final Button cancelButton;

  /**
   * Typed as LinearLayout, not Button, so click handling and the label go through this container
   * and donateButtonTitle, not through Button text methods.
   */
  @NonNull
  public final LinearLayout donateButton;

  @NonNull
  public final TextView donateButtonTitle;

  @NonNull
  public final LinearLayout otherAmountChosenLL;

  @NonNull
  public final EditText otherAmountET;

  @NonNull
  public final LinearLayout otherAmountLL;

  @NonNull
  public final TextView otherAmountNotChosenTV;

  @NonNull
  public final RadioButton recurringMonthly;

  @NonNull
  public final RadioButton recurringOnce;

  /**
   * SegmentedGroup comes from the info.hoang8f segmented library. Its two options,
   * recurringMonthly and recurringOnce, are found as separate fields and not through the group.
   */
  @NonNull
  public final SegmentedGroup recurringSG;

  /**
   * Same object as rootView_. Both come from the single view passed to bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView stripeBadgeIV;

  @NonNull
  public final TextView supportTitleTV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final TextView usdPerMoTV;

  private ActivityAccountDonateBinding(@NonNull LinearLayout rootView_,
      @NonNull Button amount1Button, @NonNull Button amount2Button, @NonNull Button amount3Button,
      @NonNull Button cancelButton, @NonNull LinearLayout donateButton,
      @NonNull TextView donateButtonTitle, @NonNull LinearLayout otherAmountChosenLL,
      @NonNull EditText otherAmountET, @NonNull LinearLayout otherAmountLL,
      @NonNull TextView otherAmountNotChosenTV, @NonNull RadioButton recurringMonthly,
      @NonNull RadioButton recurringOnce, @NonNull SegmentedGroup recurringSG,
      @NonNull LinearLayout rootView, @NonNull ImageView stripeBadgeIV,
      @NonNull TextView supportTitleTV, @NonNull TextView titleTV, @NonNull TextView usdPerMoTV) {
    this.rootView_ = rootView_;
    this.amount1Button = amount1Button;
    this.amount2Button = amount2Button;
    this.amount3Button = amount3Button;
    this.cancelButton = cancelButton;
    this.donateButton = donateButton;
    this.donateButtonTitle = donateButtonTitle;
    this.otherAmountChosenLL = otherAmountChosenLL;
    this.otherAmountET = otherAmountET;
    this.otherAmountLL = otherAmountLL;
    this.otherAmountNotChosenTV = otherAmountNotChosenTV;
    this.recurringMonthly = recurringMonthly;
    this.recurringOnce = recurringOnce;
    this.recurringSG = recurringSG;
    this.rootView = rootView;
    this.stripeBadgeIV = stripeBadgeIV;
    this.supportTitleTV = supportTitleTV;
    this.titleTV = titleTV;
    this.usdPerMoTV = usdPerMoTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAccountDonateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDonateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent when it is given. Attaching is done by hand afterward,
    // so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_account_donate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDonateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.amount1Button;
      Button amount1Button = ViewBindings.findChildViewById(rootView, id);
      if (amount1Button == null) {
        break missingId;
      }

      id = R.id.amount2Button;
      Button amount2Button = ViewBindings.findChildViewById(rootView, id);
      if (amount2Button == null) {
        break missingId;
      }

      id = R.id.amount3Button;
      Button amount3Button = ViewBindings.findChildViewById(rootView, id);
      if (amount3Button == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The lookup result is assigned to a LinearLayout. A layout whose donateButton id sits on a
      // view of another type fails with ClassCastException, not with the missing-view message.
      id = R.id.donateButton;
      LinearLayout donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      id = R.id.donateButtonTitle;
      TextView donateButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (donateButtonTitle == null) {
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

      id = R.id.recurringMonthly;
      RadioButton recurringMonthly = ViewBindings.findChildViewById(rootView, id);
      if (recurringMonthly == null) {
        break missingId;
      }

      id = R.id.recurringOnce;
      RadioButton recurringOnce = ViewBindings.findChildViewById(rootView, id);
      if (recurringOnce == null) {
        break missingId;
      }

      // The descendant search means the two RadioButtons resolve before their SegmentedGroup even
      // though they sit inside it.
      id = R.id.recurringSG;
      SegmentedGroup recurringSG = ViewBindings.findChildViewById(rootView, id);
      if (recurringSG == null) {
        break missingId;
      }

      // This cast sits between lookups. For a root that is a FrameLayout and lacks stripeBadgeIV,
      // the first thirteen lookups succeed, and then this line throws ClassCastException before
      // stripeBadgeIV is ever checked.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.stripeBadgeIV;
      ImageView stripeBadgeIV = ViewBindings.findChildViewById(rootView, id);
      if (stripeBadgeIV == null) {
        break missingId;
      }

      id = R.id.supportTitleTV;
      TextView supportTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (supportTitleTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.usdPerMoTV;
      TextView usdPerMoTV = ViewBindings.findChildViewById(rootView, id);
      if (usdPerMoTV == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (five
      // TextViews, four LinearLayouts, four Buttons), so swapping two of the same type still
      // compiles but puts the wrong view in a field.
      return new ActivityAccountDonateBinding((LinearLayout) rootView, amount1Button, amount2Button,
          amount3Button, cancelButton, donateButton, donateButtonTitle, otherAmountChosenLL,
          otherAmountET, otherAmountLL, otherAmountNotChosenTV, recurringMonthly, recurringOnce,
          recurringSG, rootView_, stripeBadgeIV, supportTitleTV, titleTV, usdPerMoTV);
    }
    // id holds the last id tried. If only usdPerMoTV is absent, sixteen lookups succeed and the
    // message ends with the resource name id/usdPerMoTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
