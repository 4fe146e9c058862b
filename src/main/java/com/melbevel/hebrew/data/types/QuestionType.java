/*
 * Describes the two real question kinds plus UNKNOWN. It converts between stored ints, strings
 * read through a Context and drawable resource ids for borders and circles. isValidType separates
 * the two real kinds from UNKNOWN. allTypesExcept builds a filtered array of the constants, for
 * example to leave out UNKNOWN.
 */
package com.melbevel.hebrew.data.types;

import android.content.Context;

import com.melbevel.hebrew.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum QuestionType {
    UNKNOWN(0),
    ASHKENAZI(1),
    SEPHARDIC(2);

    public final int value;
    QuestionType(int value) {
        this.value = value;
    }

    /**
     * 0 and any int other than 1 or 2 give UNKNOWN.
     */
    public static QuestionType fromInt(int i) {
        if (i == ASHKENAZI.value) {
            return ASHKENAZI;
        } else if (i == SEPHARDIC.value) {
            return SEPHARDIC;
        }
        // Default QuestionType
        return UNKNOWN;
    }

    /**
     * False for UNKNOWN and for null.
     */
    public static boolean isValidType(QuestionType type) {
        return type == ASHKENAZI || type == SEPHARDIC;
    }

    /**
     * UNKNOWN or null returns the fixed "Unknown" rather than a resource string.
     */
    public static String toString(Context c, QuestionType type) {
        if (type == ASHKENAZI) {
            return c.getString(R.string.ashkenazi);
        } else if (type == SEPHARDIC) {
            return c.getString(R.string.sephardic);
        }
        return "Unknown";
    }

    /**
     * UNKNOWN and null both fall through to the third drawable, and so do the ids in
     * getCircleResId below.
     */
    public static int getBorderResId(QuestionType type) {
        return (type == ASHKENAZI) ? R.drawable.ashkenazi_border :
                (type == SEPHARDIC) ? R.drawable.sephardic_border :
                        // Fallback border
                        R.drawable.italiano_border;
    }

    public static int getCircleResId(QuestionType type) {
        return (type == ASHKENAZI) ? R.drawable.ashkenazi_circle :
                (type == SEPHARDIC) ? R.drawable.sephardic_circle :
                        // Fallback circle
                        R.drawable.italiano_circle;
    }

    /**
     * Returns the three constants in declaration order minus each one listed in forbiddenTypes;
     * null or an empty array returns all three. E.g. {UNKNOWN} gives {ASHKENAZI, SEPHARDIC}, and
     * {ASHKENAZI, SEPHARDIC} gives {UNKNOWN}.
     */
    public static QuestionType[] allTypesExcept(QuestionType[] forbiddenTypes) {
        QuestionType[] allTypes = new QuestionType[]{ UNKNOWN, ASHKENAZI, SEPHARDIC };
        if (forbiddenTypes == null || forbiddenTypes.length == 0) {
            return allTypes;
        }

        // Copies into an ArrayList because the list from Arrays.asList cannot remove elements.
        List<QuestionType> allTypesList = new ArrayList<>(Arrays.asList(allTypes));
        List<QuestionType> forbiddenTypesList = new ArrayList<>(Arrays.asList(forbiddenTypes));
        // Duplicates in forbiddenTypes have no extra effect, since removeAll only checks
        // membership.
        allTypesList.removeAll(forbiddenTypesList);
        return allTypesList.toArray(new QuestionType[0]);
    }
}
