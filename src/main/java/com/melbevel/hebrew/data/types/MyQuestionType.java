/*
 * Maps a stored int to which set of questions is meant, with ALL as the default.
 */
package com.melbevel.hebrew.data.types;

public enum MyQuestionType {
    ALL(0),
    MY_QUESTIONS(1),
    SAVED_QUESTIONS(2);

    public final int value;
    MyQuestionType(int value) {
        this.value = value;
    }

    /**
     * 0 and any unlisted value, such as 3 or -1, give ALL.
     */
    public static MyQuestionType fromInt(int i) {
        if (i == MY_QUESTIONS.value) {
            return MY_QUESTIONS;
        } else if (i == SAVED_QUESTIONS.value) {
            return SAVED_QUESTIONS;
        }
        // Default MyQuestionType
        return ALL;
    }

}
