/*
 * Converts marital status between its stored int, its constant and a display label, defaulting to
 * UNKNOWN.
 */
package com.melbevel.hebrew.data.types;

import android.content.Context;

import com.melbevel.hebrew.R;

public enum MaritalStatusType {
    UNKNOWN(0),
    SINGLE(1),
    MARRIED(2);

    public final int value;
    MaritalStatusType(int value) {
        this.value = value;
    }

    /**
     * Any int other than 1 or 2, including 0, gives UNKNOWN.
     */
    public static MaritalStatusType fromInt(int i) {
        if (i == SINGLE.value) {
            return SINGLE;
        } else if (i == MARRIED.value) {
            return MARRIED;
        }
        return UNKNOWN;
    }

    /**
     * SINGLE and MARRIED read strings from the Context; UNKNOWN or null gets the fixed "Unknown".
     */
    public static String toString(Context c, MaritalStatusType status) {
        if (status == SINGLE) {
            return c.getString(R.string.single);
        } else if (status == MARRIED) {
            return c.getString(R.string.married);
        }
        return "Unknown";
    }
}
