/*
 * Holds the data for one row of an answer list: its Type selects the kind of row, and the other
 * fields fill it, such as the question or answer, texts and two button kinds.
 */
package com.melbevel.hebrew.main.answer_list;

import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;

public class AnswerCellInfo {
    public Type type;

    public Question question;
    String categoryNamesText;
    boolean isAsker;

    public Answer answer;
    public Question quotedQuestion;

    String string1;
    String string2;

    ButtonType buttonType1;
    ButtonType buttonType2;

    boolean shouldShowLogo;

    String answerWithoutDisclaimer;

    public enum ButtonType {
        Lock,
        Reply,
        Unlock,
        Answer,
        ThanksAndClose,
    }

    public enum Type {
        Question(0),
        Answer(1),
        Loading(2),
        ButtonSingle(3),
        Text(5),
        Logo(6),
        Notification(7),
        NetworkError(8),
        ButtonFit(9),
        DoubleButton(11),
        ;


        public final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Maps a stored view-type number back to its Type by checking each value in turn; any
         * number not listed, such as 4 or 10, returns Logo, and Logo's own value 6 also reaches
         * Logo through this fallback.
         */
        public static Type fromInt(int i) {
            if (i == Type.Question.value) return Type.Question;
            else if (i == Type.Answer.value) return Type.Answer;
            else if (i == Type.Loading.value) return Type.Loading;
            else if (i == Type.ButtonSingle.value) return Type.ButtonSingle;
            else if (i == Type.Text.value) return Type.Text;
            else if (i == Type.Notification.value) return Type.Notification;
            else if (i == Type.NetworkError.value) return Type.NetworkError;
            else if (i == Type.ButtonFit.value) return Type.ButtonFit;
            else if (i == Type.DoubleButton.value) return Type.DoubleButton;
            else return Type.Logo; //  default
        }
    }
}
