/*
 * Describes one row of the respond screen's list, where type decides which fields matter: question
 * and quotedQuestion for Question rows, answer and answerWithoutDisclaimer for Answer rows,
 * attachmentInfo for attachment rows, responseText and canAddAttachment for the Respond row.
 * RespondActivity fills these package-private fields and shares the list with the adapter.
 */
package com.melbevel.hebrew.main.answer_list;

import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.main.AttachmentInfo;

public class RespondCellInfo {
    public enum Type {
        Respond(0),
        Question(1),
        Answer(2),
        AttachmentRow(3),
        EmptySpacing(4);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Any value that matches no other type, including 3, maps to AttachmentRow.
         */
        public static Type fromInt(int value) {
            if (value == Respond.value) {
                return Respond;
            } else if (value == Question.value) {
                return Question;
            } else if (value == Answer.value) {
                return Answer;
            } else if (value == EmptySpacing.value) {
                return EmptySpacing;
            } else {
                return AttachmentRow;
            }
        }
    }


    public Type type;
    public Question question;
    public Question quotedQuestion;
    public Answer answer;
    boolean isAsker;
    boolean canAddAttachment;
    String answerWithoutDisclaimer;
    AttachmentInfo attachmentInfo;
    String responseText;
}
