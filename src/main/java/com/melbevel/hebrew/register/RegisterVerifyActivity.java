/*
 * Final registration step: the user types the code sent to their email or phone and submits it for
 * verification. The channel is inferred from the current user in the database: a non-empty email
 * means email, otherwise phone. A 60-second countdown keeps the resend button disabled. Resending,
 * which needs a Play Integrity token for phone, restarts the countdown, and a successful verify
 * cancels it and opens the additional-info screen. The cut-off flag arrives as an intent extra and
 * survives recreation through the saved state.
 */
package com.melbevel.hebrew.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melbevel.hebrew.AdditionalInfoActivity;
import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.StringCompletionHandler;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;

public class RegisterVerifyActivity extends BaseActivity {
    private Button oVerifyButton, oResendCodeButton;
    private EditText oCodeET;
    private TextView oInfoTV;

    /**
     * Resend countdown; restartTimer replaces it and onDestroy cancels it, so it stops updating
     * views once the activity is gone.
     */
    private CountDownTimer mTimer;
    private boolean mCutOffRegistration;
    private User currentUser;
    /**
     * Set by initTexts and passed to resendCode; it also decides whether a resend first fetches an
     * integrity token.
     */
    private LoginType mRegistrationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        initOutlets();
        // currentUser must be present here, because initTexts and doSubmit read its fields.
        currentUser = mDb.getCurrentUser();
        if (savedInstanceState == null) {
            mCutOffRegistration = getIntent().getBooleanExtra("cutOffRegistration", false);
        } else {
            mCutOffRegistration = savedInstanceState.getBoolean("cutOffRegistration", false);
        }
        initTexts();
        // The timer restarts on every creation, including after rotation, so the countdown begins
        // again from the full duration.
        restartTimer();
        textFieldChanges();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("cutOffRegistration", mCutOffRegistration);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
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
        // Runs for 61 seconds with 1-second ticks; the extra second and the minus one in onTick
        // make the label count down from about 60 and enable resend at zero. E.g. 61000 ms left
        // shows 60, and 1500 ms left gives 0 and enables the button.
        mTimer = new CountDownTimer((duration * 1000) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsUntilFinished = ((int) (millisUntilFinished / 1000)) - 1;
                if (secondsUntilFinished <= 0) {
                    oResendCodeButton.setText(R.string.resendCode);
                    oResendCodeButton.setEnabled(true);
                } else {
                    String format = getString(R.string.resendCodeWithFormat);
                    String text = String.format(format, secondsUntilFinished);
                    oResendCodeButton.setText(text);
                }
            }
            @Override
            public void onFinish() {
                // The button is also enabled in onFinish, in case the last tick did not reach
                // zero.
                oResendCodeButton.setText(R.string.resendCode);
                oResendCodeButton.setEnabled(true);
            }
        }.start();
    }
    void initTexts() {
        String formatTemplate, textParam;

        // Email wins when it is non-empty; otherwise the stored phone number is formatted for
        // display.
        if (currentUser.email != null && currentUser.email.length() > 0) {
            textParam = currentUser.email;
            mRegistrationType = LoginType.EMAIL;
            formatTemplate = getString(R.string.weHaveSentAVerificationEmailCode);
        } else {
            mRegistrationType = LoginType.PHONE;
            formatTemplate = getString(R.string.weHaveSentAVerificationPhoneCode);
            textParam = PhoneNumberUtils.formatNumber(currentUser.phone, null, null);
        }

        int color = ContextCompat.getColor(this, R.color.infoColor);
        String fullText = String.format(formatTemplate, textParam);
        // BufferType.SPANNABLE makes getText return a Spannable, so the colour span can be applied
        // in place.
        oInfoTV.setText(fullText, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable) oInfoTV.getText();
        // Colours the first occurrence of the email or phone number within the sentence.
        int start = fullText.indexOf(textParam);
        ForegroundColorSpan fontColorSpan;
        fontColorSpan = new ForegroundColorSpan(color);
        s.setSpan(fontColorSpan, start, start + textParam.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    void initOutlets() {
        oCodeET = mFindViewById(R.id.passwordET);
        oResendCodeButton = mFindViewById(R.id.resendCodeButton);
        oVerifyButton = mFindViewById(R.id.verifyButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        oCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                textFieldChanges();
            }
        });
        // Done submits only with a valid code; otherwise returning false hands the action back to
        // the keyboard.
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
    void textFieldChanges() {
        boolean isEnabled = isCodeValid();
        oVerifyButton.setEnabled(isEnabled);
    }
    boolean isCodeValid() {
        // Any trimmed input of four or more characters enables Verify; the server checks the
        // actual content.
        return oCodeET.getText().toString().trim().length() >= 4;
    }
    public void cancelButtonClicked(View view) {
        if (mCutOffRegistration) {
            Util.log("Should Logout");
        }
        finish();
    }
    public void verifyButtonClicked(View view) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();
        String code = oCodeET.getText().toString().trim();

        mWebAPI.verifyUser(this, code, (success, response, statusCode) -> {
            hideLoadingSpinner();
            if (!MyApplication.isActivityVisible())
                return;
            if (success) {
                // The timer is cancelled and cleared before leaving, so it stops updating the
                // resend button.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                Intent intent = new Intent(this, AdditionalInfoActivity.class);
                // Tells the next screen it was opened from registration, using the enum's int
                // value.
                intent.putExtra("fromScreenType", AdditionalInfoActivity.FromScreenType.RegisterScreen.value);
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
        // Uses the same token flow as registration: only phone resends wait for a Play Integrity
        // token, and the handler forwards it whatever its success flag.
        if (mRegistrationType == LoginType.PHONE) {
            checkPlayIntegrity(new StringCompletionHandler() {
                @Override
                public void handle(boolean success, String playIntegrityToken) {
                    doSubmit(playIntegrityToken);
                }
            });
        } else {
            doSubmit(null);
        }
    }
    void doSubmit(String playIntegrityToken) {
        mWebAPI.resendCode(this, currentUser.uid, mRegistrationType, playIntegrityToken, (success, response, statusCode) -> {
            hideLoadingSpinner();
            if (!MyApplication.isActivityVisible())
                return;
            if (success) {
                restartTimer();
            } else {
                // Status 404 or 429 leaves resend disabled with no countdown; any other failure
                // restarts the countdown, as success does.
                if (statusCode == 404 || statusCode == 429) {
                    oResendCodeButton.setEnabled(false);
                } else {
                    restartTimer();
                }
                String message = JSONUtil.getString(response, "message");
                mThemeUtil.showProminentToast(message, this, true);
            }
            // Verify is disabled after every resend result; the next edit of the code field
            // re-enables it through textFieldChanges.
            oVerifyButton.setEnabled(false);
        });
    }
}
