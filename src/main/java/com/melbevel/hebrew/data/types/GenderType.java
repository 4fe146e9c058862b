/*
 * Converts gender between its stored int, its constant and a display label, with UNKNOWN as the
 * fallback for any unmatched input.
 */
package com.melbevel.hebrew.data.types;

import android.content.Context;

import com.melbevel.hebrew.R;

public enum GenderType {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    public final int value;
    GenderType(int value) {
        this.value = value;
    }

    /**
     * 0 and any int other than 1 or 2 give UNKNOWN.
     */
    public static GenderType fromInt(int i) {
        if (i == MALE.value) {
            return MALE;
        } else if (i == FEMALE.value) {
            return FEMALE;
        }
        return UNKNOWN;
    }

    /**
     * Only MALE and FEMALE are read from string resources through the Context; UNKNOWN or null
     * returns the fixed "Unknown".
     */
    public static String toString(Context c, GenderType type) {
        if (type == MALE) {
            return c.getString(R.string.male);
        } else if (type == FEMALE) {
            return c.getString(R.string.female);
        }
        return "Unknown";
    }
}
