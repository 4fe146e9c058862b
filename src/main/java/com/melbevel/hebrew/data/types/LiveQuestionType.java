/*
 * Single-constant type whose fromInt returns QUESTIONS whatever int it is given.
 */
package com.melbevel.hebrew.data.types;

public enum LiveQuestionType {
    QUESTIONS(0);

    public final int value;
    LiveQuestionType(int value) {
        this.value = value;
    }

    public static LiveQuestionType fromInt(int i) {
        return QUESTIONS;
    }
}
