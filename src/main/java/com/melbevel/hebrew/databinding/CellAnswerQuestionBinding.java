/*
 * Wraps one inflated answer-and-question cell, holding typed references to 27 child views plus the
 * root, so callers avoid repeated id lookups. Both inflate methods build the view tree from the
 * layout resource and pass it to bind. bind looks up each required child in a fixed order and
 * calls the private constructor only when every lookup succeeds. The first absent id stops the
 * search and is reported by its resource name, so a partly filled binding is never returned. All
 * fields are final, so a binding stays tied to the view tree it was built from.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellAnswerQuestionBinding implements ViewBinding {

  /**
   * Top view of the inflated layout and the value getRoot returns. bind fills it with the same
   * object as contentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton askTV;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextView categoryNamesTV;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it and getRoot always refer
   * to one LinearLayout.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView dateTV;

  @NonNull
  public final TextView followTV;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final ImageView loveIV;

  @NonNull
  public final LinearLayout nameArea;

  @NonNull
  public final TextView posterNameTV;

  /**
   * The qq-prefixed fields form a second set parallel to the unprefixed title, detail, date,
   * poster name, visibility, dot and image-list views. bind resolves them by their own ids, so
   * both sets must exist in the layout.
   */
  @NonNull
  public final LinearLayout qqContentView;

  @NonNull
  public final TextView qqDateTV;

  @NonNull
  public final RecyclerView qqImageRecyclerView;

  @NonNull
  public final TextView qqPosterNameTV;

  @NonNull
  public final TextView qqTheDetailTV;

  @NonNull
  public final TextView qqTheTitleTV;

  @NonNull
  public final View qqTitleDotView;

  @NonNull
  public final View qqTitleDotView2;

  @NonNull
  public final TextView qqVisibilityTV;

  @NonNull
  public final LinearLayout saveButton;

  @NonNull
  public final TextView theDetailTV;

  @NonNull
  public final TextView theTitleTV;

  @NonNull
  public final View titleDotView;

  @NonNull
  public final View titleDotView2;

  @NonNull
  public final TextView totalSavedTV;

  @NonNull
  public final TextView typeIndicatorTV;

  @NonNull
  public final ImageView verifiedIV;

  @NonNull
  public final TextView visibilityTV;

  /**
   * Private, so only bind creates instances, and every argument has already passed its null check
   * by then. Arguments are stored as given, with no further validation.
   */
  private CellAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton askTV, @NonNull LinearLayout categoryContainer, @NonNull TextView categoryNamesTV,
      @NonNull LinearLayout contentView, @NonNull TextView dateTV, @NonNull TextView followTV,
      @NonNull RecyclerView imageRecyclerView, @NonNull ImageView loveIV, @NonNull LinearLayout nameArea,
      @NonNull TextView posterNameTV, @NonNull LinearLayout qqContentView, @NonNull TextView qqDateTV,
      @NonNull RecyclerView qqImageRecyclerView, @NonNull TextView qqPosterNameTV,
      @NonNull TextView qqTheDetailTV, @NonNull TextView qqTheTitleTV, @NonNull View qqTitleDotView,
      @NonNull View qqTitleDotView2, @NonNull TextView qqVisibilityTV, @NonNull LinearLayout saveButton,
      @NonNull TextView theDetailTV, @NonNull TextView theTitleTV, @NonNull View titleDotView,
      @NonNull View titleDotView2, @NonNull TextView totalSavedTV, @NonNull TextView typeIndicatorTV,
      @NonNull ImageView verifiedIV, @NonNull TextView visibilityTV) {
    this.rootView = rootView;
    this.askTV = askTV;
    this.categoryContainer = categoryContainer;
    this.categoryNamesTV = categoryNamesTV;
    this.contentView = contentView;
    this.dateTV = dateTV;
    this.followTV = followTV;
    this.imageRecyclerView = imageRecyclerView;
    this.loveIV = loveIV;
    this.nameArea = nameArea;
    this.posterNameTV = posterNameTV;
    this.qqContentView = qqContentView;
    this.qqDateTV = qqDateTV;
    this.qqImageRecyclerView = qqImageRecyclerView;
    this.qqPosterNameTV = qqPosterNameTV;
    this.qqTheDetailTV = qqTheDetailTV;
    this.qqTheTitleTV = qqTheTitleTV;
    this.qqTitleDotView = qqTitleDotView;
    this.qqTitleDotView2 = qqTitleDotView2;
    this.qqVisibilityTV = qqVisibilityTV;
    this.saveButton = saveButton;
    this.theDetailTV = theDetailTV;
    this.theTitleTV = theTitleTV;
    this.titleDotView = titleDotView;
    this.titleDotView2 = titleDotView2;
    this.totalSavedTV = totalSavedTV;
    this.typeIndicatorTV = typeIndicatorTV;
    this.verifiedIV = verifiedIV;
    this.visibilityTV = visibilityTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have nothing to resolve against and
   * are dropped. The view is left detached for the caller to attach later.
   */
  @NonNull
  public static CellAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater turns the root's layout attributes into layout params for that
   * parent, while false defers attaching until after inflation. When attachToParent is true,
   * parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static CellAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Returns a binding only if every required child is found, and throws NullPointerException
   * naming the first missing id otherwise. It throws ClassCastException if rootView is not a
   * LinearLayout, or if a found view is not of its field's type.
   */
  @NonNull
  public static CellAnswerQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // The labeled block sends every failed lookup to the shared error path below, with id still
    // holding the id being searched. Only the return at the end of the block avoids that path.
    missingId: {
      id = R.id.askTV;
      // findChildViewById returns null rather than throwing when no matching view is found, which
      // the null check relies on.
      ImageButton askTV = ViewBindings.findChildViewById(rootView, id);
      if (askTV == null) {
        break missingId;
      }

      id = R.id.categoryContainer;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryNamesTV;
      TextView categoryNamesTV = ViewBindings.findChildViewById(rootView, id);
      if (categoryNamesTV == null) {
        break missingId;
      }

      // The root cast sits after the first three lookups. A root of the wrong type therefore
      // surfaces as ClassCastException only if askTV, categoryContainer and categoryNamesTV were
      // all found; otherwise the missing-id error wins.
      LinearLayout contentView = (LinearLayout) rootView;

      // Order decides the error text: if both dateTV and followTV are absent, the search stops
      // here and the message names dateTV only.
      id = R.id.dateTV;
      TextView dateTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTV == null) {
        break missingId;
      }

      id = R.id.followTV;
      TextView followTV = ViewBindings.findChildViewById(rootView, id);
      if (followTV == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.loveIV;
      ImageView loveIV = ViewBindings.findChildViewById(rootView, id);
      if (loveIV == null) {
        break missingId;
      }

      id = R.id.nameArea;
      LinearLayout nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.posterNameTV;
      TextView posterNameTV = ViewBindings.findChildViewById(rootView, id);
      if (posterNameTV == null) {
        break missingId;
      }

      id = R.id.qqContentView;
      LinearLayout qqContentView = ViewBindings.findChildViewById(rootView, id);
      if (qqContentView == null) {
        break missingId;
      }

      id = R.id.qqDateTV;
      TextView qqDateTV = ViewBindings.findChildViewById(rootView, id);
      if (qqDateTV == null) {
        break missingId;
      }

      id = R.id.qqImageRecyclerView;
      RecyclerView qqImageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (qqImageRecyclerView == null) {
        break missingId;
      }

      id = R.id.qqPosterNameTV;
      TextView qqPosterNameTV = ViewBindings.findChildViewById(rootView, id);
      if (qqPosterNameTV == null) {
        break missingId;
      }

      id = R.id.qqTheDetailTV;
      TextView qqTheDetailTV = ViewBindings.findChildViewById(rootView, id);
      if (qqTheDetailTV == null) {
        break missingId;
      }

      id = R.id.qqTheTitleTV;
      TextView qqTheTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (qqTheTitleTV == null) {
        break missingId;
      }

      id = R.id.qqTitleDotView;
      View qqTitleDotView = ViewBindings.findChildViewById(rootView, id);
      if (qqTitleDotView == null) {
        break missingId;
      }

      id = R.id.qqTitleDotView2;
      View qqTitleDotView2 = ViewBindings.findChildViewById(rootView, id);
      if (qqTitleDotView2 == null) {
        break missingId;
      }

      id = R.id.qqVisibilityTV;
      TextView qqVisibilityTV = ViewBindings.findChildViewById(rootView, id);
      if (qqVisibilityTV == null) {
        break missingId;
      }

      id = R.id.saveButton;
      LinearLayout saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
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

      id = R.id.titleDotView;
      View titleDotView = ViewBindings.findChildViewById(rootView, id);
      if (titleDotView == null) {
        break missingId;
      }

      id = R.id.titleDotView2;
      View titleDotView2 = ViewBindings.findChildViewById(rootView, id);
      if (titleDotView2 == null) {
        break missingId;
      }

      id = R.id.totalSavedTV;
      TextView totalSavedTV = ViewBindings.findChildViewById(rootView, id);
      if (totalSavedTV == null) {
        break missingId;
      }

      id = R.id.typeIndicatorTV;
      TextView typeIndicatorTV = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicatorTV == null) {
        break missingId;
      }

      id = R.id.verifiedIV;
      ImageView verifiedIV = ViewBindings.findChildViewById(rootView, id);
      if (verifiedIV == null) {
        break missingId;
      }

      id = R.id.visibilityTV;
      TextView visibilityTV = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTV == null) {
        break missingId;
      }

      // The root is cast a second time here. Since contentView is that same object, the binding
      // holds one LinearLayout in two fields.
      return new CellAnswerQuestionBinding((LinearLayout) rootView,
          askTV, categoryContainer, categoryNamesTV, contentView, dateTV, followTV,
          imageRecyclerView, loveIV, nameArea, posterNameTV, qqContentView,
          qqDateTV, qqImageRecyclerView, qqPosterNameTV, qqTheDetailTV, qqTheTitleTV,
          qqTitleDotView, qqTitleDotView2, qqVisibilityTV, saveButton, theDetailTV,
          theTitleTV, titleDotView, titleDotView2, totalSavedTV, typeIndicatorTV,
          verifiedIV, visibilityTV);
    }
    // getResourceName returns the full package:type/entry form, so a missing dateTV yields a
    // message ending in id/dateTV after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
