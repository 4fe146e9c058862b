/*
 * Maps a stored int to a review state, defaulting to NotAskedYet.
 */
package com.melbevel.hebrew.data.types;

public enum ReviewStatus {
    NotAskedYet(0),
    Reviewed(1),
    Skipped(2);

    public final int value;
    ReviewStatus(int value) {
        this.value = value;
    }

    /**
     * Only 1 and 2 are matched; 0 and any other int give NotAskedYet.
     */
    public static ReviewStatus fromInt(int i) {
        if (i == Reviewed.value) {
            return Reviewed;
        } else if (i == Skipped.value) {
            return Skipped;
        }
        // Default ReviewStatus
        return NotAskedYet;
    }
}
