/*
 * Middle step of a password reset: the user enters the code that was sent by email or phone. The
 * code is verified with the server for the user id, and on success the returned token is handed to
 * `ResetPasswordActivity`. The email, phone, id and send-to type all come as extras from the
 * previous screen. A 60-second `CountDownTimer` keeps the resend button disabled, and every resend
 * response restarts it. The verify button is enabled only while the trimmed code has at least 4
 * characters; a text watcher keeps that state current, and the IME Done action follows the same
 * rule.
 */
package com.melbevel.hebrew.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.melbevel.hebrew.data.StringCompletionHandler;
import com.melbevel.hebrew.data.types.LoginType;

public class ResetPasswordVerifyActivity extends BaseActivity {
    private Button oVerifyButton, oResendCodeButton;
    private EditText oCodeET;
    private TextView oInfoTV;

    private CountDownTimer mTimer;
    private LoginType mRequestResetSendToType;
    private int mRequestResetUserId;
    private String mRequestResetSendToEmail;
    private String mRequestResetSendToPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_verify);

        Intent intent = getIntent();
        mRequestResetSendToEmail = intent.getStringExtra("requestResetSendToEmail");
        mRequestResetSendToPhone = intent.getStringExtra("requestResetSendToPhone");
        mRequestResetUserId = intent.getIntExtra("requestResetUserId", -1);
        // If the type extra is missing it defaults to `PHONE`, which selects the phone wording and
        // the Play Integrity check on resend.
        mRequestResetSendToType = LoginType.fromInt(intent.getIntExtra("requestResetSendToType", LoginType.PHONE.value));

        initOutlets();
        initTexts();
        // `restartTimer` needs `oResendCodeButton` from `initOutlets`. `textFieldChanges` then
        // sets the verify button's first state before anything is typed.
        restartTimer();
        textFieldChanges();
    }

    void initOutlets() {
        oCodeET = mFindViewById(R.id.codeET);
        oResendCodeButton = mFindViewById(R.id.resendCodeButton);
        oVerifyButton = mFindViewById(R.id.verifyButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        oCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { textFieldChanges(); }
        });
        // Done triggers verification only for a valid code. Returning false otherwise leaves the
        // action to the default handling.
        oCodeET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isCodeValid()) {
                    oVerifyButton.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    void initTexts() {
        String format, sentTo;
        if (mRequestResetSendToType == LoginType.EMAIL) {
            format = getString(R.string.weHaveSentAVerificationEmailCode);
            sentTo = mRequestResetSendToEmail;
        } else {
            format = getString(R.string.weHaveSentAVerificationPhoneCode);
            sentTo = mRequestResetSendToPhone;
        }
        // The chosen format string receives the email address or the phone number as its single
        // argument.
        oInfoTV.setText(String.format(format, sentTo));
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here so that no later tick updates the views of a destroyed
        // screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    void restartTimer() {
        long duration = 60;//seconds
        oResendCodeButton.setEnabled(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The timer runs for the duration plus one second because `onTick` subtracts one from the
        // whole seconds left. Ticks arrive every 1000 ms.
        mTimer = new CountDownTimer((duration * 1000) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsUntilFinished = ((int) (millisUntilFinished / 1000)) - 1;
                // Example: with 1500 ms left, `onTick` computes 1 - 1 = 0 and enables resend
                // before `onFinish` runs. `onFinish` then applies the same state again.
                if (secondsUntilFinished <= 0) {
                    oResendCodeButton.setText(R.string.resendCode);
                    oResendCodeButton.setEnabled(true);
                } else {
                    oResendCodeButton.setText(String.format(getString(R.string.resendCodeWithFormat), secondsUntilFinished));
                }
            }
            @Override
            public void onFinish() {
                oResendCodeButton.setText(R.string.resendCode);
                oResendCodeButton.setEnabled(true);
            }
        }.start();
    }

    void textFieldChanges() {
        oVerifyButton.setEnabled(isCodeValid());
    }

    boolean isCodeValid() {
        // Only the length is checked, after trimming. For example, " 12 3 " trims to "12 3", which
        // has length 4 and passes.
        return oCodeET.getText().toString().trim().length() >= 4;
    }

    public void cancelButtonClicked(View view) {
        finish();
    }

    public void verifyButtonClicked(View view) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();
        // The code is trimmed the same way `isCodeValid` measures it, so what is validated is
        // exactly what gets sent.
        String code = oCodeET.getText().toString().trim();

        mWebAPI.verifyResetPasswordCode(this, mRequestResetUserId, code, (success, response, errorCode) -> {
            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return;

            if (success) {
                // The timer is stopped before moving on, because this screen stays below
                // `ResetPasswordActivity` and would otherwise keep ticking while hidden.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("requestResetUserId", mRequestResetUserId);
                // The token from the response becomes the `resetPasswordToken` extra that
                // `ResetPasswordActivity` reads in `onCreate`.
                intent.putExtra("resetPasswordToken", JSONUtil.getString(response, "token"));
                startActivity(intent);
            } else {
                String message = JSONUtil.getString(response, "message");
                mThemeUtil.showProminentToast(message, this, true);
            }
        });
    }

    public void resendCodeButtonClicked(View view) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();

        // Only phone resends go through `checkPlayIntegrity`, and `doResend` runs whatever that
        // check's success flag is. Email resends pass a null token.
        if (mRequestResetSendToType == LoginType.PHONE) {
            checkPlayIntegrity(new StringCompletionHandler() {
                @Override
                public void handle(boolean success, String playIntegrityToken) {
                    doResend(playIntegrityToken);
                }
            });
        } else {
            doResend(null);
        }
    }

    void doResend(String playIntegrityToken) {
        mWebAPI.requestResetPassword(this, mRequestResetUserId, mRequestResetSendToType, playIntegrityToken, (success, response, errorCode) -> {
            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return;

            // Once the screen is visible, the timer restarts after both success and failure, so
            // resend is disabled for another 60 seconds either way.
            restartTimer();
            if (!success) {
                String message = JSONUtil.getString(response, "message");
                mThemeUtil.showProminentToast(message, this, true);
            }
        });
    }
}
