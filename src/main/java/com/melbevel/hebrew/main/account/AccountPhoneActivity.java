/*
 * Starts a phone-number change for the user, leaving the final step to the verify screen. On a
 * fresh start it picks a default country code and, if the user already has a phone, splits the
 * formatted number into a code and local digits to prefill the screen. Each edit re-runs
 * isInputValid to enable the update button. Update first requests an integrity token, then
 * checkChangingInfo sends the full number with the password and token, and on success opens
 * AccountUpdateVerifyActivity. The country code comes back from PhoneListActivity through
 * mPhoneListLauncher and is saved with the reveal flag across recreation.
 */
package com.melbevel.hebrew.main.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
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
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.phone_list.CountryCode;
import com.melbevel.hebrew.phone_list.PhoneListActivity;

import java.util.ArrayList;

public class AccountPhoneActivity extends BaseActivity {
    private EditText oPhoneET;
    private Button oPhoneCCButton;
    private Button oUpdateButton;
    private EditText oPasswordET;
    private Button oRevealPasswordButton;
    private TextView oInfoTV;

    private CountryCode mPhoneCC;
    private boolean mIsVisiblePassword;
    private boolean mHasPassword = true;
    /**
     * The user's stored phone, used both to prefill the field and to reject submitting an
     * unchanged number.
     */
    private String oldPhone;
    private ActivityResultLauncher<Intent> mPhoneListLauncher;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_phone);

        User user = mDb.getCurrentUser();

        mHasPassword = Util.isTrue(user.has_password, true);
        oldPhone = user.phone;

        initOutlets();

        if (savedInstanceState == null) {
            mIsVisiblePassword = false;
            oUpdateButton.setEnabled(false);
            oInfoTV.setVisibility(View.GONE);

            // init default country
            ArrayList<CountryCode> ccPhoneArray = CountryCode.createCountryCodeList(getResources());
            mPhoneCC = CountryCode.getDefaultCountryCode(ccPhoneArray, this);
            if (!Util.isStringEmpty(oldPhone)) {
                String ISO = mPhoneCC.ISO;
                // Formats the stored number with the default country as context; the text after
                // '+' and before the first space is taken as the calling code.
                String formatNumber = PhoneNumberUtils.formatNumber(oldPhone, null, ISO);
                if (!Util.isStringEmpty(formatNumber)) {
                    int index = formatNumber.indexOf(" ");
                    String cc, phone;
                    // Example: "+44 20 7946 0000" has its first space at 3, giving cc "44" and
                    // phone "20 7946 0000", later reduced to "2079460000". With no space, or a
                    // space first, nothing is prefilled.
                    if (index > 0) {
                        cc = formatNumber.substring(1, index);
                        phone = formatNumber.substring(index + 1);

                        ArrayList<CountryCode> candidateCCs = CountryCode.getCCFromCountryCode(cc, ccPhoneArray, this);
                        if (candidateCCs.size() > 0) {
                            {
                                CountryCode matchedCC = null;
                                for (int i=0;i < candidateCCs.size(); i++) {
                                    CountryCode icc = candidateCCs.get(i);
                                    if (icc.equals(mPhoneCC)) {
                                        matchedCC = icc;
                                        break;
                                    }
                                }
                                // Several countries can share one calling code, so the default
                                // country wins when it is among the candidates; otherwise the
                                // first candidate is used.
                                mPhoneCC = (matchedCC == null ? candidateCCs.get(0) : matchedCC);
                            }
                            phone = phone.replaceAll("[^0-9]", "");
                            oPhoneET.setText(phone);
                        }
                    }
                }
            }
        } else {
            // On recreation the country comes from the saved state rather than being worked out
            // again.
            mIsVisiblePassword = savedInstanceState.getBoolean("isVisiblePassword");
            updateVisiblePassword();
            mPhoneCC = savedInstanceState.getParcelable("mPhoneCC");
        }

        // Runs on both paths so the button shows whichever mPhoneCC was chosen.
        updatePhoneCCButton();
        // Registered during onCreate, as the activity result API requires registration before the
        // activity is started.
        initActivityLauncher();
    }

    void initActivityLauncher() {
        mPhoneListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent resultData = result.getData();
                // The chosen country comes back as a parcelable under "phoneCC", the same key
                // phoneCCButtonClicked uses to send the current choice.
                mPhoneCC = resultData.getParcelableExtra("phoneCC");
                updatePhoneCCButton();
            }
        });
    }

    void initOutlets() {
        {
            TextView textView=mFindViewById(R.id.subjectTV);
            textView.setText(R.string.editPhone);
        }
        oPhoneET = mFindViewById(R.id.phoneET);
        oUpdateButton = mFindViewById(R.id.updateButton);
        oPasswordET = mFindViewById(R.id.passwordET);
        oRevealPasswordButton = mFindViewById(R.id.revealPasswordButton);
        oPhoneCCButton = mFindViewById(R.id.phoneCCButton);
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
        oPhoneET.addTextChangedListener(tw);
        oPhoneET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isInputValid()) {
                    oUpdateButton.performClick();
                    return true;
                }
            }
            return false;
        });
        // Without a password the field and its reveal button are removed, and isInputValid then
        // ignores the password.
        if (mHasPassword) {
            oPasswordET.addTextChangedListener(tw);
        } else {
            oPasswordET.setVisibility(View.GONE);
            oRevealPasswordButton.setVisibility(View.GONE);
        }
    }

    //MARK: Methods
    String getTypedPhone() {
        // keep digits only and drop leading zeros
        String phone = oPhoneET.getText().toString().trim();
        // Example: with code "44", " 0(20) 7946 " becomes "0207946", then "207946", and the result
        // is "+44207946".
        phone = phone.replaceAll("[^0-9]", "");
        phone = phone.replaceAll("^[0]+", "");
        return "+" + mPhoneCC.code + phone;
    }

    boolean isInputValid() {
        String fullPhone = getTypedPhone();
        String password = oPasswordET.getText().toString();
        // The minimum of 7 counts the '+' and the country code too, so "+44" plus four digits just
        // passes. The unchanged check compares against the stored phone string as it is.
        return !fullPhone.equals(oldPhone) && fullPhone.length() >= 7 &&
                (!mHasPassword || password.length() >= 6);
    }

    void textFieldChanges() {
        oUpdateButton.setEnabled(isInputValid());
        oInfoTV.setVisibility(View.GONE);
        if (mHasPassword) {
            // The reveal button is made INVISIBLE, not GONE, while the password is empty, so it
            // keeps its space; its visibility is only set when the value actually changes.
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
        savedInstanceState.putParcelable("mPhoneCC", mPhoneCC);
        super.onSaveInstanceState(savedInstanceState);
    }

    //MARK: Click
    public void updateButtonClicked(View v) {
        oInfoTV.setVisibility(View.GONE);
        Util.dismissKeyboard(this);

        showLoadingSpinner();
        // The spinner stays up through the integrity check and is hidden in doSubmit's callback;
        // doSubmit is called with whatever token the check hands back.
        checkPlayIntegrity(new StringCompletionHandler() {
            @Override
            public void handle(boolean success, String integrityToken) {
                doSubmit(integrityToken);
            }
        });
    }

    void doSubmit(String integrityToken) {
        String typedPhone = getTypedPhone();
        // An empty password is sent when the user has none.
        String password = (mHasPassword ? oPasswordET.getText().toString() : "");
        mWebAPI.checkChangingInfo(this, typedPhone, LoginType.PHONE, password, integrityToken, (success, json, error) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                // This screen stays open behind the verify screen; the new phone goes in
                // verifyInfo and its type in verifyType.
                Intent i = new Intent(this,
                        AccountUpdateVerifyActivity.class);
                i.putExtra("verifyType", LoginType.PHONE.value);
                i.putExtra("verifyInfo", typedPhone);
                startActivity(i);
            } else {
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true /* isError */);
                oInfoTV.setVisibility(View.VISIBLE);
                oInfoTV.setText(message);
            }
        });
    }

    void updatePhoneCCButton() {
        Resources res = getResources();
        // Fills the phoneCCText format with the country's ISO code and calling code, in that
        // order.
        String text = String.format(res.getString(R.string.phoneCCText), mPhoneCC.ISO, mPhoneCC.code);

        oPhoneCCButton.setText(text);
    }

    public void phoneCCButtonClicked(View v) {
        Intent i = new Intent(this,
                PhoneListActivity.class);
        i.putExtra("phoneCC", mPhoneCC);
        mPhoneListLauncher.launch(i);
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
