/*
 * Holds typed references to the views of the activity_ask_edit_question layout, so callers reach
 * them without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which pass the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up each required view by resource ID in a fixed order and builds the binding only
 * when every lookup succeeds. Otherwise it throws, naming the first ID it could not find. All
 * fields are final, so one instance stays tied to the single view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

/** A ViewBinding for activity_ask_edit_question.xml */
public final class ActivityAskEditQuestionBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind stores this same LinearLayout in the public rootView field too,
   * so both refer to one object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageButton addImageBtn;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton deleteQQButton;

  @NonNull
  public final EditText detailET;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout qqContentView;

  @NonNull
  public final TextView qqDateTV;

  /**
   * Typed as the AndroidX RecyclerView, so the element with this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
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

  /**
   * Not found by a child lookup: bind fills it from the cast root view, so it is present whenever
   * bind returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subjectTV;

  @NonNull
  public final EditText titleET;

  @NonNull
  public final LinearLayout visibilityContainer;

  @NonNull
  public final TextView visibilitySCInfoTV;

  @NonNull
  public final Button visibilitySCPrivate;

  @NonNull
  public final Button visibilitySCPublic;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityAskEditQuestionBinding(@NonNull LinearLayout rootView_,
      @NonNull ImageButton addImageBtn, @NonNull Button cancelButton,
      @NonNull LinearLayout container, @NonNull ImageButton deleteQQButton,
      @NonNull EditText detailET, @NonNull Button doneButton,
      @NonNull LinearLayout qqContentView, @NonNull TextView qqDateTV,
      @NonNull RecyclerView qqImageRecyclerView, @NonNull TextView qqPosterNameTV,
      @NonNull TextView qqTheDetailTV, @NonNull TextView qqTheTitleTV,
      @NonNull View qqTitleDotView, @NonNull View qqTitleDotView2,
      @NonNull TextView qqVisibilityTV, @NonNull LinearLayout rootView,
      @NonNull ScrollView scrollView, @NonNull TextView subjectTV, @NonNull EditText titleET,
      @NonNull LinearLayout visibilityContainer, @NonNull TextView visibilitySCInfoTV,
      @NonNull Button visibilitySCPrivate, @NonNull Button visibilitySCPublic) {
    this.rootView_ = rootView_;
    this.addImageBtn = addImageBtn;
    this.cancelButton = cancelButton;
    this.container = container;
    this.deleteQQButton = deleteQQButton;
    this.detailET = detailET;
    this.doneButton = doneButton;
    this.qqContentView = qqContentView;
    this.qqDateTV = qqDateTV;
    this.qqImageRecyclerView = qqImageRecyclerView;
    this.qqPosterNameTV = qqPosterNameTV;
    this.qqTheDetailTV = qqTheDetailTV;
    this.qqTheTitleTV = qqTheTitleTV;
    this.qqTitleDotView = qqTitleDotView;
    this.qqTitleDotView2 = qqTitleDotView2;
    this.qqVisibilityTV = qqVisibilityTV;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.subjectTV = subjectTV;
    this.titleET = titleET;
    this.visibilityContainer = visibilityContainer;
    this.visibilitySCInfoTV = visibilitySCInfoTV;
    this.visibilitySCPrivate = visibilitySCPrivate;
    this.visibilitySCPublic = visibilitySCPublic;
  }

  /**
   * The return type is narrowed to LinearLayout because bind casts the root to that class before
   * constructing the binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container, and nothing is attached.
   */
  @NonNull
  public static ActivityAskEditQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskEditQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent. A non-null parent still lets the inflater build layout parameters that suit it.
    View root = inflater.inflate(R.layout.activity_ask_edit_question, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskEditQuestionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the resource ID of
    // the lookup that failed.
    int id;
    // Each step records an ID, searches beneath rootView for it, and breaks out on null. Reaching
    // the return means all required views were found. For example, if detailET is absent, the
    // first five lookups succeed and the break leaves id set to R.id.detailET.
    missingId: {
      id = R.id.addImageBtn;
      ImageButton addImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (addImageBtn == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deleteQQButton;
      ImageButton deleteQQButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteQQButton == null) {
        break missingId;
      }

      id = R.id.detailET;
      EditText detailET = ViewBindings.findChildViewById(rootView, id);
      if (detailET == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException here instead of producing the missing-ID error.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subjectTV;
      TextView subjectTV = ViewBindings.findChildViewById(rootView, id);
      if (subjectTV == null) {
        break missingId;
      }

      id = R.id.titleET;
      EditText titleET = ViewBindings.findChildViewById(rootView, id);
      if (titleET == null) {
        break missingId;
      }

      id = R.id.visibilityContainer;
      LinearLayout visibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (visibilityContainer == null) {
        break missingId;
      }

      id = R.id.visibilitySCInfoTV;
      TextView visibilitySCInfoTV = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySCInfoTV == null) {
        break missingId;
      }

      id = R.id.visibilitySCPrivate;
      Button visibilitySCPrivate = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySCPrivate == null) {
        break missingId;
      }

      id = R.id.visibilitySCPublic;
      Button visibilitySCPublic = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySCPublic == null) {
        break missingId;
      }

      // The root goes in twice: directly as the private root, and through the local cast copy as
      // the public rootView field.
      return new ActivityAskEditQuestionBinding((LinearLayout) rootView, addImageBtn, cancelButton,
          container, deleteQQButton, detailET, doneButton, qqContentView, qqDateTV,
          qqImageRecyclerView, qqPosterNameTV, qqTheDetailTV, qqTheTitleTV, qqTitleDotView,
          qqTitleDotView2, qqVisibilityTV, rootView_, scrollView, subjectTV, titleET,
          visibilityContainer, visibilitySCInfoTV, visibilitySCPrivate, visibilitySCPublic);
    }
    // Reached only through a break. getResourceName turns the stored numeric ID into its
    // package:type/entry name, so the message points at the layout entry rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
