/*
 * Binds question list rows to RecyclerView cells. The rows come from the listener on every call.
 * getItemViewType turns each row's Type into its int value, and onCreateViewHolder maps that value
 * back to a cell class. onBindViewHolder fills the cell and asks the listener to fetch rows when a
 * loading row, or a row flagged to load, comes into view. Taps on question and download-previous
 * cells arrive through the cell listener methods and are passed on to the listener.
 */
package com.melbevel.hebrew.main.question_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionListFragmentType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.data.types.UserType;

import java.util.ArrayList;

public class QuestionListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements QuestionCell.CellListener, DownloadPreviousCell.CellListener {

    public interface AdapterListener {
        void questionListRVAdapter_didSelectQuestion(int index, Integer questionId);
        void questionListRVAdapter_didClickedDownloadPrevious();
        void questionListRVAdapter_onLoadMoreShowing();
        void questionListRVAdapter_onLoadStartShowing();
        /**
         * Read afresh for every count, type and bind, so the order of this list alone decides the
         * row positions.
         */
        ArrayList<QuestionListCellInfo> questionListRVAdapter_rowsData();
    }

    private final ThemeUtil mThemeUtil;
    private final DB mDb;
    private final MySettings mSettings;
    private final AdapterListener mListener;
    private final QuestionListFragmentType mFragmentType;

    QuestionListRVAdapter(ThemeUtil themeUtil, DB db, MySettings settings, AdapterListener listener,
                          QuestionListFragmentType fragmentType) {
        mThemeUtil = themeUtil;
        mDb = db;
        mSettings = settings;
        mListener = listener;
        mFragmentType = fragmentType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LoadStart and LoadMore have no branch of their own and fall to the last one, the spinner
        // cell.
        if (viewType == QuestionListCellInfo.Type.Question.value) {
            // Question and Notification rows share QuestionCell and are told apart only by this
            // flag.
            return newQuestionCell(parent, false);
        } else if (viewType == QuestionListCellInfo.Type.Notification.value) {
            return newQuestionCell(parent, true);
        } else if (viewType == QuestionListCellInfo.Type.TopSeparator.value) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_question_list_separator, parent, false);
            return new SeparatorCell(view);
        } else if (viewType == QuestionListCellInfo.Type.Text.value) {
            return TextCell.newInstance(parent);
        } else if (viewType == QuestionListCellInfo.Type.DownloadPrevious.value) {
            return DownloadPreviousCell.newInstance(parent, this);
        } else if (viewType == QuestionListCellInfo.Type.EmptySpacing.value) {
            return EmptySpacingCell.newInstance(parent);
        } else {
            return SpinnerCell.newInstance(parent);
        }
    }

    private QuestionCell newQuestionCell(ViewGroup parent, boolean isNotificationCell) {
        Context context = parent.getContext();

        // The staff flag is fixed when the cell is created; binding does not compute it again.
        User currentUser = mDb.getCurrentUser();
        boolean isRabbiCell = currentUser != null && UserType.isStaffType(currentUser.getType());
        boolean isLiveCell = mFragmentType == QuestionListFragmentType.LIVE;

        // Colours from the theme and from resources are resolved here and passed to the cell,
        // together with the theme helper.
        return QuestionCell.newInstance(parent, isRabbiCell, isLiveCell, isNotificationCell, this,
                mThemeUtil.baseBackgroundColor(true),
                ContextCompat.getColor(context, R.color.questionListRedColor),
                ContextCompat.getColor(context, R.color.questionListGoldColor),
                mThemeUtil.baseTextColorGray(true),
                mThemeUtil.baseTextColor(true),
                mThemeUtil);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on the holder's class matching this row's type, which holds because
        // getItemViewType read the same list.
        QuestionListCellInfo cellInfo = mListener.questionListRVAdapter_rowsData().get(position);

        if (cellInfo.mType == QuestionListCellInfo.Type.Question
                || cellInfo.mType == QuestionListCellInfo.Type.Notification) {
            ((QuestionCell) holder).updateUI(cellInfo, position);
        } else if (cellInfo.mType == QuestionListCellInfo.Type.Text) {
            TextCell cell = (TextCell) holder;
            cell.setText0(cellInfo.mText0);
            cell.setText1(cellInfo.mText1);
            // Only the second text line follows the user's font size setting.
            if (cellInfo.mUseDynamicFontType) {
                mSettings.setFontSize(cell.mTextView1);
            }
        }

        // Reaching a loading row (or a row marked to load) triggers the download
        if (cellInfo.mType == QuestionListCellInfo.Type.LoadStart || cellInfo.mShouldCellLoadNew) {
            // Runs on every bind of such a row, including rebinds after scrolling back, so the
            // listener can be called more than once for the same row.
            mListener.questionListRVAdapter_onLoadStartShowing();
        }
        // (the archived list's oldest row is marked to load more; only until the server has sent the end)
        if (cellInfo.mType == QuestionListCellInfo.Type.LoadMore || (cellInfo.mShouldCellLoadMore && !mDb.miscShared
                .hasReachedEndFor(QuestionListType.ARCHIVED_QUESTIONS, QuestionType.UNKNOWN, null, SortByType.RECENT, null))) {
            // The end check always uses the archived, recent-first list with no other filters,
            // whatever list this adapter shows; a LoadMore row triggers without any check.
            mListener.questionListRVAdapter_onLoadMoreShowing();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mListener.questionListRVAdapter_rowsData().get(position).mType.value;
    }

    @Override
    public int getItemCount() {
        // The count is read from the listener's list each time, so a changed list shows once the
        // adapter is notified.
        return Util.getListSize(mListener.questionListRVAdapter_rowsData());
    }

    @Override
    public void questionCell_onCellClicked(int rowIndex, Integer questionId) {
        // Passes the row index and question id on unchanged.
        mListener.questionListRVAdapter_didSelectQuestion(rowIndex, questionId);
    }

    @Override
    public void downloadPreviousCell_onCellClicked() {
        mListener.questionListRVAdapter_didClickedDownloadPrevious();
    }

    /**
     * Holds the inflated separator layout. It has no data, so onBindViewHolder leaves it
     * untouched.
     */
    static class SeparatorCell extends RecyclerView.ViewHolder {

        SeparatorCell(View view) {
            super(view);
        }
    }
}
