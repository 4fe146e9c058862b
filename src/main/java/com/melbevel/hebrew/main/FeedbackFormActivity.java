/*
 * Collects a feedback message, enables Done only while the trimmed text is non-empty, and sends it
 * through mWebAPI. doneButtonClicked sets mIsClickingDoneButton before sendFeedback, so repeated
 * taps send one request; the callback clears the flag on failure or when the app is no longer
 * visible, and on success returns RESULT_OK and closes.
 */
package com.melbevel.hebrew.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

public class FeedbackFormActivity extends BaseActivity {

	private EditText oFeedbackET;
	private Button oDoneButton;
	/**
	 * True while a send is in flight; blocks further Done taps until the callback clears it.
	 */
	private boolean mIsClickingDoneButton = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_form);
		
		initOutlets();
	}

	void initOutlets() {
		
		oFeedbackET = findViewById(R.id.feedbackET);
		oDoneButton = mFindViewById(R.id.doneButton);
		// Starts disabled because the field begins empty; the watcher below keeps it in step after
		// each edit.
		oDoneButton.setEnabled(false);
		
		oFeedbackET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateDoneButtonEnabled();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	
	// ---------------- Update
	
	void updateDoneButtonEnabled() {
		// Trimming means a message of only spaces or newlines still counts as empty.
		boolean isEmptyMessage = Util.isStringEmpty(oFeedbackET.getText().toString().trim());
		oDoneButton.setEnabled(!isEmptyMessage);
	}

	
	
	
	// ----------------- API
	
	/**
	 * Send the message over the API
	 */
	void sendFeedback() {

		showLoadingSpinner();

		String text = oFeedbackET.getText().toString().trim();

		// Send over the API
		mWebAPI.sendUserFeedback(this, text, ((success,result,errorMessage) -> {

			hideLoadingSpinner();

			// Sanity check - skip if no longer visible
			if (!MyApplication.isActivityVisible()) {
				mIsClickingDoneButton = false;
				return;
			}

			if (success) {
				setResult(RESULT_OK);
				finish();
			} else {
				// Uses the message field from the result, falling back to a generic text when it
				// is missing.
				String errorMessageBody = JSONUtil.getString(result, "message", "Unknown error");
				Util.presentErrorAlert(this, errorMessageBody);
				mIsClickingDoneButton = false;
			}

		}));
	}
	
	
	
	
	// ---------------- Actions
	
	public void cancelButtonClicked(View sender) {
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void myOnBackPressed() {
		Util.dismissKeyboard(this);
		super.myOnBackPressed();
	}
	
	public void doneButtonClicked(View sender) {
		
		if (mIsClickingDoneButton) {
			return;
		}
		mIsClickingDoneButton = true;
		
		Util.dismissKeyboard(this);		
		sendFeedback();
	}
	
	
	
	
	
	
	
	
}
