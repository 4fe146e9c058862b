// Stands in for play-services-auth's GoogleSignIn: the Google sign-in service cannot be reached from this
// machine. The sign-in intent (action ACTION_SIGN_IN, extras EXTRA_SERVER_CLIENT_ID, EXTRA_REQUEST_EMAIL) is
// answered by whoever plays the sign-in service: a result intent with EXTRA_ID, EXTRA_EMAIL,
// EXTRA_DISPLAY_NAME, EXTRA_SERVER_AUTH_CODE is a signed-in account; without EXTRA_ID (or without an intent)
// the task fails with an ApiException of status EXTRA_STATUS (default SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "googleSignInOptions.serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "googleSignInOptions.requestEmail";
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_SERVER_AUTH_CODE = "googleSignInAccount.serverAuthCode";
    public static final String EXTRA_STATUS = "googleSignInStatus";

    private GoogleSignIn() {
    }

    /**
     * The activity is ignored here, while the library binds the client to it.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID)) {
            int statusCode = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(new Status(statusCode)));
        }
        return Tasks.forResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_SERVER_AUTH_CODE)));
    }
}
