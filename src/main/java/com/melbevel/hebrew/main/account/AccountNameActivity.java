/*
 * Lets the signed-in user edit their display name. On a fresh start onCreate fills the field with
 * the stored name, and every text change re-runs the four-character check that enables the update
 * button. Tapping update sends the trimmed name through mWebAPI. On success it writes the name to
 * the current user inside a mDb transaction and closes. On failure the server message is shown
 * both as a toast and in the info label.
 */
package com.melbevel.hebrew.main.account;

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

public class AccountNameActivity extends BaseActivity {
    private EditText oNameET;
    private Button oUpdateButton;
    private TextView oInfoTV;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_name);

        initOutlets();

        if (savedInstanceState == null) {
            // Disabled first; filling in the stored name on the next line fires the text watcher,
            // which re-enables the button when that name passes isNameValid.
            oUpdateButton.setEnabled(false);
            oInfoTV.setVisibility(View.GONE);
            oNameET.setText(mDb.getCurrentUser().name);
        }
    }

    void initOutlets() {
        {
            TextView textView=mFindViewById(R.id.subjectTV);
            textView.setText(R.string.editName);
        }
        oNameET = mFindViewById(R.id.nameET);
        oUpdateButton = mFindViewById(R.id.updateButton);
        oInfoTV = mFindViewById(R.id.infoTV);

        // events
        oNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { textFieldChanges(); }
        });
        // Keyboard Done submits by simulating a tap on update, but only for a valid name;
        // returning false otherwise leaves the action to the keyboard's default handling.
        oNameET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isNameValid()) {
                    oUpdateButton.performClick();
                    return true;
                }
            }
            return false;
        });

        oUpdateButton.setEnabled(false);
    }

    //MARK: Methods
    boolean isNameValid() {
        // Surrounding spaces don't count: "  Ann " trims to "Ann", length 3, so it is rejected.
        String name = oNameET.getText().toString().trim();
        return name.length() >= 4;
    }

    void textFieldChanges() {
        oUpdateButton.setEnabled(isNameValid());
        oInfoTV.setVisibility(View.GONE);
    }

    //MARK: Click
    public void updateButtonClicked(View v) {

        oInfoTV.setVisibility(View.GONE);
        Util.dismissKeyboard(this);

        showLoadingSpinner();
        String name = oNameET.getText().toString().trim();
        mWebAPI.updateBasicInfo(this,name, (success, json, error) -> {

            // Hidden before the visibility check so the spinner is cleared even when the screen is
            // no longer shown.
            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                mDb.beginTransaction();
                // Stores the same trimmed value that was sent, captured before the request
                // started.
                mDb.getCurrentUser().name = name;
                mDb.commitTransaction();
                finish();
            } else {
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
