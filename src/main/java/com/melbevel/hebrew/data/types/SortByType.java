/*
 * Maps a stored int to a sort order for lists, with RECENT as the fallback.
 */
package com.melbevel.hebrew.data.types;

public enum SortByType {
    RECENT(0),
    SAVED_LAST_7_DAYS(1),
    SAVED_LAST_30_DAYS(2),
    SAVED_ALL_TIME(3);

    public final int value;
    SortByType(int value) {
        this.value = value;
    }

    /**
     * 0 and any unlisted int give RECENT, so 4 or -1 also become RECENT.
     */
    public static SortByType fromInt(int i) {
        if (i == SAVED_LAST_7_DAYS.value) {
            return SAVED_LAST_7_DAYS;
        } else if (i == SAVED_LAST_30_DAYS.value) {
            return SAVED_LAST_30_DAYS;
        } else if (i == SAVED_ALL_TIME.value) {
            return SAVED_ALL_TIME;
        }

        return RECENT;
    }
}
