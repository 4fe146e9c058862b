/*
 * Maps a stored int to a saved-items time period, with NONE as the fallback.
 */
package com.melbevel.hebrew.data.types;

public enum SavedPeriodType {
    NONE(0),
    TODAY(1),
    THIS_WEEK(2),
    LAST_30_DAYS(3),
    THIS_YEAR(4),
    ALL_TIME(5);

    public final int value;
    SavedPeriodType(int value) {
        this.value = value;
    }

    /**
     * 0 is never tested directly; it and any unlisted int, such as 6, fall through to NONE.
     */
    public static SavedPeriodType fromInt(int i) {
        if (i == TODAY.value) {
            return TODAY;
        } else if (i == THIS_WEEK.value) {
            return THIS_WEEK;
        } else if (i == LAST_30_DAYS.value) {
            return LAST_30_DAYS;
        } else if (i == THIS_YEAR.value) {
            return THIS_YEAR;
        } else if (i == ALL_TIME.value) {
            return ALL_TIME;
        }

        return NONE;
    }
}
