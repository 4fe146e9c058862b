/*
 * Renders the activity's row list with two view types: combo rows through FilterComboCell and
 * other rows through SpinnerCell. The view type is the row's CellType value. Combo taps are
 * relayed unchanged to AdapterListener, implemented by the activity. The activity sets mRowsData
 * directly and then calls notifyDataSetChanged.
 */
package com.melbevel.hebrew.main.question_list.filter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.main.question_list.SpinnerCell;

import java.util.ArrayList;

public class FilterQuestionCellAdapter extends RecyclerView.Adapter implements FilterComboCell.CellListener {
    private ThemeUtil mThemeUtil;
    private DB mDb;
    private int mSelectedTextColor;
    private int mDefaultTextColor;
    /**
     * Package-private so the activity can swap lists directly. It is the same list object the
     * activity edits.
     */
    ArrayList<FilterQuestionCellInfo> mRowsData;
    public AdapterListener mListener;
    private Activity mActivity;

    interface AdapterListener {
        void filterQuestionAdapter_didSelectCell(int row);
    }

    FilterQuestionCellAdapter(DB db, ThemeUtil themeUtil, AdapterListener listener,
                         Activity activity, int selectedColor, int defaultColor) {
        mDb = db;
        mThemeUtil = themeUtil;
        mListener = listener;
        mActivity = activity;
        mSelectedTextColor = selectedColor;
        mDefaultTextColor = defaultColor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's binding position instead of the parameter and bounds-checks it.
        // Spinner rows need no binding.
        int row = holder.getBindingAdapterPosition();
        if (mRowsData == null || row >= mRowsData.size())
            return;

        FilterQuestionCellInfo info = mRowsData.get(row);
        if (info.mCellType == FilterQuestionCellInfo.CellType.Combo) {
            FilterComboCell cell = (FilterComboCell) holder;
            cell.updateUI(info, mDb, mThemeUtil, mActivity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the Combo value gets a spinner cell.
        if (viewType == FilterQuestionCellInfo.CellType.Combo.value) {
            // The Activity also serves as the ContextWrapper the cell uses for dp-to-pixel
            // conversion.
            return FilterComboCell.newInstance(parent, this, mActivity, mSelectedTextColor, mDefaultTextColor);
        }
        else {
            return SpinnerCell.newInstance(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mRowsData.get(position).mCellType.value;
    }

    @Override
    public int getItemCount() {
        return Util.getListSize(mRowsData);
    }

    @Override
    public void filterComboCell_didClicked(int row) {
        mListener.filterQuestionAdapter_didSelectCell(row);
    }
}
