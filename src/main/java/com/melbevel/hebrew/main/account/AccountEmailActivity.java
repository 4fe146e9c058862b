/*
 * Shows the user's current email address and lets them type a new one. When the account has a
 * password, it must also be entered. The update button stays disabled until the typed email
 * differs from the stored one, is a valid email address, and, for password accounts, the password
 * is at least 6 characters. Tapping update asks the server to check the change. On success it
 * opens AccountUpdateVerifyActivity with the new email, and that screen confirms the code. This
 * activity is not finished, so it stays underneath the verify screen.
 */
package com.melbevel.hebrew.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;

public class AccountEmailActivity extends BaseActivity {
    private EditText oEmailET;
    private Button oUpdateButton;
    private EditText oPasswordET;
    private Button oRevealPasswordButton;
    private TextView oInfoTV;

    /**
     * Whether the password is shown as plain text; it is saved across recreation under
     * "isVisiblePassword".
     */
    private boolean mIsVisiblePassword;
    /**
     * False for accounts without a password; the password field and reveal button are then hidden
     * and the password rule is skipped.
     */
    private boolean mHasPassword = true;
    /**
     * Email stored for the current user when the screen opened; an unchanged entry is rejected by
     * isInputValid.
     */
    private String oldEmail;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_email);

        User user = mDb.getCurrentUser();

        mHasPassword = Util.isTrue(user.has_password, true);
        oldEmail = user.email;

        // Must run after mHasPassword is set, because initOutlets decides from it whether the
        // password views exist.
        initOutlets();

        if (savedInstanceState == null) {
            mIsVisiblePassword = false;
            oUpdateButton.setEnabled(false);
            oInfoTV.setVisibility(View.GONE);
            // The text watcher is already attached, so this triggers textFieldChanges. The text
            // equals oldEmail, so the button stays disabled.
            oEmailET.setText(oldEmail);
        } else {
            mIsVisiblePassword = savedInstanceState.getBoolean("isVisiblePassword");
            // The EditText restores its own text, but the transformation method and the button
            // label must be reapplied from the saved flag.
            updateVisiblePassword();
        }
    }

    void initOutlets() {
        {
            TextView textView = mFindViewById(R.id.subjectTV);
            textView.setText(R.string.editEmail);
        }
        oEmailET = mFindViewById(R.id.emailET);
        oUpdateButton = mFindViewById(R.id.updateButton);
        oPasswordET = mFindViewById(R.id.passwordET);
        oRevealPasswordButton = mFindViewById(R.id.revealPasswordButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        // events
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { textFieldChanges(); }
        };
        oEmailET.addTextChangedListener(tw);
        // The keyboard's Done key submits only when the input is valid; otherwise returning false
        // leaves the default Done handling.
        oEmailET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isInputValid()) {
                    oUpdateButton.performClick();
                    return true;
                }
            }
            return false;
        });
        if (mHasPassword) {
            oPasswordET.addTextChangedListener(tw);
        } else {
            oPasswordET.setVisibility(View.GONE);
            oRevealPasswordButton.setVisibility(View.GONE);
        }
    }

    //MARK: Methods
    String getTypedEmail() {
        return oEmailET.getText().toString().trim();
    }

    boolean isInputValid() {
        String email = getTypedEmail();
        String password = oPasswordET.getText().toString();
        return !email.equals(oldEmail) && Util.isValidEmail(email) &&
                (!mHasPassword || password.length() >= 6);
    }

    /**
     * Any edit also hides the server error shown by a failed update.
     */
    void textFieldChanges() {
        oUpdateButton.setEnabled(isInputValid());
        oInfoTV.setVisibility(View.GONE);
        if (mHasPassword) {
            // INVISIBLE rather than GONE keeps the button's layout space while the password is
            // empty, so the field does not shift when it appears.
            int vis = (oPasswordET.getText().toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            if (oRevealPasswordButton.getVisibility() != vis) {
                oRevealPasswordButton.setVisibility(vis);
            }
        }
    }

    //MARK: Click
    public void revealPasswordButtonClicked(View v) {
        mIsVisiblePassword = !mIsVisiblePassword;
        updateVisiblePassword();
    }

    void updateVisiblePassword() {
        if (mIsVisiblePassword) {
            oPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.hidePassword);
        } else {
            oPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.revealPassword);
        }

        // keep cursor
        oPasswordET.setSelection(oPasswordET.getText().length());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isVisiblePassword", mIsVisiblePassword);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void updateButtonClicked(View v) {
        oInfoTV.setVisibility(View.GONE);
        Util.dismissKeyboard(this);

        showLoadingSpinner();
        String typedEmail = getTypedEmail();
        // Accounts without a password send an empty string.
        String password = (mHasPassword ? oPasswordET.getText().toString() : "");
        mWebAPI.checkChangingInfo(this, typedEmail, LoginType.EMAIL, password, null, (success, json, error) -> {

            // The spinner is hidden before the visibility check, so it is cleared even when the
            // result is ignored.
            hideLoadingSpinner();

            // Results that arrive while no activity is visible are dropped, so no screen is
            // started and no view is updated.
            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                Intent i = new Intent(this,
                        AccountUpdateVerifyActivity.class);
                i.putExtra("verifyType", LoginType.EMAIL.value);
                i.putExtra("verifyInfo", typedEmail);
                startActivity(i);
            } else {
                // The server's message is shown twice, as a toast and in oInfoTV below the form,
                // until the next edit hides it.
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true /* isError */);
                oInfoTV.setVisibility(View.VISIBLE);
                oInfoTV.setText(message);
            }
        });
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
