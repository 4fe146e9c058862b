/*
 * Maps a stored int to a likes time period, with NONE as the fallback.
 */
package com.melbevel.hebrew.data.types;

public enum LikesPeriodType {
    NONE(0),
    DAILY(1),
    WEEKLY(2),
    MONTHLY(3),
    YEARLY(4),
    ALL_TIME(5);

    public final int value;
    LikesPeriodType(int value) {
        this.value = value;
    }

    /**
     * NONE is never tested directly, so 0 and any unlisted value, such as 6 or -1, fall through to
     * NONE.
     */
    public static LikesPeriodType fromInt(int i) {
        if (i == DAILY.value) {
            return DAILY;
        } else if (i == WEEKLY.value) {
            return WEEKLY;
        } else if (i == MONTHLY.value) {
            return MONTHLY;
        } else if (i == YEARLY.value) {
            return YEARLY;
        } else if (i == ALL_TIME.value) {
            return ALL_TIME;
        }

        return NONE;
    }
}
