/*
 * Displays the flattened category tree that the activity builds. Each row's category in mRows is
 * paired with a parent flag at the same index in mRowIsParent. Parent rows use a header layout and
 * cannot be clicked. Leaf rows report taps to the listener and show their selected state from the
 * shared id list. Indentation grows with each category's level.
 */
package com.melbevel.hebrew.main.answer_list.edit_question_category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.Category;

import java.util.ArrayList;

// Rows of the category tree: a parent category is a header, a category without children can be picked.
public class EditQuestionCategoryAdapter extends RecyclerView.Adapter<EditQuestionCategoryAdapter.CategoryCell> {
    private static final int kCellTypeCategory = 0;
    private static final int kCellTypeParentCategory = 1;

    /**
     * mRows and mRowIsParent are parallel lists of equal length, replaced together by the activity
     * before notifyDataSetChanged.
     */
    ArrayList<Category> mRows = new ArrayList<>();
    ArrayList<Boolean> mRowIsParent = new ArrayList<>();
    /**
     * The activity's selection list, shared rather than copied; the adapter only reads it.
     */
    ArrayList<Integer> mSelectedCategoryIds;
    private final AdapterListener mListener;
    private final int mSelectedTextColor;
    private final int mDefaultTextColor;

    interface AdapterListener {
        void editQuestionCategoryAdapter_didSelectRow(int row);
    }

    EditQuestionCategoryAdapter(AdapterListener listener, int selectedColor, int defaultColor) {
        mListener = listener;
        mSelectedTextColor = selectedColor;
        mDefaultTextColor = defaultColor;
    }

    @Override
    public CategoryCell onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = (viewType == kCellTypeParentCategory ?
                R.layout.cell_edit_question_parent_category : R.layout.cell_edit_question_category);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        CategoryCell cell = new CategoryCell(view);
        if (viewType == kCellTypeCategory) {
            view.setOnClickListener(v -> {
                // The position is read when the tap happens, so the row is correct after
                // rebinding. NO_POSITION occurs while the item is being removed and is ignored.
                int row = cell.getBindingAdapterPosition();
                if (row != RecyclerView.NO_POSITION) {
                    mListener.editQuestionCategoryAdapter_didSelectRow(row);
                }
            });
        }
        return cell;
    }

    @Override
    public void onBindViewHolder(CategoryCell cell, int position) {
        Category category = mRows.get(position);
        Context context = cell.itemView.getContext();

        // A null level counts as 0.
        int level = category.level == null ? 0 : category.level;
        // The indent is 16 dp plus 20 dp per level; for example, level 2 gives 16 + 40 = 56 dp.
        int padding = (int) Util.convertDpToPixel(16 + level * 20, context);
        cell.oLabelTV.setPaddingRelative(padding, 0, cell.oLabelTV.getPaddingEnd(), 0);
        cell.oLabelTV.setText(category.name);

        // Leaf rows always set both colour and icon, so a recycled view never keeps the previous
        // row's selection look.
        if (getItemViewType(position) == kCellTypeCategory) {
            boolean selected = mSelectedCategoryIds.contains(category.cid);
            cell.oLabelTV.setTextColor(selected ? mSelectedTextColor : mDefaultTextColor);
            cell.oLabelTV.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    selected ? R.drawable.combo2_sel : R.drawable.combo2, 0, 0, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mRowIsParent.get(position) ? kCellTypeParentCategory : kCellTypeCategory;
    }

    @Override
    public int getItemCount() {
        // Item count comes from Util.getListSize on mRows.
        return Util.getListSize(mRows);
    }

    static class CategoryCell extends RecyclerView.ViewHolder {
        TextView oLabelTV;

        CategoryCell(View itemView) {
            super(itemView);
            oLabelTV = Util.findViewByID(itemView, R.id.labelTV);
        }
    }
}
