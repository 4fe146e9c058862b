/*
 * Collects the user's gender, custom, marital status and optional birth year, then saves them
 * through the web API and, on success, into the locally stored current user. Initial selections
 * come from the stored user on a fresh start, or from the saved bundle after recreation, before
 * initOutlets builds the controls from them. Each radio group and the year picker writes its field
 * and calls updateFinishButton, which enables the finish button only when gender, custom and
 * marital status are all known. The screen that opened this activity picks the layout, the button
 * text, what happens after saving and what back does.
 */
package com.melbevel.hebrew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.GenderType;
import com.melbevel.hebrew.data.types.MaritalStatusType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import java.util.Calendar;

public class AdditionalInfoActivity extends BaseActivity {

    /**
     * The int value of the opening screen is passed in the intent extra and kept in the saved
     * bundle, so it must stay stable.
     */
    public enum FromScreenType {
        RegisterScreen(0), QuestionListScreen(1), SettingsScreen(2);
        public final int value;
        private FromScreenType(int value) { this.value = value; }
        public static FromScreenType fromInt(int value) {
            // Only 0 and 1 are matched; any other int, such as 7, becomes SettingsScreen.
            return value == RegisterScreen.value ? RegisterScreen :
                    (value == QuestionListScreen.value ? QuestionListScreen :
                            SettingsScreen);
        }
    }

    /**
     * A value of 0 means no birth year was given, which matches picker index 0.
     */
    private int mSelectedBirthYear;
    private GenderType mSelectedGender;
    private MaritalStatusType mSelectedMaritalStatus;
    private QuestionType mSelectedCustom;
    private FromScreenType mFromScreenType;
    /**
     * Index 0 holds the "not provided" text and indexes 1 onward hold year strings, newest first.
     */
    private String[] mPickerDisplayValues;
    private Button oFinishButton;

    private final static int mMinAge = 12;
    private final static int mMinBirthYear = 1900;
    /**
     * Static, but recomputed on every onCreate from the current calendar year minus mMinAge.
     */
    private static int mMaxBirthYear;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because both the default birth year and the picker's range depend on it.
        mMaxBirthYear = Calendar.getInstance().get(Calendar.YEAR) - mMinAge;

        int fromScreenTypeInt;

        if (savedInstanceState == null) {
            User u = mDb.getCurrentUser(true);
            mSelectedGender = u.getGender();
            mSelectedBirthYear = u.birthYear;
            // With no stored year, the default is 22 years before the current year (mMinAge 12
            // plus 10).
            if (mSelectedBirthYear == 0) {
                mSelectedBirthYear = mMaxBirthYear - 10; // default to 10 years before the latest allowed year
            }
            mSelectedCustom = u.getCustom();
            mSelectedMaritalStatus = u.getMaritalStatus();

            Intent fromIntent = getIntent();
            // A missing extra is treated as SettingsScreen.
            fromScreenTypeInt = fromIntent.getIntExtra("fromScreenType", FromScreenType.SettingsScreen.value);
        }
        else {
            // These keys and int encodings must match what onSaveInstanceState writes.
            mSelectedBirthYear = savedInstanceState.getInt("selectedBirthYear");
            mSelectedCustom = QuestionType.fromInt(savedInstanceState.getInt("selectedCustom"));
            mSelectedGender = GenderType.fromInt(savedInstanceState.getInt("selectedGender"));
            mSelectedMaritalStatus = MaritalStatusType.fromInt(savedInstanceState.getInt("selectedMaritalStatus"));

            fromScreenTypeInt = savedInstanceState.getInt("fromScreenType");
        }

        mFromScreenType = FromScreenType.fromInt(fromScreenTypeInt);
        // Register and question-list flows share one layout; only settings uses its own.
        setContentView(mFromScreenType == FromScreenType.SettingsScreen ?
                        R.layout.activity_settings_additional_info :
                        R.layout.activity_register_additional_info
        );
        // Needs both the layout and the selection fields set, since it reads views and pre-checks
        // buttons from the fields.
        initOutlets();

        // The buttons are pre-checked before their listeners are attached, so no listener has run
        // yet and the initial state is set here.
        updateFinishButton();
    }

    void updateFinishButton()
    {
        boolean enabled = (mSelectedMaritalStatus != MaritalStatusType.UNKNOWN) &&
                          (mSelectedCustom != QuestionType.UNKNOWN) &&
                (mSelectedGender != GenderType.UNKNOWN);
        oFinishButton.setEnabled(enabled);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Save the current selections
        savedInstanceState.putInt("selectedBirthYear", mSelectedBirthYear);
        savedInstanceState.putInt("selectedCustom", mSelectedCustom.value);
        savedInstanceState.putInt("selectedGender", mSelectedGender.value);
        savedInstanceState.putInt("selectedMaritalStatus", mSelectedMaritalStatus.value);

        savedInstanceState.putInt("fromScreenType", mFromScreenType.value);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }


    void initOutlets() {
        RadioButton rbMale = mFindViewById(R.id.radioButtonGenderMale);
        RadioButton rbFemale = mFindViewById(R.id.radioButtonGenderFemale);
        RadioButton rbAshkenazi = mFindViewById(R.id.radioButtonCustomAshkenazi);
        RadioButton rbSephardic = mFindViewById(R.id.radioButtonCustomSephardic);
        RadioButton rbSingle = mFindViewById(R.id.radioButtonMaritalStatusSingle);
        RadioButton rbMarried = mFindViewById(R.id.radioButtonMaritalStatusMarried);

        oFinishButton = mFindViewById(R.id.finishButton);
        oFinishButton.setOnClickListener(this::finishButtonClicked);

        // Settings reuses the form with a different title and an "update" label on the finish
        // button.
        if (mFromScreenType == FromScreenType.SettingsScreen) {
            TextView oSubject = mFindViewById(R.id.subjectTV);
            oSubject.setText(R.string.additionalInfo);
            oFinishButton.setText(R.string.update);
        }


        // An UNKNOWN value leaves both buttons unchecked, so the finish button stays disabled
        // until the user picks one.
        if (mSelectedGender == GenderType.MALE) {
            rbMale.setChecked(true);
        }
        else if (mSelectedGender == GenderType.FEMALE) {
            rbFemale.setChecked(true);
        }

        if (mSelectedCustom == QuestionType.ASHKENAZI) {
            rbAshkenazi.setChecked(true);
        }
        else if (mSelectedCustom == QuestionType.SEPHARDIC) {
            rbSephardic.setChecked(true);
        }

        if (mSelectedMaritalStatus == MaritalStatusType.SINGLE) {
            rbSingle.setChecked(true);
        }
        else if (mSelectedMaritalStatus == MaritalStatusType.MARRIED) {
            rbMarried.setChecked(true);
        }

        RadioGroup rgGender = mFindViewById(R.id.radioGroupGender);
        // Any checked id other than the female button counts as male; the two groups below follow
        // the same two-way rule.
        rgGender.setOnCheckedChangeListener((group, id) -> {
            if (id == R.id.radioButtonGenderFemale) {
                mSelectedGender = GenderType.FEMALE;
            }
            else {
                mSelectedGender = GenderType.MALE;
            }
            updateFinishButton();
        });

        RadioGroup rgCustom = mFindViewById(R.id.radioGroupCustom);
        rgCustom.setOnCheckedChangeListener((group, id) -> {
            if (id == R.id.radioButtonCustomAshkenazi) {
                mSelectedCustom = QuestionType.ASHKENAZI;
            }
            else {
                mSelectedCustom = QuestionType.SEPHARDIC;
            }
            updateFinishButton();
        });

        RadioGroup rgMaritalStatus = mFindViewById(R.id.radioGroupMaritalStatus);
        rgMaritalStatus.setOnCheckedChangeListener((group, id) -> {
            if (id == R.id.radioButtonMaritalStatusSingle) {
                mSelectedMaritalStatus = MaritalStatusType.SINGLE;
            }
            else {
                mSelectedMaritalStatus = MaritalStatusType.MARRIED;
            }
            updateFinishButton();
        });


        // Index 0 is "not provided", followed by the years from newest to oldest
        mPickerDisplayValues = new String[mMaxBirthYear - mMinBirthYear + 2];
        // The array length is the year count (max − min + 1) plus this slot; with max 100 years
        // after min that is 101 + 1 = 102.
        mPickerDisplayValues[0] = getString(R.string.notProvided);

        // Stays 0, showing "not provided", when no year in range equals the selected year,
        // including a selected year of 0.
        int selectedIndex = 0;
        int index = 1;
        // Index i holds year mMaxBirthYear − (i − 1); for example index 1 is the max year and
        // index 3 is two years earlier.
        for (int year = mMaxBirthYear; year >= mMinBirthYear; year--) {
            mPickerDisplayValues[index] = String.valueOf(year);
            if (year == mSelectedBirthYear) {
                selectedIndex = index;
            }
            index++;
        }

        final NumberPickerView numberPicker = mFindViewById(R.id.numberPicker);
        Typeface rubikfont = Typeface.createFromAsset(getAssets(), "Rubik-Bold.ttf");
        numberPicker.setContentTextTypeface(rubikfont);
        numberPicker.setDisplayedValuesAndPickedIndex(mPickerDisplayValues, selectedIndex, false);
        // newVal is an index into mPickerDisplayValues, so a year is recovered by parsing its
        // string, while index 0 maps back to 0.
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (newVal == 0) {
                mSelectedBirthYear = 0;
            }
            else {
                String yearStr = mPickerDisplayValues[newVal];
                mSelectedBirthYear = Integer.valueOf(yearStr);
            }

            updateFinishButton();
        });
    }

    public void cancelButtonClicked(View v)
    {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void finishButtonClicked(View v) {

        Util.dismissKeyboard(this);

        showLoadingSpinner();

        // The four current selections are sent together, and the callback runs when the request
        // completes.
        mWebAPI.updateAdditionalInfo(this, mSelectedGender, mSelectedMaritalStatus, mSelectedBirthYear, mSelectedCustom,
                (success, json, status) -> {
                    hideLoadingSpinner();
                    // If the app is not visible when the reply arrives, nothing is written locally
                    // and no navigation happens, even on success.
                    if (!MyApplication.isActivityVisible()) {
                        return;
                    }

                    if (success) {
                        // Realm objects are changed only inside a write transaction; all four
                        // fields are committed at once.
                        mDb.mRealm.beginTransaction();
                        User u = mDb.getCurrentUser();
                        u.setMaritalStatus(mSelectedMaritalStatus);
                        u.setGender(mSelectedGender);
                        u.setCustom(mSelectedCustom);
                        u.birthYear = mSelectedBirthYear;
                        mDb.mRealm.commitTransaction();

                        // After registration the task is cleared and the main tabs start fresh, so
                        // back cannot return here; other callers get RESULT_OK.
                        if (mFromScreenType == FromScreenType.RegisterScreen) {
                            Intent myIntent = new Intent(this, MainTabBarActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(myIntent);
                        }
                        else {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        return;
                    }

                    // From the question list, a failed save still closes the screen with
                    // RESULT_OK, without updating the local user.
                    if (mFromScreenType == FromScreenType.QuestionListScreen) {
                        // Ignore and close.
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    }

                    // Other failures show the server's message and keep the form open so the user
                    // can try again.
                    String message = JSONUtil.getString(json, "message");
                    mThemeUtil.showProminentToast(message, this, true);
                });
    }


    @Override
    public void myOnBackPressed()
    {
        // In the register and question-list flows, back sends the whole task to the background
        // instead of leaving this screen without saving.
        if (mFromScreenType == FromScreenType.RegisterScreen || mFromScreenType == FromScreenType.QuestionListScreen) {
            this.moveTaskToBack(true);
        }
        else {
            super.myOnBackPressed();
        }
    }
}
