package com.melbevel.hebrew.main.question_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.Question;

import org.joda.time.DateTime;

class QuestionCell extends RecyclerView.ViewHolder {

    public boolean currentlyIsRead;

    interface CellListener {
        void questionCell_onCellClicked(int rowIndex, Integer questionId);
    }

    private int myStatusDefaultColor;
    private int myStatusRedColor;
    private int myStatusGoldColor;
    private int readColor;
    private int unreadColor;

    private final TextView oSubjectTV;
    private final TextView oDetailTV;
    private final TextView oFromTV;
    private final TextView oDateTV;
    private final View oUnreadDotView;
    private View oGoldLockContainer;
    private TextView oLockedByInitialTV;

    private final boolean mIsRabbiCell;
    private final boolean mIsLiveCell;
    private final boolean mIsNotificationCell;
    private final CellListener mListener;
    private final ThemeUtil mThemeUtil;

    private int rowIndex;
    private Integer questionId;

    private QuestionCell(View itemView, boolean isRabbiCell, boolean isLiveCell, boolean isNotificationCell, CellListener listener, ThemeUtil themeUtil) {
        super(itemView);

        mIsRabbiCell = isRabbiCell;
        mIsLiveCell = isLiveCell;
        mIsNotificationCell = isNotificationCell;
        mListener = listener;
        mThemeUtil = themeUtil;


        // general views
        oSubjectTV  = Util.findViewByID(itemView, R.id.subjectTV);
        oDetailTV = Util.findViewByID(itemView, R.id.detailTV);

        if (isNotificationCell) {
            oFromTV = null;
            oDateTV = null;
        }
        else {
            oFromTV = Util.findViewByID(itemView, R.id.fromTV);
            oDateTV = Util.findViewByID(itemView, R.id.dateTV);
        }

        oUnreadDotView = Util.findViewByID(itemView, R.id.unreadDotView);

        if (isLiveCell && isRabbiCell) {
            oGoldLockContainer = Util.findViewByID(itemView, R.id.goldLockContainer);
            oLockedByInitialTV = Util.findViewByID(itemView, R.id.lockedByInitialTV);
        }


        // view that wraps everything for click action
        final LinearLayout rootView = Util.findViewByID(itemView, R.id.rootView);
        rootView.setOnClickListener(v -> onCellClick());
    }


    private void onCellClick() {
        mListener.questionCell_onCellClicked(rowIndex, questionId);
    }

    public void updateUI(QuestionListCellInfo cellInfo, int rowIndex) {
        Question question = cellInfo.mQuestion;
        this.rowIndex = rowIndex;

        if (!question.isValid()) {
            questionId = null;
            oSubjectTV.setText("");
            oDetailTV.setText("");
            if (oFromTV != null) {
                oFromTV.setText("");
            }
            if (oDateTV != null) {
                oDateTV.setText("");
            }
            return;
        }

        questionId = question.qid;
        oSubjectTV.setText(question.title);

        String detailText = question.detail.replaceAll("(\r?\n){2,}", "\n");
        boolean is_rtf = Util.isTrue(question.is_rtf, false);
        if (!is_rtf) {
            oDetailTV.setText(detailText);
        }
        else {
            oDetailTV.setText(Util.fromHtml(detailText));
        }

        if (!mIsNotificationCell) {
            oFromTV.setText(question.poster.name);
            DateTime date = question.getUpdatedAt();
            mThemeUtil.updateDateTV(date, oDateTV);

            setRead(question.read, cellInfo.mShowUnreadCircle);
            currentlyIsRead = question.read;
        }

        if (mIsRabbiCell && mIsLiveCell && !mIsNotificationCell) {
            if (question.locked_by != null) {
                oGoldLockContainer.setVisibility(View.VISIBLE);

                String name = question.locked_by.name;
                String initial = Util.getInitial(name, 4);
                oLockedByInitialTV.setText(initial);

                if (cellInfo.mLockedByMe) {
                    oGoldLockContainer.setBackgroundResource(R.drawable.gold_lock_container);
                }
                else {
                    oGoldLockContainer.setBackgroundResource(android.R.color.transparent);
                }
            }
            else {
                oLockedByInitialTV.setText("");
                oGoldLockContainer.setVisibility(View.INVISIBLE);
            }


            if (cellInfo.mBackgroundType == QuestionListCellInfo.BackgroundType.Red) {
                itemView.setBackgroundColor(myStatusRedColor);
            }
            else if (cellInfo.mBackgroundType == QuestionListCellInfo.BackgroundType.Gold) {
                itemView.setBackgroundColor(myStatusGoldColor);
            }
            else {
                itemView.setBackgroundColor(myStatusDefaultColor);
            }
        }
    }

    private void setRead(boolean read, boolean showUnreadCircle) {
        if (read) {
            oSubjectTV.setTextColor(readColor);
            oDetailTV.setTextColor(readColor);
            oUnreadDotView.setVisibility(View.INVISIBLE);
        }
        else {
            oSubjectTV.setTextColor(unreadColor);
            oDetailTV.setTextColor(unreadColor);

            if (showUnreadCircle) {
                oUnreadDotView.setVisibility(View.VISIBLE);
            }
            else {
                oUnreadDotView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static QuestionCell newInstance(ViewGroup parent,
                                           boolean isRabbiCell,
                                           boolean isLiveCell,
                                           boolean isNotificationCell,
                                           CellListener listener,
                                           int defaultColor, int redColor,
                                           int goldColor, int readColor,
                                           int unreadColor, ThemeUtil themeUtil) {
        int layoutID;
        if (isNotificationCell) {
            layoutID = R.layout.cell_question_list_notification;
        }
        else if (isLiveCell && isRabbiCell) {
            layoutID = R.layout.cell_question_list_question_rabbi;
        }
        else {
            layoutID = R.layout.cell_question_list_question_normal;
        }

        // Inflate the layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutID, parent, false);

        QuestionCell cell = new QuestionCell(itemView, isRabbiCell, isLiveCell, isNotificationCell, listener,
                themeUtil);
        cell.myStatusDefaultColor = defaultColor;
        cell.myStatusRedColor = redColor;
        cell.myStatusGoldColor = goldColor;
        cell.readColor = readColor;
        cell.unreadColor = unreadColor;
        return cell;
    }
}
