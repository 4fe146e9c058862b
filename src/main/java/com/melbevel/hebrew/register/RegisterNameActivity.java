/*
 * First registration step: the user enters a display name, the server checks it, and on success
 * the trimmed name goes to RegisterEmailPhoneActivity as "registerName". Each edit runs
 * textFieldChanges, which enables Next only for names of at least four trimmed characters and
 * clears any earlier server message.
 */
package com.melbevel.hebrew.register;

import android.content.Intent;
import android.os.Bundle;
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

public class RegisterNameActivity extends BaseActivity {
    private EditText oNameET;
    private Button oNextButton;
    private TextView oInfoTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_name);
        initOutlets();
        // On a fresh start Next stays disabled and the info text stays empty until the user types.
        if (savedInstanceState == null) {
            oNextButton.setEnabled(false);
            oInfoTV.setText("");
        }
    }
    void initOutlets() {
        oNameET = mFindViewById(R.id.nameET);
        oNextButton = mFindViewById(R.id.verifyButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        oNameET.addTextChangedListener(new TextWatcher() {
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
        });
        // Done submits only when the name passes the length check; otherwise returning false
        // leaves the action to the keyboard.
        oNameET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isNameValid()) {
                    oNextButton.performClick();
                    return true;
                }
            }
            return false;
        });
    }
    boolean isNameValid() {
        String name = oNameET.getText().toString().trim();
        // Length is counted after trimming, so "  abc " counts as 3 characters and is rejected.
        return (name.length() >= 4);
    }
    void textFieldChanges() {
        boolean isEnabled = isNameValid();
        oNextButton.setEnabled(isEnabled);
        oInfoTV.setText("");
    }
    public void nextButtonClicked(View view) {
        oInfoTV.setText("");
        Util.dismissKeyboard(this);
        showLoadingSpinner();
        String name = oNameET.getText().toString().trim();

        // The server checks the name before the flow moves on; the spinner is hidden before the
        // visibility check.
        mWebAPI.checkValidName(this, name, (success, response, statusCode) -> {
            hideLoadingSpinner();
            if (!MyApplication.isActivityVisible())
                return;
            if (success) {
                Intent newActivityIntent = new Intent(this, RegisterEmailPhoneActivity.class);
                newActivityIntent.putExtra("registerName", name);
                startActivity(newActivityIntent);
            } else {
                // The server's message is shown both as a toast and in the info text, which stays
                // until the next edit or submit.
                String message = JSONUtil.getString(response, "message");
                mThemeUtil.showProminentToast(message, this, true);
                oInfoTV.setText(message);
            }
        });
    }
    public void cancelButtonClicked(View view) {
        finish();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
