/*
 * Maps a stored int to a user account status, defaulting to UNKNOWN.
 */
package com.melbevel.hebrew.data.types;

public enum UserStatus {
    UNKNOWN(0),
    UNVERIFIED(1),
    VERIFIED_OK(2),
    VERIFIED_BLOCKED(3);

    public final int value;
    UserStatus(int value) {
        this.value = value;
    }

    /**
     * Only 1 to 3 are matched; 0, negative numbers and larger ints give UNKNOWN.
     */
    public static UserStatus fromInt(int i) {
        if (i == UNVERIFIED.value) {
            return UNVERIFIED;
        } else if (i == VERIFIED_OK.value) {
            return VERIFIED_OK;
        } else if (i == VERIFIED_BLOCKED.value) {
            return VERIFIED_BLOCKED;
        }
        // Default UserStatus
        return UNKNOWN;
    }
}
