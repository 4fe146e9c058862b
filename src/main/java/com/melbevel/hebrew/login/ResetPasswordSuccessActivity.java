/*
 * Confirmation shown after a successful password reset. Both the continue button and Back lead to
 * the existing login screen.
 */
package com.melbevel.hebrew.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;

public class ResetPasswordSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_success);
    }

    // back to the log-in screen (the screens of the reset are closed)
    public void continueButtonClicked(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // `CLEAR_TOP` finishes every activity above the existing `LoginActivity` in the task, and
        // `SINGLE_TOP` reuses that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void myOnBackPressed() {
        continueButtonClicked(null);
    }
}
