/*
 * Maps a stored int to the kind of content being shared.
 */
package com.melbevel.hebrew.data.types;

public enum ShareContentType {
    QUESTION(0), APP(1);

    public final int value;
    ShareContentType(int value) {
        this.value = value;
    }

    /**
     * Only 0 gives QUESTION; every other int gives APP.
     */
    public static ShareContentType fromInt(int i) {
        if (i == QUESTION.value) {
            return QUESTION;
        }
        // Default ShareContentType
        return APP;
    }
}
