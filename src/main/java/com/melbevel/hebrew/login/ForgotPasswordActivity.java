/*
 * Collects either a phone number, prefixed with a chosen country code, or an email address, and
 * asks the web API to find the matching account so a password reset can begin. mLoginType decides
 * which field is shown, how input is validated and what string is sent. mPhoneCC can come from the
 * launching intent, from the saved bundle or from PhoneListActivity. Both values are written to
 * the bundle in onSaveInstanceState and read back in onCreate. Every edit re-runs validation, and
 * validation alone enables the search button. A successful lookup passes the returned email, phone
 * and user id to RequestResetActivity; a failure shows the server message inline.
 */
package com.melbevel.hebrew.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.phone_list.CountryCode;
import com.melbevel.hebrew.phone_list.PhoneListActivity;

public class ForgotPasswordActivity extends BaseActivity {

	/**
	 * Country code used for the phone prefix. It may be null if the launching intent had no
	 * "phoneCC" extra, and updatePhoneCCBtn then shows an empty label.
	 */
	private CountryCode mPhoneCC;
	/**
	 * Active input mode. It starts as PHONE on first creation and is toggled only by
	 * changeLoginTypeButtonClicked.
	 */
	private LoginType mLoginType;

	private Button oPhoneCCButton;
	private Button oChangeLoginTypeButton;
	private Button oSearchButton;
	private EditText oEmailET;
	private EditText oPhoneET;
	private TextView oInfoTV;

	private final static int PhoneListRequestCode = 1;
	private ActivityResultLauncher<Intent> mPhoneListLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // A null bundle means a first start, so the values come from the intent; otherwise they
        // come from what onSaveInstanceState wrote.
        if (savedInstanceState == null) {
        	mPhoneCC = getIntent().getParcelableExtra("phoneCC");
	    	mLoginType = LoginType.PHONE;
        } else {
	    	mLoginType = LoginType.fromInt(savedInstanceState.getInt("loginType"));
        	mPhoneCC = savedInstanceState.getParcelable("phoneCC");
        }
        
    	// The views must be looked up before updatePhoneCCBtn and loginTypeChanged run, because
    	// both write to them.
    	initOutlets();
        
    	updatePhoneCCBtn();
		loginTypeChanged();

        // The info text is hidden only on first creation; after a recreation this step is skipped.
        if (savedInstanceState == null) {
            oInfoTV.setVisibility(View.GONE);
        }

		initActivityLauncher();
    }

	void initActivityLauncher() {
		// AndroidX requires result callbacks to be registered before the activity is started,
		// which is why this is called from onCreate.
		mPhoneListLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					// A cancelled pick leaves the previous country code in place.
					if (result.getResultCode() == Activity.RESULT_OK) {
						Intent data = result.getData();
						mPhoneCC = data.getParcelableExtra("phoneCC");
						updatePhoneCCBtn();
					}
				});
	}

    
    void initOutlets() {
    	oPhoneCCButton = mFindViewById(R.id.phoneCCButton);
    	oChangeLoginTypeButton = mFindViewById(R.id.changeLoginTypeButton);
    	oSearchButton = mFindViewById(R.id.searchButton);
    	oEmailET = mFindViewById(R.id.emailET);
    	oPhoneET = mFindViewById(R.id.phoneET);
    	oInfoTV = mFindViewById(R.id.infoTV);
    	
    	//On text changed
    	TextWatcher textWatcher = new TextWatcher(){
            public void afterTextChanged(Editable s) {
            	textFieldChanges();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
         };
         
         oEmailET.addTextChangedListener(textWatcher);
         oPhoneET.addTextChangedListener(textWatcher);
 	
         
     	//ENTER on keyboard
         TextView.OnEditorActionListener listener = (v, actionId, event) -> {
			 // Done triggers a search only when the input is valid; returning false otherwise
			 // leaves the key to the default editor handling.
			 if (actionId == EditorInfo.IME_ACTION_DONE) {
				 if (isLoginInfoValid()) {
					 oSearchButton.performClick();
					 return true;
				 }
			 }
			 return false;
		 };
         oEmailET.setOnEditorActionListener(listener);
         oPhoneET.setOnEditorActionListener(listener);
	}

    private void updatePhoneCCBtn() {
    	if (mPhoneCC == null) {
    		oPhoneCCButton.setText("");
    	} else {
        	// The format resource receives the ISO value and then the code, in that order.
        	String text = String.format(getResources().getString(R.string.phoneCCText), mPhoneCC.ISO, mPhoneCC.code);
        	oPhoneCCButton.setText(text);
    	}
    }
    
    boolean isLoginInfoValid() {
    	if (mLoginType == LoginType.PHONE) {
    		// The phone text is trimmed and cleaned exactly as searchButtonClicked does, so the
    		// number that is validated matches the number that is sent.
    		return Util.isValidPhoneNumber(Util.clearPhoneNumber(oPhoneET.getText().toString().trim()));
    	} else {
    		return Util.isValidEmail(oEmailET.getText().toString().trim());
    	}
    }
    
    void textFieldChanges() {
    	boolean loginInfoValid = isLoginInfoValid();
    	oSearchButton.setEnabled(loginInfoValid);
    }
    
	public void searchButtonClicked(View view) {
		final String loginInfo;
		if (mLoginType == LoginType.PHONE) {
			String phoneNumber = Util.clearPhoneNumber(oPhoneET.getText().toString().trim()); 
			// For example, a code of 44 and a cleaned number 7700900123 give "+447700900123".
			loginInfo = "+"+ mPhoneCC.code + phoneNumber;
		} else {
			loginInfo = oEmailET.getText().toString().trim();
		}
		
		Util.dismissKeyboard(this);
		// Clears any message left from an earlier failed lookup before the new request.
		oInfoTV.setText("");
		
		showLoadingSpinner();
		
		mWebAPI.findAccountInfo(this, loginInfo, mLoginType, (success, response, errorCode) -> {
			// The spinner is hidden before the visibility check, so it is removed even when the
			// callback returns early.
			hideLoadingSpinner();
			
			// When the app is not visible, neither navigation nor the error text is applied.
			if (! MyApplication.isActivityVisible()) return;

			if (success) {
				Intent intent = new Intent(this, RequestResetActivity.class);
				// These extra keys are the ones RequestResetActivity reads in onCreate.
				intent.putExtra("requestResetSendToEmail", JSONUtil.getString(response, "sendToEmail"));
				intent.putExtra("requestResetSendToPhone", JSONUtil.getString(response, "sendToPhone"));
				intent.putExtra("requestResetUserId", JSONUtil.getInt(response, "userId"));
				startActivity(intent);
			} else {
				String message = JSONUtil.getString(response, "message");
				oInfoTV.setText(message);
				oInfoTV.setVisibility(View.VISIBLE);
			}
		});
	}


	public void phoneCCButtonClicked(View view) {
		Intent intent = new Intent(this, PhoneListActivity.class);
		// The current code is passed so the list can start from it; the result comes back through
		// mPhoneListLauncher.
		intent.putExtra("phoneCC", mPhoneCC);

		mPhoneListLauncher.launch(intent);
	}

	

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// The enum is stored by its int value and turned back into the enum with LoginType.fromInt
    	// in onCreate.
    	outState.putInt("loginType", mLoginType.value);
    	outState.putParcelable("phoneCC", mPhoneCC);
        super.onSaveInstanceState(outState);
    }
    
    
	public void changeLoginTypeButtonClicked(View view) {
		if (mLoginType == LoginType.EMAIL) {
			mLoginType = LoginType.PHONE;
		} else {
			mLoginType = LoginType.EMAIL;
		}
		loginTypeChanged();
	}
	
	void loginTypeChanged() {
		if (mLoginType == LoginType.EMAIL) {
		    oPhoneCCButton.setVisibility(View.GONE);
		    oPhoneET.setVisibility(View.GONE);
		    oEmailET.setVisibility(View.VISIBLE);
		    oEmailET.requestFocus();
		    oChangeLoginTypeButton.setText(R.string.usePhoneInstead);
		} else {
		    oEmailET.setVisibility(View.GONE);
		    oPhoneCCButton.setVisibility(View.VISIBLE);
		    oPhoneET.setVisibility(View.VISIBLE);
		    oPhoneET.requestFocus();
		    oChangeLoginTypeButton.setText(R.string.useEmailInstead);
		}
		
		// Validation depends on the mode, so the search button state is recomputed after every
		// switch.
		textFieldChanges();
	}
	
	
	public void cancelButtonClicked(View view) {
        finish();
    }

}
