/*
 * Lets the user choose whether a password-reset code goes to a phone or to an email address, using
 * the destinations and user id sent by ForgotPasswordActivity. If no destination of one kind was
 * sent, that option is hidden, and its radio button keeps mRequestResetSendToType in step with the
 * choice. A phone request first gets a Play Integrity token through checkPlayIntegrity and then
 * calls doSubmit; an email request calls doSubmit directly with no token. On success the same
 * data, plus the chosen type, goes to ResetPasswordVerifyActivity.
 */
package com.melbevel.hebrew.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.StringCompletionHandler;
import com.melbevel.hebrew.data.types.LoginType;

public class RequestResetActivity extends BaseActivity {
	
	/**
	 * Chosen delivery channel. It starts from which destinations are present, follows the radio
	 * group and is saved in the instance state.
	 */
	private LoginType mRequestResetSendToType;
	/**
	 * It is -1 if the intent carried no "requestResetUserId" extra.
	 */
	private int mRequestResetUserId;
	private String mRequestResetSendToEmail;
	private String mRequestResetSendToPhone;
	
	private RadioButton oRadioButtonPhone;
	private RadioButton oRadioButtonEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_reset);

        // The radio group listener is installed here, before initRadioButtonsText checks a button,
        // so that setChecked call also passes through the listener and writes the same type.
        initOutlets();
        
        if (savedInstanceState == null) {
        	Intent intent = getIntent();
        	mRequestResetSendToEmail = intent.getStringExtra("requestResetSendToEmail");
        	mRequestResetSendToPhone = intent.getStringExtra("requestResetSendToPhone");
        	mRequestResetUserId = intent.getIntExtra("requestResetUserId", -1);
        	
        	// Phone is preferred whenever a phone destination exists, even if an email was also
        	// sent; only an empty phone makes email the default.
        	if (Util.isStringEmpty(mRequestResetSendToPhone))
        		mRequestResetSendToType = LoginType.EMAIL;
        	else
        		mRequestResetSendToType = LoginType.PHONE;
        } else {
        	mRequestResetSendToEmail = savedInstanceState.getString("requestResetSendToEmail");
        	mRequestResetSendToPhone = savedInstanceState.getString("requestResetSendToPhone");
        	mRequestResetUserId = savedInstanceState.getInt("requestResetUserId");
        	mRequestResetSendToType = LoginType.fromInt( savedInstanceState.getInt("requestResetSendToType") );
        }
        
        // At most one option is hidden: email when there is no email, otherwise phone when there
        // is no phone. If both are empty, both stay visible.
        if (Util.isStringEmpty(mRequestResetSendToEmail))
        	oRadioButtonEmail.setVisibility(View.GONE);
        else if (Util.isStringEmpty(mRequestResetSendToPhone))
        	oRadioButtonPhone.setVisibility(View.GONE);
        
        initRadioButtonsText();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putString("requestResetSendToEmail", mRequestResetSendToEmail);
    	outState.putString("requestResetSendToPhone", mRequestResetSendToPhone);
    	outState.putInt("requestResetUserId", mRequestResetUserId);
    	outState.putInt("requestResetSendToType", mRequestResetSendToType.value);
        super.onSaveInstanceState(outState);
    }
    
    

    
    void initOutlets() {
    	oRadioButtonPhone = mFindViewById(R.id.radioButtonPhone);
    	oRadioButtonEmail = mFindViewById(R.id.radioButtonEmail);
    	
    	RadioGroup radioGroup = mFindViewById(R.id.radioGroup);
    	radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if (checkedId == R.id.radioButtonEmail) {
				mRequestResetSendToType = LoginType.EMAIL;
			} else {
				mRequestResetSendToType = LoginType.PHONE;
			}
		});
    }
    
    
    
    void initRadioButtonsText() {
    	final int infoColor = ContextCompat.getColor(this, R.color.infoColor);
    	
    	if (! Util.isStringEmpty(mRequestResetSendToPhone)) {
    		String s = getString(R.string.textACodeToMyPhone, mRequestResetSendToPhone);
        	oRadioButtonPhone.setText(s, TextView.BufferType.SPANNABLE);
    		Spannable spannable = (Spannable) oRadioButtonPhone.getText();
        	// Finds where the phone text sits inside the formatted string so only that part is
        	// colored. For example, a 10-character phone starting at index 15 gets a span from 15
        	// to 25.
        	int start = s.indexOf(mRequestResetSendToPhone);
        	// The buffer is made spannable by the setText call above, which is why the cast is
        	// possible.
        	spannable.setSpan(new ForegroundColorSpan(infoColor), start, start + mRequestResetSendToPhone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}
    	
    	if (! Util.isStringEmpty(mRequestResetSendToEmail)) {
    		String s = getString(R.string.emailACodeTo, mRequestResetSendToEmail);
        	oRadioButtonEmail.setText(s, TextView.BufferType.SPANNABLE);
    		Spannable spannable = (Spannable) oRadioButtonEmail.getText();
	    	int start = s.indexOf(mRequestResetSendToEmail);
	    	spannable.setSpan(new ForegroundColorSpan(infoColor), start, start + mRequestResetSendToEmail.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}

    	// Checks the button that matches the current type, restoring the choice after a
    	// recreation.
    	if (mRequestResetSendToType == LoginType.PHONE)
    		oRadioButtonPhone.setChecked(true);
    	else
    		oRadioButtonEmail.setChecked(true);        
    	}
    
    
   
	public void getCodeButtonClicked(View view) {
        showLoadingSpinner();

        if (mRequestResetSendToType == LoginType.PHONE) {
			// doSubmit runs inside the handler with whatever token is delivered, whatever the
			// success value.
			checkPlayIntegrity(new StringCompletionHandler() {
				@Override
				public void handle(boolean success, String playIntegrityToken) {
					doSubmit(playIntegrityToken);
				}
			});
        } else {
			// The email path sends a null token and skips the integrity check.
			doSubmit(null);
        }
    }
	
	
	void doSubmit(String playIntegrityToken) {
		mWebAPI.requestResetPassword(this, mRequestResetUserId, mRequestResetSendToType, playIntegrityToken, (success, response, errorCode) -> {
			// Hides the spinner that getCodeButtonClicked showed, on both the phone path and the
			// email path.
			hideLoadingSpinner();

			if (! MyApplication.isActivityVisible()) return;

			if (success) {
				Intent intent = new Intent(this, ResetPasswordVerifyActivity.class);
				intent.putExtra("requestResetSendToEmail", mRequestResetSendToEmail);
				intent.putExtra("requestResetSendToPhone", mRequestResetSendToPhone);
				intent.putExtra("requestResetUserId", mRequestResetUserId);
				// The type travels as its int value, in the same way it is saved in the bundle.
				intent.putExtra("requestResetSendToType", mRequestResetSendToType.value);
				startActivity(intent);
			} else {
				String message = JSONUtil.getString(response, "message");
				mThemeUtil.showProminentToast(message, this, true);
			}
		});
    }
    
    
    
	public void cancelButtonClicked(View view) {
        finish();
    }

}
