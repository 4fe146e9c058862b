// Stands in for play-services-auth's GoogleSignInAccount: the account the sign-in answer carried (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

/**
 * Holds four values; the library's account also offers getIdToken and getPhotoUrl.
 */
public class GoogleSignInAccount {
    private final String mId;
    private final String mEmail;
    private final String mDisplayName;
    private final String mServerAuthCode;

    GoogleSignInAccount(String id, String email, String displayName, String serverAuthCode) {
        mId = id;
        mEmail = email;
        mDisplayName = displayName;
        mServerAuthCode = serverAuthCode;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getServerAuthCode() {
        return mServerAuthCode;
    }
}
