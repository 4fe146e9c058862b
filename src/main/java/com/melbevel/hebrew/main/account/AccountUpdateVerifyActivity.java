/*
 * Lets the user enter the verification code for a pending email or phone change. The type and the
 * new value arrive as intent extras from the screen that requested the change. A 60-second
 * countdown keeps the resend button disabled and shows the remaining seconds. Resending restarts
 * the countdown, and phone resends first obtain a Play Integrity token. Once the server accepts
 * the code, the new value is written to the local user record and the app returns to the existing
 * MainTabBarActivity.
 */
package com.melbevel.hebrew.main.account;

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
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.main.MainTabBarActivity;

public class AccountUpdateVerifyActivity extends BaseActivity {
    private EditText oCodeET;
    private Button oVerifyButton, oResendCodeButton;
    private TextView oInfoTV;

    /**
     * The single live countdown. It is cancelled before being replaced, on destroy, and on
     * successful verification, so no stale ticks touch the button.
     */
    private CountDownTimer mTimer;
    private LoginType mVerifyType;
    private String mVerifyInfo;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_update_verify);

        Intent intent = getIntent();
        // A missing "verifyType" extra falls back to PHONE.
        mVerifyType = LoginType.fromInt(intent.getIntExtra("verifyType", LoginType.PHONE.value));
        mVerifyInfo = intent.getStringExtra("verifyInfo");

        initOutlets();
        // The countdown starts on every creation, including recreation after rotation, so the
        // resend wait begins again.
        restartTimer();
        // Sets the verify button's initial enabled state from the code field.
        textFieldChanges();
    }

    void initOutlets() {
        {
            TextView textView = mFindViewById(R.id.subjectTV);
            textView.setText(mVerifyType == LoginType.EMAIL ? R.string.editEmail : R.string.editPhone);
        }
        oCodeET = mFindViewById(R.id.codeET);
        oVerifyButton = mFindViewById(R.id.verifyButton);
        oResendCodeButton = mFindViewById(R.id.resendCodeButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        // The format string receives the email or phone number, so the user sees where the code
        // was sent.
        String format = getString(mVerifyType == LoginType.EMAIL ?
                R.string.weHaveSentAVerificationEmailCode : R.string.weHaveSentAVerificationPhoneCode);
        oInfoTV.setText(String.format(format, mVerifyInfo));

        // events
        oCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { textFieldChanges(); }
        });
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

    //MARK: Methods
    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from running against a destroyed activity's views.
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
        // The timer runs one second longer than the duration, and onTick subtracts one second. The
        // first tick reports about 61000 ms, which shows 61 - 1 = 60 seconds. Once fewer than 2000
        // ms remain, the integer division gives 1, so 1 - 1 = 0, and the button is enabled a tick
        // before onFinish.
        mTimer = new CountDownTimer((duration * 1000) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsUntilFinished = ((int) (millisUntilFinished / 1000)) - 1;
                if (secondsUntilFinished <= 0) {
                    oResendCodeButton.setText(R.string.resendCode);
                    oResendCodeButton.setEnabled(true);
                } else {
                    oResendCodeButton.setText(String.format(getString(R.string.resendCodeWithFormat), secondsUntilFinished));
                }
            }
            @Override
            public void onFinish() {
                // onFinish repeats the enable step in case the last tick did not reach zero.
                oResendCodeButton.setText(R.string.resendCode);
                oResendCodeButton.setEnabled(true);
            }
        }.start();
    }

    boolean isCodeValid() {
        // The code must be at least 4 characters after trimming; for example, " 123 " is only 3
        // and is rejected.
        return oCodeET.getText().toString().trim().length() >= 4;
    }

    void textFieldChanges() {
        oVerifyButton.setEnabled(isCodeValid());
    }

    //MARK: Click
    public void verifyButtonClicked(View v) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();

        String code = oCodeET.getText().toString().trim();
        mWebAPI.verifyInfoChanging(this, mVerifyInfo, mVerifyType, code, (success, json, error) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // The local user is updated inside a transaction only after the server has
                // confirmed the code, so a wrong code leaves the stored email or phone unchanged.
                mDb.beginTransaction();
                User user = mDb.getCurrentUser();
                if (mVerifyType == LoginType.EMAIL) {
                    user.email = mVerifyInfo;
                } else {
                    user.phone = mVerifyInfo;
                }
                mDb.commitTransaction();

                // back to the account tab
                Intent intent = new Intent(this, MainTabBarActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings the existing tab bar activity forward and
                // removes the activities above it, such as the edit screen. finish then closes
                // this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true /* isError */);
            }
        });
    }

    public void resendCodeButtonClicked(View v) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();

        // Only phone resends first request a Play Integrity token; email resends pass null.
        if (mVerifyType == LoginType.PHONE) {
            checkPlayIntegrity(new StringCompletionHandler() {
                @Override
                public void handle(boolean success, String playIntegrityToken) {
                    // Whatever token the handler delivers is passed on, so the request is always
                    // sent.
                    doResend(playIntegrityToken);
                }
            });
        } else {
            doResend(null);
        }
    }

    void doResend(String playIntegrityToken) {
        mWebAPI.resendCodeForInfoChanging(this, mVerifyInfo, mVerifyType, playIntegrityToken, (success, json, statusCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                restartTimer();
            } else {
                // For status 404 or 429 the resend button stays disabled with no countdown, so it
                // cannot be tapped again on this screen. Other failures restart the countdown like
                // a success.
                if (statusCode == 404 || statusCode == 429) {
                    oResendCodeButton.setEnabled(false);
                } else {
                    restartTimer();
                }
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true /* isError */);
            }
        });
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
