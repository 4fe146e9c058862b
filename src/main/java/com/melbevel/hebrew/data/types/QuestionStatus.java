/*
 * Maps a stored int to a question's status, defaulting to UNKNOWN.
 */
package com.melbevel.hebrew.data.types;

public enum QuestionStatus {
    UNKNOWN(0),
    LIVE(1),
    ARCHIVED(2);

    public final int value;
    QuestionStatus(int value) {
        this.value = value;
    }

    /**
     * Only 1 and 2 are matched; 0 and every other int give UNKNOWN.
     */
    public static QuestionStatus fromInt(int i) {
        if (i == LIVE.value) {
            return LIVE;
        } else if (i == ARCHIVED.value) {
            return ARCHIVED;
        }
        // Default QuestionStatus
        return UNKNOWN;
    }
}
