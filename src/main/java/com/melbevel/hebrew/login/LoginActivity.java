/*
 * Signs a user in with either a phone number (country code plus number) or an email address,
 * together with a password. isLoginInfoValid checks for a password of at least six characters and
 * a valid phone number or email. It is re-run on every edit to enable the login button, and it
 * also gates the keyboard Done key. On success the response goes to loginFromServerResponse, then
 * the current user is read from mDb and the user is routed by account status. On failure the
 * server message is shown as a toast. Login mode and country code are kept across recreation
 * through the instance state bundle.
 */
package com.melbevel.hebrew.login;

import android.app.Activity;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.data.types.UserStatus;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.phone_list.CountryCode;
import com.melbevel.hebrew.phone_list.PhoneListActivity;
import com.melbevel.hebrew.register.RegisterVerifyActivity;

public class LoginActivity extends BaseActivity {

	private CountryCode mPhoneCC;
	private LoginType mLoginType;

	/**
	 * Whether the password is shown as plain text. It is flipped only by
	 * revealPasswordButtonClicked and is not written to the instance state.
	 */
	private boolean mIsVisiblePassword = false;
	
	private EditText oEmailET;
	private Button oChangeLoginTypeButton;
	private EditText oPhoneET;
	private Button oPhoneCCButton;
	private EditText oPasswordET;
	private Button oLoginButton;
	private Button oRevealPasswordButton;

	private final static int PhoneListRequestCode = 1;
	private ActivityResultLauncher<Intent> mPhoneListLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


		if (savedInstanceState == null) {
			mLoginType = LoginType.PHONE;
			// A first start takes a default country code from CountryCode rather than from an
			// intent extra.
			mPhoneCC =  CountryCode.getDefaultCountryCode(null, this);
		} else {
			mLoginType = LoginType.fromInt(savedInstanceState.getInt("loginType"));
			mPhoneCC = savedInstanceState.getParcelable("phoneCC");
		}

        // Views must be bound before updatePhoneCCButton and loginTypeChanged, which write to
        // them.
        initOutlets();

		updatePhoneCCButton();
		loginTypeChanged();

		// Registration happens during onCreate, as AndroidX requires for result callbacks.
		initActivityLauncher();
    }

	void initActivityLauncher() {
		mPhoneListLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					if (result.getResultCode() == Activity.RESULT_OK) {
						Intent data = result.getData();
						// Only an OK result replaces the country code; a cancel keeps the current
						// one.
						mPhoneCC = data.getParcelableExtra("phoneCC");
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
		oLoginButton = mFindViewById(R.id.loginButton);


		//On text changed
		TextWatcher textWatcher = new TextWatcher(){
			public void afterTextChanged(Editable s) {
				textFieldChanges();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		};

		oEmailET.addTextChangedListener(textWatcher);
		oPasswordET.addTextChangedListener(textWatcher);
		oPhoneET.addTextChangedListener(textWatcher);


		//ENTER on keyboard
		oPasswordET.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (isLoginInfoValid()) {
					oLoginButton.performClick();
					return true;
				}
			}
			return false;
		});
    }
    

    
	public void cancelButtonClicked(View view) {
        finish();
    }
	
	
	public void forgotPasswordButtonClicked(View view) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // The current country code is forwarded so the reset screen starts with the same prefix.
        intent.putExtra("phoneCC", mPhoneCC);
        startActivity(intent);
    }
	
	
    
    
	public void loginButtonClicked(View view) {
		String loginInfo;
		if (mLoginType == LoginType.PHONE) {
			String phoneNumber = Util.clearPhoneNumber(oPhoneET.getText().toString().trim()); 
			// For example, code 1 and cleaned number 5551234567 give "+15551234567".
			loginInfo = "+"+ mPhoneCC.code + phoneNumber;
		} else {
			loginInfo = oEmailET.getText().toString().trim();
		}

		// The password is sent untrimmed, so leading and trailing spaces count.
		final String password = oPasswordET.getText().toString();
		
		Util.dismissKeyboard(this);
		showLoadingSpinner();
		// The stored device token is sent along with the credentials.
		String deviceToken = mSettings.getDeviceToken();
		mWebAPI.login(this, loginInfo, mLoginType, password, deviceToken, (success, response, errorCode) -> {
			hideLoadingSpinner();

			// Skips the toasts and navigation when the app is not visible; the spinner has already
			// been hidden.
			if (! MyApplication.isActivityVisible()) return;

			if (success) {
				// The response is handed to loginFromServerResponse before the current user is
				// read from mDb, and the status branch below uses that user.
				loginFromServerResponse(response);

				User currentUser = mDb.getCurrentUser();
				// A blocked account gets a toast and stays here. An unverified account goes to
				// RegisterVerifyActivity with cutOffRegistration set. A verified account opens the
				// main screen. Any other status gets the unknown-status toast.
				if (currentUser.getStatus() == UserStatus.VERIFIED_BLOCKED) {
					String message = getResources().getString(R.string.yourAccountIsBlocked);
					mThemeUtil.showProminentToast(message, this, true);
				} else if (currentUser.getStatus() == UserStatus.UNVERIFIED) {
					Intent intent = new Intent(LoginActivity.this, RegisterVerifyActivity.class);
					intent.putExtra("cutOffRegistration", true);
					startActivity(intent);
				} else if (currentUser.getStatus() == UserStatus.VERIFIED_OK) {
					Intent intent = new Intent(LoginActivity.this, MainTabBarActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the task, so Back from the main
					// screen does not return to login.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("justLoggedIn", true);
					startActivity(intent);
				} else {
					String message = getResources().getString(R.string.yourAccountStatusIsUnknown);
					mThemeUtil.showProminentToast(message, this, true);
				}
			} else {
				String message = JSONUtil.getString(response, "message");
				mThemeUtil.showProminentToast(message, this, true);
			}
		});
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
		
		textFieldChanges();
	}
	
    
    
    boolean isLoginInfoValid() {
    	// A password shorter than six characters rejects the input before the identifier is
    	// checked. For example, "abc12" fails here, while "abc123" goes on to the phone or email
    	// check.
    	if (oPasswordET.getText().toString().length() < 6) {
    		return false;
    	}
    	if (mLoginType == LoginType.PHONE) {
    		// The text is validated without trimming here, while loginButtonClicked trims before
    		// sending.
    		return Util.isValidPhoneNumber(Util.clearPhoneNumber(oPhoneET.getText().toString()));
    	} else {
    		return Util.isValidEmail(oEmailET.getText().toString());
    	}
    }
    
    void textFieldChanges() {
    	int visibility;
    	// INVISIBLE rather than GONE keeps the reveal button's space in the layout while the
    	// password is empty.
    	if (oPasswordET.getText().toString().length() == 0) {
    		visibility = View.INVISIBLE;
    	} else {
    		visibility = View.VISIBLE;
    	}
    	// The visibility is set only when it actually changes, since this runs on every keystroke.
    	if (oRevealPasswordButton.getVisibility() != visibility)
    		oRevealPasswordButton.setVisibility(visibility);
    	
    	oLoginButton.setEnabled(isLoginInfoValid());
    }
    

	public void revealPasswordButtonClicked(View view) {
		mIsVisiblePassword = ! mIsVisiblePassword;
		if (mIsVisiblePassword) {
			// HideReturnsTransformationMethod shows the characters as typed, while
			// PasswordTransformationMethod masks them.
			oPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			oRevealPasswordButton.setText(R.string.hidePassword);
		} else {
			oPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oRevealPasswordButton.setText(R.string.revealPassword);
		}
		// Puts the cursor back at the end of the password after the transformation changes.
		oPasswordET.setSelection(oPasswordET.getText().length());
	}
	
	
	public void phoneCCButtonClicked(View view) {
		Intent intent = new Intent(this, PhoneListActivity.class);
		intent.putExtra("phoneCC", mPhoneCC);
		mPhoneListLauncher.launch(intent);
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored by int value and restored through LoginType.fromInt in onCreate.
		outState.putInt("loginType", mLoginType.value);
		outState.putParcelable("phoneCC", mPhoneCC);
		super.onSaveInstanceState(outState);
	}



	void updatePhoneCCButton() {
		// Formats the resource with the ISO value first and then the code.
		String text = String.format(getResources().getString(R.string.phoneCCText), mPhoneCC.ISO, mPhoneCC.code);
		oPhoneCCButton.setText(text);
	}

}
