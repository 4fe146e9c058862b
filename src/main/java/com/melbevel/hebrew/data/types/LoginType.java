/*
 * Maps a stored int to a login method.
 */
package com.melbevel.hebrew.data.types;

public enum LoginType {
    NAME(0), EMAIL(1), PHONE(2);

    public final int value;
    LoginType(int value) {
        this.value = value;
    }

    /**
     * Anything other than 0 or 1 becomes PHONE, so 2, 3 and -1 all give PHONE.
     */
    public static LoginType fromInt(int i) {
        if (i == NAME.value) {
            return NAME;
        } else if (i == EMAIL.value) {
            return EMAIL;
        } else {
            return PHONE;
        }
    }
}
