/*
 * Maps a stored int to a user role and tells the staff roles apart from the others.
 */
package com.melbevel.hebrew.data.types;

public enum UserType {
    UNKNOWN(0),
    NORMAL(1),
    ASHKENAZI(2),
    SEPHARDIC(3),
    ADMIN(4),
    SUPERADMIN(5);

    public final int value;
    UserType(int value) {
        this.value = value;
    }

    /**
     * Ints outside 1 to 5, including 0, give UNKNOWN.
     */
    public static UserType fromInt(int i) {
        if (i == NORMAL.value) {
            return NORMAL;
        } else if (i == ASHKENAZI.value) {
            return ASHKENAZI;
        } else if (i == SEPHARDIC.value) {
            return SEPHARDIC;
        } else if (i == ADMIN.value) {
            return ADMIN;
        } else if (i == SUPERADMIN.value) {
            return SUPERADMIN;
        }
        // Default UserType
        return UNKNOWN;
    }

    /**
     * True for exactly four roles, ASHKENAZI, SEPHARDIC, ADMIN and SUPERADMIN; NORMAL, UNKNOWN and
     * null give false.
     */
    public static boolean isStaffType(UserType type) {
        return (type == ASHKENAZI || type == SEPHARDIC ||
                type == ADMIN || type == SUPERADMIN);
    }
}
