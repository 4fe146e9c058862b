/*
 * Final step of a password reset: the user types a new password twice, it is checked on the
 * device, and then it is sent to the server together with a user id and a reset token. The id and
 * token arrive as intent extras from `ResetPasswordVerifyActivity` and are read once in
 * `onCreate`. One flag, saved across recreation, controls whether both fields show plain or masked
 * text. On success the success screen opens; on failure the server's message is shown both inline
 * and as a toast.
 */
package com.melbevel.hebrew.login;

import android.content.Intent;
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

public class ResetPasswordActivity extends BaseActivity {
    private EditText oPassword1ET, oPassword2ET;
    private Button oRevealPasswordButton;
    private TextView oErrorTV;

    private boolean mIsVisiblePassword = false;
    private int mRequestResetUserId;
    private String mResetPasswordToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        Intent intent = getIntent();
        // The default is -1 when the extra is missing, and that value is passed unchanged to
        // `resetPassword`.
        mRequestResetUserId = intent.getIntExtra("requestResetUserId", -1);
        mResetPasswordToken = intent.getStringExtra("resetPasswordToken");

        oPassword1ET = mFindViewById(R.id.password1ET);
        oPassword2ET = mFindViewById(R.id.password2ET);
        oRevealPasswordButton = mFindViewById(R.id.revealPasswordButton);
        oErrorTV = mFindViewById(R.id.errorTV);

        // Only a restored flag needs applying here. On first creation nothing is changed, so the
        // fields look as the layout defines them.
        if (savedInstanceState != null) {
            mIsVisiblePassword = savedInstanceState.getBoolean("isVisiblePassword");
            updateVisiblePassword();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isVisiblePassword", mIsVisiblePassword);
        super.onSaveInstanceState(savedInstanceState);
    }

    void showError(String error) {
        // Null or empty input hides the error view, so `showError(inputError())` clears an earlier
        // error once the input becomes valid.
        if (Util.isStringEmpty(error)) {
            oErrorTV.setVisibility(View.GONE);
            return;
        }
        oErrorTV.setVisibility(View.VISIBLE);
        oErrorTV.setText(error);
    }

    /**
     * Checks run in order and the first failure wins. For example, "abc" with "abcdef" reports the
     * new password as too short, not as a mismatch. Each password needs at least 6 characters, and
     * null means the input is valid.
     */
    String inputError() {
        String password1 = oPassword1ET.getText().toString();
        String password2 = oPassword2ET.getText().toString();
        if (password1.length() < 6) {
            return getString(R.string.newPasswordIsTooShort);
        }
        if (password2.length() < 6) {
            return getString(R.string.confirmPasswordIsTooShort);
        }
        if (!password1.equals(password2)) {
            return getString(R.string.newPasswordAndConfirmPasswordDontMatch);
        }
        return null;
    }

    public void revealPasswordButtonClicked(View view) {
        mIsVisiblePassword = !mIsVisiblePassword;
        updateVisiblePassword();
    }

    void updateVisiblePassword() {
        if (mIsVisiblePassword) {
            // `HideReturnsTransformationMethod` shows the text plainly, while
            // `PasswordTransformationMethod` masks it.
            oPassword1ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oPassword2ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.hidePassword);
        } else {
            oPassword1ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oPassword2ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.revealPassword);
        }

        // keep cursor
        oPassword1ET.setSelection(oPassword1ET.getText().length());
        oPassword2ET.setSelection(oPassword2ET.getText().length());
    }

    public void resetPasswordButtonClicked(View view) {
        String error = inputError();
        showError(error);
        // The method stops before dismissing the keyboard or showing the spinner, so a local error
        // never starts a request.
        if (error != null) return;

        Util.dismissKeyboard(this);
        showLoadingSpinner();
        // Only the first field is sent, since `inputError` has already shown that the second one
        // equals it.
        String password = oPassword1ET.getText().toString();

        mWebAPI.resetPassword(this, mRequestResetUserId, mResetPasswordToken, password, (success, response, errorCode) -> {
            hideLoadingSpinner();

            // A response that arrives after the screen has gone from view is dropped, with no
            // navigation and no toast.
            if (!MyApplication.isActivityVisible()) return;

            if (success) {
                // This screen stays on the back stack below the success screen, which later
                // removes it by returning to login with `CLEAR_TOP`.
                startActivity(new Intent(this, ResetPasswordSuccessActivity.class));
            } else {
                String message = JSONUtil.getString(response, "message");
                showError(message);
                mThemeUtil.showProminentToast(message, this, true);
            }
        });
    }
}
