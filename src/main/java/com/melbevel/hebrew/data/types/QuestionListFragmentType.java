/*
 * Maps a stored int to a kind of question list screen: LIVE, ARCHIVED or MY_QUESTIONS.
 */
package com.melbevel.hebrew.data.types;

public enum QuestionListFragmentType {
    LIVE(0),
    ARCHIVED(1),
    MY_QUESTIONS(2);

    public final int value;
    QuestionListFragmentType(int value) {
        this.value = value;
    }

    /**
     * 0 and any unlisted value give LIVE.
     */
    public static QuestionListFragmentType fromInt(int i) {
        if (i == ARCHIVED.value) {
            return ARCHIVED;
        } else if (i == MY_QUESTIONS.value) {
            return MY_QUESTIONS;
        }
        // Default QuestionListFragmentType
        return LIVE;
    }
}
