// Stands in for com.google.android.play:integrity's IntegrityTokenRequest (needs the Play Store on a device).
package com.google.android.play.core.integrity;

public class IntegrityTokenRequest {
    private final String mNonce;

    private IntegrityTokenRequest(String nonce) {
        mNonce = nonce;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String nonce() {
        return mNonce;
    }

    public static class Builder {
        private String mNonce;

        public Builder setNonce(String nonce) {
            mNonce = nonce;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(mNonce);
        }
    }
}
