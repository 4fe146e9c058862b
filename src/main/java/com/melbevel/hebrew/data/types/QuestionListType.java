/*
 * Maps a stored int to the kind of question list requested, falling back to ALL.
 */
package com.melbevel.hebrew.data.types;

public enum QuestionListType {
    ALL(0),
    MY_QUESTIONS(1),
    LIVE_QUESTIONS(2),
    ARCHIVED_QUESTIONS(3),
    MY_SAVED_QUESTIONS(4),
    /**
     * The values jump from 4 to 7, so 5 and 6 match no constant.
     */
    MY_AND_SAVED_QUESTIONS(7);

    public final int value;
    QuestionListType(int value) {
        this.value = value;
    }

    /**
     * Ints that match nothing, for example 5, 6 or -1, return ALL, just as 0 does.
     */
    public static QuestionListType fromInt(int i) {
        if (i == MY_QUESTIONS.value) {
            return MY_QUESTIONS;
        } else if (i == LIVE_QUESTIONS.value) {
            return LIVE_QUESTIONS;
        } else if (i == ARCHIVED_QUESTIONS.value) {
            return ARCHIVED_QUESTIONS;
        } else if (i == MY_SAVED_QUESTIONS.value) {
            return MY_SAVED_QUESTIONS;
        } else if (i == MY_AND_SAVED_QUESTIONS.value) {
            return MY_AND_SAVED_QUESTIONS;
        }
        return ALL;
    }
}
