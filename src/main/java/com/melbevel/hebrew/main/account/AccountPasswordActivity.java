/*
 * Lets the user change their password, or set one when the stored user has none. mHasPassword,
 * read once in onCreate, decides whether the current-password field is shown, validated and sent.
 * On update, checkValidInput walks the fields in order and stops at the first error, marking that
 * field red and showing the message. Only when every field passes is the request sent, and success
 * records has_password on the current user and closes. The reveal button toggles
 * mIsVisiblePassword, which is kept across recreation through the saved state.
 */
package com.melbevel.hebrew.main.account;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

import java.util.ArrayList;

public class AccountPasswordActivity extends BaseActivity {
    private EditText oCurrentPasswordET;
    private EditText oNewPasswordET;
    private EditText oConfirmNewPasswordET;
    private Button oRevealPasswordButton;
    private TextView oInfoTV;
    /**
     * Whether passwords show as plain text; saved under "isVisiblePassword" and read back in
     * onCreate.
     */
    private boolean mIsVisiblePassword = false;
    private boolean mHasPassword = true;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password);

        // Read before initOutlets, which needs it to pick the title and to decide whether to hide
        // the current-password field.
        mHasPassword = Util.isTrue(mDb.getCurrentUser().has_password, true);

        initOutlets();

        if (savedInstanceState == null) {
            oInfoTV.setVisibility(View.GONE);
        } else {
            mIsVisiblePassword = savedInstanceState.getBoolean("isVisiblePassword");

            // Reapplies the restored flag to the fields and to the reveal button's label.
            updateVisiblePassword();
        }
    }

    //MARK: Methods
    void updateInfoLabel(String error) {
        if (Util.isStringEmpty(error)) {
            oInfoTV.setVisibility(View.GONE);
            return;
        }
        oInfoTV.setVisibility(View.VISIBLE);
        oInfoTV.setText(error);
    }

    /**
     * Highlights only errorTF and resets every other field. Passing null for both, as
     * checkValidInput does on success, clears all highlights and hands null to updateInfoLabel.
     */
    void updateErrorTF(EditText errorTF, String error) {
        ArrayList<EditText> ets = getAllTextFields();
        for (int i = 0; i < ets.size(); i++) {
            EditText et = ets.get(i);

            if (et == errorTF) {
                updateETBackground(et, true);
            } else {
                updateETBackground(et, false);
            }
        }
        updateInfoLabel(error);
    }

    void updateETBackground(EditText et, boolean isError) {
        if (isError) {
            et.setBackgroundResource(mThemeUtil.editTextBackgroundErrorDrawable());
        } else {
            et.setBackgroundResource(mThemeUtil.editTextBackgroundDrawable());
        }
    }

    /**
     * The order sets which error is reported first: new, then confirm, then current. The
     * current-password field is left out when the user has no password.
     */
    ArrayList<EditText> getAllTextFields() {
        ArrayList<EditText> ets = new ArrayList<>();
        ets.add(oNewPasswordET);
        ets.add(oConfirmNewPasswordET);
        if (mHasPassword) {
            ets.add(oCurrentPasswordET);
        }
        return ets;
    }

    /**
     * Returns the message for the first rule this field fails, or null, and as a side effect
     * paints its background. Example: new "abcdef" with confirm "abcdeg" passes the six-character
     * rule and fails the match rule.
     */
    String isEditTextError(EditText et) {
        String error = null;
        if (et == oNewPasswordET) {
            String ntf = et.getText().toString();
            if (ntf.length() < 6) {
                error = getString(R.string.newPasswordIsTooShort);
            }
        } else if (et == oConfirmNewPasswordET) {
            String ctf = et.getText().toString();
            if (ctf.length() < 6) {
                error = getString(R.string.confirmPasswordIsTooShort);
            } else if (!ctf.equals(oNewPasswordET.getText().toString())) {
                error = getString(R.string.newPasswordAndConfirmPasswordDontMatch);
            }
        } else if (et == oCurrentPasswordET) {
            if (et.getText().toString().length() < 6) {
                error = getString(R.string.currentPasswordIsTooShort);
            }
        }
        if (error == null) {
            updateETBackground(et, false);
        } else {
            updateETBackground(et, true);
        }

        return error;
    }

    /**
     * Stops at the first failing field, so only one message shows at a time, and opens the
     * keyboard on that field.
     */
    boolean checkValidInput() {
        ArrayList<EditText> ets = getAllTextFields();
        for (int i = 0; i < ets.size(); i++) {
            EditText et = ets.get(i);

            String error = isEditTextError(et);
            if (error != null) {
                updateErrorTF(et, error);
                Util.openSoftKeyboard(this, et);

                return false;
            }
        }

        updateErrorTF(null, null);
        return true;
    }

    void initOutlets() {
        {
            TextView textView = mFindViewById(R.id.subjectTV);
            textView.setText(getString(mHasPassword ? R.string.editPassword : R.string.createPassword));
        }
        oCurrentPasswordET = mFindViewById(R.id.currentPasswordET);
        oNewPasswordET = mFindViewById(R.id.newPasswordET);
        oConfirmNewPasswordET = mFindViewById(R.id.confirmNewPasswordET);
        oRevealPasswordButton = mFindViewById(R.id.revealPasswordButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        if (mHasPassword) {
            oCurrentPasswordET.setVisibility(View.VISIBLE);
        } else {
            oCurrentPasswordET.setVisibility(View.GONE);
        }
    }

    //MARK: Click
    public void revealPasswordButtonClicked(View v) {
        mIsVisiblePassword = !mIsVisiblePassword;
        updateVisiblePassword();
    }

    /**
     * Each field gets the plain or masked transformation; the current-password field is touched
     * only when it is in use.
     */
    void updateVisiblePassword() {
        if (mIsVisiblePassword) {
            oNewPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oConfirmNewPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.hidePassword);

            if (mHasPassword) {
                oCurrentPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else {
            oNewPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oConfirmNewPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.revealPassword);

            if (mHasPassword) {
                oCurrentPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // keep cursor
        oNewPasswordET.setSelection(oNewPasswordET.getText().length());
        oConfirmNewPasswordET.setSelection(oConfirmNewPasswordET.getText().length());
        if (mHasPassword) {
            oCurrentPasswordET.setSelection(oCurrentPasswordET.getText().length());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isVisiblePassword", mIsVisiblePassword);
        super.onSaveInstanceState(savedInstanceState);
    }

    //MARK: Click
    public void updateButtonClicked(View v) {
        // Nothing is sent until every field validates; checkValidInput has already shown the
        // error.
        if (!checkValidInput()) return;

        oInfoTV.setVisibility(View.GONE);
        Util.dismissKeyboard(this);

        showLoadingSpinner();

        // An empty old password is sent when the user is creating a first password.
        String oldPassword = (mHasPassword ? oCurrentPasswordET.getText().toString() : "");
        String newPassword = oNewPasswordET.getText().toString();

        mWebAPI.updatePassword(this, newPassword, oldPassword, (success, json, error) -> {

            hideLoadingSpinner();

            // The spinner is hidden first, then all UI work is skipped if the screen is no longer
            // shown.
            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                mDb.beginTransaction();
                // After success the user has a password, so the next visit asks for the current
                // one.
                mDb.getCurrentUser().has_password = true;
                mDb.commitTransaction();
                finish();
            } else {
                String message = JSONUtil.getString(json, "message");
                updateInfoLabel(message);
                // error
                mThemeUtil.showProminentToast(message, this, true /* isError */);
            }
        });
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
