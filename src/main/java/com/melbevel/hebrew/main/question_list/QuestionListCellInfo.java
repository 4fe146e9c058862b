/*
 * Describes one row of the question list: its kind, the question or texts it shows, and flags for
 * its styling and for whether showing it should start loading newer or older rows.
 */
package com.melbevel.hebrew.main.question_list;

import com.melbevel.hebrew.data.model.Question;

public class QuestionListCellInfo {

    /**
     * The adapter hands each value to RecyclerView as the view type, so every value must stay
     * distinct.
     */
    public enum Type {
        Question(0),
        Notification(1),
        TopSeparator(2),
        Text(3),
        LoadStart(4),
        LoadMore(5),
        DownloadPrevious(6),
        EmptySpacing(7);

        public final int value;

        Type(int value) {
            this.value = value;
        }
    }

    public enum BackgroundType {
        Gold,
        Red
    }

    public Type mType;
    public Question mQuestion;

    public String mText0;
    public String mText1;
    public boolean mUseDynamicFontType;

    public BackgroundType mBackgroundType;
    public boolean mShowAlarm;
    public boolean mLockedByMe;
    public boolean mShowUnreadCircle;

    public boolean mShouldCellLoadNew;
    public boolean mShouldCellLoadMore;
}
