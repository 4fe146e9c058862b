// Stands in for com.google.android.play:integrity's IntegrityTokenResponse (needs the Play Store on a device).
package com.google.android.play.core.integrity;

public class IntegrityTokenResponse {
    private final String mToken;

    IntegrityTokenResponse(String token) {
        mToken = token;
    }

    public String token() {
        return mToken;
    }
}
