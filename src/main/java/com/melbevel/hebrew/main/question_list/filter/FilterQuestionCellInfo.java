/*
 * Plain data holder for one filter cell: whether it filters by a category or a custom question
 * type, its selected state, its display kind, and whether its category has children.
 */
package com.melbevel.hebrew.main.question_list.filter;

import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.types.QuestionType;

class FilterQuestionCellInfo {
    public enum CellType {
        Combo(0),
        Spinner(1);
//-----------------------------
        public int value;

        CellType(int value)   { this.value = value; }

    }

    public enum FilterType {
        Custom,
        Category
    }

    FilterType mFilterType;
    boolean mSelected;
    CellType mCellType;
    Category mCategory;
    QuestionType mCustom;
    boolean mCategoryHasChildren;
}
