// Stands in for play-services-auth's GoogleSignInOptions: what the sign-in intent asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Asks for neither email nor a server code; the library's DEFAULT_SIGN_IN also requests the
     * user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String mServerClientId;
    final boolean mRequestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        mServerClientId = serverClientId;
        mRequestEmail = requestEmail;
    }

    public static final class Builder {
        private String mServerClientId;
        private boolean mRequestEmail;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
            mRequestEmail = options.mRequestEmail;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mRequestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId, mRequestEmail);
        }
    }
}
