/*
 * Binds the additional_info_rows layout: a LinearLayout root holding four TextViews, a Button, a
 * NumberPickerView, three RadioGroups and six RadioButtons. bind looks up fifteen ids in turn and
 * stops at the first one that has no view. Once all of them are found, it builds the binding and
 * reuses the root itself as scrollView. inflate only loads the layout, attaches it if asked and
 * passes the root to bind, so both entry points enforce the same checks.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.melbevel.hebrew.R;

public final class AdditionalInfoRowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionInfoRowBirthYear;

  @NonNull
  public final TextView additionInfoRowCustom;

  @NonNull
  public final TextView additionInfoRowGender;

  @NonNull
  public final TextView additionInfoRowMarital;

  @NonNull
  public final Button finishButton;

  /**
   * This type comes from the numberpickerview library, so the view with this id must be that
   * class; any other type throws ClassCastException in bind.
   */
  @NonNull
  public final NumberPickerView numberPicker;

  /**
   * Each RadioButton and RadioGroup is found by its own id searched from the root. bind does not
   * check which group holds which button.
   */
  @NonNull
  public final RadioButton radioButtonCustomAshkenazi;

  @NonNull
  public final RadioButton radioButtonCustomSephardic;

  @NonNull
  public final RadioButton radioButtonGenderFemale;

  @NonNull
  public final RadioButton radioButtonGenderMale;

  @NonNull
  public final RadioButton radioButtonMaritalStatusMarried;

  @NonNull
  public final RadioButton radioButtonMaritalStatusSingle;

  @NonNull
  public final RadioGroup radioGroupCustom;

  @NonNull
  public final RadioGroup radioGroupGender;

  @NonNull
  public final RadioGroup radioGroupMaritalStatus;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by an id
   * lookup, so it can never cause the missing-view error.
   */
  @NonNull
  public final LinearLayout scrollView;

  private AdditionalInfoRowsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionInfoRowBirthYear, @NonNull TextView additionInfoRowCustom,
      @NonNull TextView additionInfoRowGender, @NonNull TextView additionInfoRowMarital,
      @NonNull Button finishButton, @NonNull NumberPickerView numberPicker,
      @NonNull RadioButton radioButtonCustomAshkenazi,
      @NonNull RadioButton radioButtonCustomSephardic,
      @NonNull RadioButton radioButtonGenderFemale, @NonNull RadioButton radioButtonGenderMale,
      @NonNull RadioButton radioButtonMaritalStatusMarried,
      @NonNull RadioButton radioButtonMaritalStatusSingle, @NonNull RadioGroup radioGroupCustom,
      @NonNull RadioGroup radioGroupGender, @NonNull RadioGroup radioGroupMaritalStatus,
      @NonNull LinearLayout scrollView) {
    // bind supplies every argument only after its null check passes, so none of these final fields
    // is null once constructed.
    this.rootView = rootView;
    this.additionInfoRowBirthYear = additionInfoRowBirthYear;
    this.additionInfoRowCustom = additionInfoRowCustom;
    this.additionInfoRowGender = additionInfoRowGender;
    this.additionInfoRowMarital = additionInfoRowMarital;
    this.finishButton = finishButton;
    this.numberPicker = numberPicker;
    this.radioButtonCustomAshkenazi = radioButtonCustomAshkenazi;
    this.radioButtonCustomSephardic = radioButtonCustomSephardic;
    this.radioButtonGenderFemale = radioButtonGenderFemale;
    this.radioButtonGenderMale = radioButtonGenderMale;
    this.radioButtonMaritalStatusMarried = radioButtonMaritalStatusMarried;
    this.radioButtonMaritalStatusSingle = radioButtonMaritalStatusSingle;
    this.radioGroupCustom = radioGroupCustom;
    this.radioGroupGender = radioGroupGender;
    this.radioGroupMaritalStatus = radioGroupMaritalStatus;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoRowsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalInfoRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only lets it supply layout params. The root is added
    // below, and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.additional_info_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalInfoRowsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id always holds the id currently being looked up, so after a break it identifies the missing
    // view. Only the first absent view in this order is reported; for example, if finishButton and
    // radioGroupGender are both absent, the error names finishButton.
    missingId: {
      id = R.id.additionInfoRowBirthYear;
      TextView additionInfoRowBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoRowBirthYear == null) {
        break missingId;
      }

      id = R.id.additionInfoRowCustom;
      TextView additionInfoRowCustom = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoRowCustom == null) {
        break missingId;
      }

      id = R.id.additionInfoRowGender;
      TextView additionInfoRowGender = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoRowGender == null) {
        break missingId;
      }

      id = R.id.additionInfoRowMarital;
      TextView additionInfoRowMarital = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoRowMarital == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      // The lookup is generic, so a view with this id that is not a NumberPickerView fails with
      // ClassCastException on assignment rather than with the missing-view error.
      id = R.id.numberPicker;
      NumberPickerView numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.radioButtonCustomAshkenazi;
      RadioButton radioButtonCustomAshkenazi = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCustomAshkenazi == null) {
        break missingId;
      }

      id = R.id.radioButtonCustomSephardic;
      RadioButton radioButtonCustomSephardic = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCustomSephardic == null) {
        break missingId;
      }

      id = R.id.radioButtonGenderFemale;
      RadioButton radioButtonGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGenderFemale == null) {
        break missingId;
      }

      id = R.id.radioButtonGenderMale;
      RadioButton radioButtonGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGenderMale == null) {
        break missingId;
      }

      id = R.id.radioButtonMaritalStatusMarried;
      RadioButton radioButtonMaritalStatusMarried = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMaritalStatusMarried == null) {
        break missingId;
      }

      id = R.id.radioButtonMaritalStatusSingle;
      RadioButton radioButtonMaritalStatusSingle = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMaritalStatusSingle == null) {
        break missingId;
      }

      id = R.id.radioGroupCustom;
      RadioGroup radioGroupCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCustom == null) {
        break missingId;
      }

      id = R.id.radioGroupGender;
      RadioGroup radioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGender == null) {
        break missingId;
      }

      id = R.id.radioGroupMaritalStatus;
      RadioGroup radioGroupMaritalStatus = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMaritalStatus == null) {
        break missingId;
      }

      // The cast comes after all fifteen lookups have passed. If the root is not a LinearLayout,
      // it throws ClassCastException instead of the missing-view error.
      LinearLayout scrollView = (LinearLayout) rootView;

      // The root is cast again for rootView, so rootView and scrollView are the same object.
      return new AdditionalInfoRowsBinding((LinearLayout) rootView, additionInfoRowBirthYear,
          additionInfoRowCustom, additionInfoRowGender, additionInfoRowMarital, finishButton,
          numberPicker, radioButtonCustomAshkenazi, radioButtonCustomSephardic,
          radioButtonGenderFemale, radioButtonGenderMale, radioButtonMaritalStatusMarried,
          radioButtonMaritalStatusSingle, radioGroupCustom, radioGroupGender,
          radioGroupMaritalStatus, scrollView);
    }
    // The message carries the full resource name of the first missing id; for example, if
    // numberPicker is absent it ends in id/numberPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
