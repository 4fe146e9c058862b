/*
 * Collects the contact (phone or email) and password for a new account and submits them together
 * with the name passed in from the previous screen. The user toggles between phone and email mode,
 * and each mode switch or keystroke runs textFieldChanges, which re-checks the form and enables
 * Next. In phone mode a country code is picked through a launched list screen, and submission
 * first obtains a Play Integrity token; email mode submits straight away. A successful register
 * call logs in from the server response and opens the code verification screen. Mode, name,
 * country code and the reveal flag survive recreation through the saved state bundle.
 */
package com.melbevel.hebrew.register;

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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.StringCompletionHandler;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.phone_list.CountryCode;
import com.melbevel.hebrew.phone_list.PhoneListActivity;

public class RegisterEmailPhoneActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult; results from the launcher built in
     * initActivityLauncher are handled in that launcher's own callback.
     */
    private static final int PhoneListRequestCode = 1;

    /**
     * Current mode; it decides which input is shown, how validity is checked and whether doSubmit
     * builds a phone or an email contact.
     */
    private LoginType mRegisterType;
    private Button oPhoneCCButton, oRevealPasswordButton, oChangeLoginTypeButton, oNextButton;
    private EditText oPhoneET, oEmailET, oPasswordET;
    private TextView oTitleTV; //phone or email
    /**
     * Selected country code; updatePhoneCCButton and a phone submit both read its fields, so it
     * has to be set before either runs.
     */
    private CountryCode mPhoneCC;
    /**
     * Name chosen on the previous screen, received as the "registerName" extra and sent with the
     * register call.
     */
    private String mRegisterName;
    private boolean mIsVisiblePassword = false;
    private ActivityResultLauncher<Intent> mPhoneListLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_phone);
        initOutlets();
        // A fresh start defaults to phone mode and the device's default country; on recreation all
        // four values come back from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mRegisterType = LoginType.PHONE;
            mPhoneCC = CountryCode.getDefaultCountryCode(null, this);
            mRegisterName = getIntent().getStringExtra("registerName");
        } else {
            mRegisterType = LoginType.fromInt(savedInstanceState.getInt("registerType"));
            mPhoneCC = savedInstanceState.getParcelable("phoneCC");
            mRegisterName = savedInstanceState.getString("registerName");
            mIsVisiblePassword = savedInstanceState.getBoolean("isVisiblePassword");
            // Re-applies the restored reveal state to the password field and the button label.
            updateVisiblePassword();
        }
        updatePhoneCCButton();
        // Sets visibility, focus and labels for the current mode and refreshes the Next button.
        loginTypeChanged();
        initActivityLauncher();
    }
    void initActivityLauncher() {
        // phoneCCButtonClicked uses this launcher; a RESULT_OK reply carries the chosen country
        // under "phoneCC" and replaces the current one.
        mPhoneListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        mPhoneCC = result.getData().getParcelableExtra("phoneCC");
                        updatePhoneCCButton();
                    }
                });
    }
    void initOutlets() {
        oEmailET = mFindViewById(R.id.emailET);
        oPhoneET = mFindViewById(R.id.phoneET);
        oPasswordET = mFindViewById(R.id.passwordET);
        oPhoneCCButton = mFindViewById(R.id.phoneCCButton);
        oRevealPasswordButton = mFindViewById(R.id.revealPasswordButton);
        oChangeLoginTypeButton = mFindViewById(R.id.changeLoginTypeButton);
        oNextButton = mFindViewById(R.id.verifyButton);
        oTitleTV = mFindViewById(R.id.subjectTV);

        // One watcher is shared by all three fields, so any edit re-runs the reveal-button and
        // Next-button checks.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                textFieldChanges();
            }
        };

        oEmailET.addTextChangedListener(textWatcher);
        oPasswordET.addTextChangedListener(textWatcher);
        oPhoneET.addTextChangedListener(textWatcher);

        // Pressing Done on the password keyboard submits only when the form is valid; returning
        // false otherwise leaves the action to the keyboard.
        oPasswordET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isRegisterInfoValid()) {
                    oNextButton.performClick();
                    return true;
                }
            }
            return false;
        });
    }
    public void cancelButtonClicked(View view) {
        finish();
    }
    public void nextButtonClicked(View view) {
        Util.dismissKeyboard(this);
        showLoadingSpinner();
        // Phone registration waits for an integrity token before submitting, and the handler
        // forwards the token whatever its success flag; email submits with a null token.
        if (mRegisterType == LoginType.PHONE) {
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
        String contact;
        boolean isEmail;
        if (mRegisterType == LoginType.PHONE) {
            isEmail = false;
            // The phone contact is "+" followed by the country code and the cleaned number, e.g.
            // code 44 with cleaned number 7700900123 gives +447700900123.
            String phone = Util.clearPhoneNumber(oPhoneET.getText().toString().trim());
            contact = "+" + mPhoneCC.code + phone;
        } else {
            isEmail = true;
            contact = oEmailET.getText().toString().trim();
        }

        // The password is sent exactly as typed, without trimming.
        String password = oPasswordET.getText().toString();

        mWebAPI.register(this, mRegisterName, contact, isEmail, password, playIntegrityToken, (success, response, statusCode) -> {
            // The spinner is hidden before the visibility check so it is never left showing; if
            // the app is not visible nothing else happens.
            hideLoadingSpinner();
            if (!MyApplication.isActivityVisible())
                return;
            if (success) {
                // On success the app logs in from the response, then opens the code verification
                // screen.
                loginFromServerResponse(response);
                Intent intent = new Intent(this, RegisterVerifyActivity.class);
                startActivity(intent);
            } else {
                // On failure the server's "message" field is shown as a toast.
                String message = JSONUtil.getString(response, "message");
                mThemeUtil.showProminentToast(message, this, true);
            }
        });
    }
    /**
     * Toggles between the two modes; any mode other than email switches to email.
     */
    public void changeLoginTypeButtonClicked(View view) {
        if (mRegisterType == LoginType.EMAIL) {
            mRegisterType = LoginType.PHONE;
        } else {
            mRegisterType = LoginType.EMAIL;
        }
        loginTypeChanged();
    }
    void loginTypeChanged() {
        if (mRegisterType == LoginType.EMAIL) {
            oPhoneCCButton.setVisibility(View.GONE);
            oPhoneET.setVisibility(View.GONE);
            oEmailET.setVisibility(View.VISIBLE);
            oEmailET.requestFocus();
            oChangeLoginTypeButton.setText(R.string.usePhoneInstead);
            oTitleTV.setText(R.string.whatIsYourEmail);
        } else {
            oEmailET.setVisibility(View.GONE);
            oPhoneCCButton.setVisibility(View.VISIBLE);
            oPhoneET.setVisibility(View.VISIBLE);
            oPhoneET.requestFocus();
            oChangeLoginTypeButton.setText(R.string.useEmailInstead);
            oTitleTV.setText(R.string.whatIsYourNumber);
        }
        // Validity depends on the mode, so the Next button is re-evaluated after each switch.
        textFieldChanges();
    }
    /**
     * Requires at least 6 password characters, counted untrimmed, then checks only the field for
     * the current mode; e.g. a valid email with a 5-character password still fails.
     */
    boolean isRegisterInfoValid() {
        String password = oPasswordET.getText().toString();
        if (password.length() < 6)
            return false;
        if (mRegisterType == LoginType.PHONE) {
            String phone = Util.clearPhoneNumber(oPhoneET.getText().toString());
            return Util.isValidPhoneNumber(phone);
        } else {
            String email = oEmailET.getText().toString();
            return Util.isValidEmail(email);
        }
    }
    void textFieldChanges() {
        // The reveal button is hidden, while keeping its layout space, as long as the password is
        // empty.
        int visibility = (oPasswordET.getText().toString().length() == 0) ? View.INVISIBLE : View.VISIBLE;
        if (oRevealPasswordButton.getVisibility() != visibility)
            oRevealPasswordButton.setVisibility(visibility);
        boolean isEnabled = isRegisterInfoValid();
        oNextButton.setEnabled(isEnabled);
    }
    public void revealPasswordButtonClicked(View view) {
        mIsVisiblePassword = !mIsVisiblePassword;
        updateVisiblePassword();
    }
    void updateVisiblePassword() {
        if (mIsVisiblePassword) {
            // HideReturnsTransformationMethod shows the characters plainly, and the button label
            // then offers to hide them.
            oPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.hidePassword);
        } else {
            oPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oRevealPasswordButton.setText(R.string.revealPassword);
        }
        // Moves the cursor to the end of the text after the transformation changes.
        oPasswordET.setSelection(oPasswordET.getText().length());
    }
    public void phoneCCButtonClicked(View view) {
        Intent intent = new Intent(this, PhoneListActivity.class);
        // The current country is passed along so the list screen receives it.
        intent.putExtra("phoneCC", mPhoneCC);
        mPhoneListLauncher.launch(intent);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The mode is saved as its int value and read back through LoginType.fromInt.
        outState.putInt("registerType", mRegisterType.value);
        outState.putString("registerName", mRegisterName);
        outState.putParcelable("phoneCC", mPhoneCC);
        outState.putBoolean("isVisiblePassword", mIsVisiblePassword);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Handles a result for request code 1 the same way as the launcher callback does.
            case (PhoneListRequestCode): {
                if (resultCode == RESULT_OK)
                {
                    mPhoneCC = data.getParcelableExtra("phoneCC"); //Get the data
                    updatePhoneCCButton();
                }
                break;
            }
        }
    }
    void updatePhoneCCButton() {
        // The label fills the phoneCCText format with the ISO code first and the dialling code
        // second.
        String text = String.format(getResources().getString(R.string.phoneCCText), mPhoneCC.ISO, mPhoneCC.code);
        oPhoneCCButton.setText(text);
    }
}
