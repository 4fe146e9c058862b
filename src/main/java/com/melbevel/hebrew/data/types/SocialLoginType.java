/*
 * Maps a stored int to a social sign-in provider and gives the provider's display name.
 */
package com.melbevel.hebrew.data.types;

public enum SocialLoginType {
    GOOGLE(0),
    FACEBOOK(1);

    public final int value;
    SocialLoginType(int value) {
        this.value = value;
    }

    /**
     * Only 0 gives GOOGLE; any other int gives FACEBOOK.
     */
    public static SocialLoginType fromInt(int i) {
        if (i == GOOGLE.value) {
            return GOOGLE;
        }
        // Default SocialLoginType
        return FACEBOOK;
    }

    /**
     * Null and FACEBOOK both keep the "Facebook" starting value.
     */
    public static String getString(SocialLoginType type) {
        String str = "Facebook";
        if (type == GOOGLE) {
            str = "Google";
        }
        return str;
    }
}
