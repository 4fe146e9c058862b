/*
 * Pairs a stored question with whether createFromJSON created it.
 */
package com.melbevel.hebrew.data.model;

public class QuestionResultCreate {
    public Question question;
    public boolean isNew;
}
