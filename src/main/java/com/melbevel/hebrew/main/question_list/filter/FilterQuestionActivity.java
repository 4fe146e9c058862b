/*
 * Lets the user pick a custom filter and a category filter, then returns them to the caller. The
 * starting selection comes from intent extras or saved state. Two flat row lists are built: the
 * fixed custom rows, and the category tree flattened depth-first with the children of expanded
 * parents inlined. mCurrentRows points at the list for the selected tab and is the same object the
 * adapter renders. A download of all categories syncs the local Realm copy and rebuilds the
 * category rows. Taps return through the adapter listener, where parents toggle expansion and leaf
 * rows become the single selection.
 */
package com.melbevel.hebrew.main.question_list.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.types.QuestionType;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterQuestionActivity extends BaseActivity  implements FilterQuestionCellAdapter.AdapterListener {

    private RecyclerView oRecyclerView;
    private Button oCategoryButton;
    private Button oCustomButton;

    /**
     * 0 shows customs and 1 shows categories. 2 is set by savedButtonClicked, and like any value
     * other than 1 it shows the custom rows.
     */
    private short mSelectedButtonIndex = 0;

    private QuestionType mSelectedCustom = QuestionType.UNKNOWN;
    /**
     * Null means no specific category, represented by the "all categories" row.
     */
    private Category mSelectedCategory;
    private ArrayList<FilterQuestionCellInfo> mCategoryRows;
    private ArrayList<FilterQuestionCellInfo> mCustomRows;
    private FilterQuestionCellAdapter mAdapter;
    /**
     * Holds either mCategoryRows or mCustomRows and is also given to the adapter, so in-place
     * edits appear after notifyDataSetChanged. Replacing mCategoryRows with a new list requires
     * re-pointing this field and the adapter.
     */
    private ArrayList<FilterQuestionCellInfo> mCurrentRows;

    /**
     * Not saved in instance state, so a re-created activity downloads again. While false,
     * linearizeCategories appends a spinner row.
     */
    private boolean mHasDownloadedCategory;
    /**
     * cids of parent categories whose children are shown inline. setSelectedCategory replaces it
     * with the selected category's ancestors.
     */
    private ArrayList<Integer> mExpandedParentCategoryIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_question);

        // Runs first so mExpandedParentCategoryIds is a non-null list even when no category is
        // restored.
        setSelectedCategory(null);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing extras fall back to UNKNOWN (all customs) and -1 (no category).
            mSelectedCustom = QuestionType.fromInt(intent.getIntExtra("selectedCustom", QuestionType.UNKNOWN.value));
            int categoryId = intent.getIntExtra("selectedCategoryId", -1);
            if (categoryId != -1) {
                setSelectedCategory(Category.findById(mDb, categoryId));
            }
        }
        else {
            mSelectedCustom = QuestionType.fromInt(savedInstanceState.getInt("selectedCustom"));
            // The key is only written when a category was selected, see onSaveInstanceState.
            if (savedInstanceState.containsKey("selectedCategoryId")) {
                int categoryId = savedInstanceState.getInt("selectedCategoryId");
                if (categoryId != -1)
                {
                    setSelectedCategory(Category.findById(mDb, categoryId));
                }
            }
            // A missing key yields 0, the customs tab.
            mSelectedButtonIndex = savedInstanceState.getShort("selectedButtonIndex");

        }

        // Order matters. Rows depend on the restored selection, updateSelectedRows needs the built
        // rows, and initAdapter needs mCurrentRows and runs after initOutlets has found the
        // RecyclerView.
        initRows();
        updateSelectedRows();
        downloadCategory();

        initOutlets();
        updateButtons();
        initAdapter();
    }

    void updateSelectedRows() {
        if (mSelectedButtonIndex == 1) {
            mCurrentRows = mCategoryRows;
        }
        else {
            mCurrentRows = mCustomRows;
        }
    }

    void downloadCategory() {
        if (mHasDownloadedCategory)
            return;

        mWebAPI.getAllCategories(this, false, (success, result, status) -> {
            if (!MyApplication.isActivityVisible())
                return;

            // Set even on failure so the rebuilt list drops its spinner. A failed result without a
            // "categories" array makes processResult return early and leaves local categories
            // untouched.
            mHasDownloadedCategory = true;
            if (!success) {
                Util.log("Failed download category " + result);
            }
            JSONArray categoriesJs = JSONUtil.getArray(result, "categories");
            processResult(categoriesJs);
            linearizeCategories();

            // Only the visible category tab is refreshed here. The custom tab picks up the new
            // mCategoryRows list through updateSelectedRows when the user switches tabs.
            if (mSelectedButtonIndex == 1) {
                mCurrentRows = mCategoryRows;
                mAdapter.mRowsData = mCategoryRows;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Imports or updates every server category through createFromJSON, then deletes local
     * categories whose cid matched none of them, all in one transaction. For example, local
     * {1,2,3} with server {1,3} deletes 2. Matching is a linear scan for each entry.
     */
    void processResult(JSONArray categoriesJs) {
        if (categoriesJs == null)
            return;

        RealmResults<Category> _categories = mDb.mRealm.where(Category.class).findAll();
        ArrayList<Category> toCategoriesToBeRemoved = new ArrayList<>(_categories);

        for (int i = 0; i < categoriesJs.length(); i++) {
            JSONObject obj = JSONUtil.getObject(categoriesJs, i);
            // Stops at the first entry that is not an object, so later entries are neither
            // imported nor removed from the deletion list.
            if (obj == null)
                break;

            Category category = (Category) Category.createFromJSON(mDb, obj, true)[0];
            Category existingCategory = null;
            for (Category c: toCategoriesToBeRemoved) {
                if (c.cid.intValue() == category.cid.intValue()) {
                    existingCategory = c;
                    break;
                }
            }

            if (existingCategory != null)
                toCategoriesToBeRemoved.remove(existingCategory);
        }

        if (toCategoriesToBeRemoved.size() > 0) {
            mDb.beginTransaction();

            for (Category c: toCategoriesToBeRemoved) {
                // Deleting the selected category falls back to all categories.
                // setSelectedCategory(null) also replaces the expanded-id list with an empty one,
                // so the next line works on that new list.
                if (mSelectedCategory != null && mSelectedCategory.cid.intValue() == c.cid.intValue())
                    setSelectedCategory(null);

                removeCategoryId(c.cid, mExpandedParentCategoryIds);

                if (c.isValid())
                    c.deleteFromRealm();
            }

            mDb.commitTransaction();
        }

        // Parent, child and level data are recomputed after the set of categories changed. Levels
        // drive indentation and the collapse loop.
        Category.reorganizeParentChildrenLevelsOfCategories(mDb, null);
    }

    /**
     * Removes the first id equal by value; Integer identity is not reliable, hence intValue.
     * Breaking right after the remove avoids a ConcurrentModificationException from the for-each
     * iterator.
     */
    void removeCategoryId(Integer cid, ArrayList<Integer> cids) {
        if (cids == null)
            return;

        for (Integer cid_: cids) {
            if (cid_.intValue() == cid.intValue()) {
                cids.remove(cid_);
                break;
            }
        }
    }
    void initRows() {
        linearizeCustoms();
        linearizeCategories();
    }
    /**
     * Collapse removes the consecutive rows after the owner that sit deeper than it, stopping at a
     * spinner or the first row at the same or shallower level. For example, owner level 0 at 2,
     * with rows 3 (level 1), 4 (level 2) and 5 (level 0), removes 3 and 4. Nested expanded ids are
     * dropped too, so re-expanding shows them collapsed.
     */
    void parentCategoryClickedAtPosition(int position) {
        if (position >= mCategoryRows.size())
            return;

        FilterQuestionCellInfo ownerInfo = mCategoryRows.get(position);
        if (ownerInfo.mCellType == FilterQuestionCellInfo.CellType.Spinner || !ownerInfo.mCategoryHasChildren)
            return;


        if (ownerInfo.mSelected) {
            removeCategoryId(ownerInfo.mCategory.cid, mExpandedParentCategoryIds);

            int cellLevel = ownerInfo.mCategory.level == null ? 0 : ownerInfo.mCategory.level;
            // Iterates a copy because removing from mCategoryRows while indexing it would shift
            // the following rows.
            ArrayList<FilterQuestionCellInfo> rows = new ArrayList<>(mCategoryRows);
            for (int i = position + 1; i < rows.size(); i++) {
                FilterQuestionCellInfo info = rows.get(i);
                if (info.mCellType == FilterQuestionCellInfo.CellType.Spinner)
                    break;

                if (info.mCategory.level <= cellLevel)
                    break;

                mCategoryRows.remove(info);

                if (info.mCategoryHasChildren) {
                    removeCategoryId(info.mCategory.cid, mExpandedParentCategoryIds);
                }
            }

            ownerInfo.mSelected = false;
        }
        else {
            // Expands one level only: direct children sorted by name are inserted right after the
            // owner, and child parents start collapsed.
            mExpandedParentCategoryIds.add(ownerInfo.mCategory.cid);
            RealmResults<Category> _children = mDb.mRealm.where(Category.class)
                    .equalTo("parent_id", ownerInfo.mCategory.cid)
                    .sort("name")
                    .findAll();

            // The insert index advances after each child so the children keep their name order.
            int position_ = position + 1;
            for (Category child: _children) {
                FilterQuestionCellInfo info = new FilterQuestionCellInfo();
                info.mFilterType = FilterQuestionCellInfo.FilterType.Category;
                info.mCellType = FilterQuestionCellInfo.CellType.Combo;
                info.mCategory = child;

                long childCount = mDb.mRealm.where(Category.class)
                        .equalTo("parent_id", child.cid)
                        .count();
                if (childCount != 0) {
                    info.mCategoryHasChildren = true;
                    info.mSelected = false;
                }
                else {
                    if (mSelectedCategory != null && mSelectedCategory.cid.intValue() == child.cid.intValue())
                        info.mSelected = true;
                    else
                        info.mSelected = false;
                }

                mCategoryRows.add(position_, info);
                position_ += 1;
            }

            ownerInfo.mSelected = true;
        }

        // A full refresh is needed because inserts and removals shift every later row.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets expansion to the chain of ancestors, which discards manual expansions. For example,
     * selecting C under B under A gives [B, A].
     */
    void setSelectedCategory(Category category) {
        mSelectedCategory = category;

        mExpandedParentCategoryIds = new ArrayList<>();

        if (mSelectedCategory != null) {
            Category parent = mSelectedCategory.getParent(mDb);

            while (parent != null) {
                mExpandedParentCategoryIds.add(parent.cid);
                parent = parent.getParent(mDb);
            }
        }
    }

    /**
     * selectedCategoryId is omitted when nothing is selected, and restoring treats a missing key
     * as no category.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("selectedCustom", mSelectedCustom.value);
        if (mSelectedCategory != null) {
            outState.putInt("selectedCategoryId", mSelectedCategory.cid);
        }
        outState.putShort("selectedButtonIndex", mSelectedButtonIndex);
        super.onSaveInstanceState(outState);
    }

    void initOutlets() {
        oCustomButton = mFindViewById(R.id.custom_button);
        oCategoryButton = mFindViewById(R.id.category_button);
        oRecyclerView = mFindViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        oRecyclerView.setLayoutManager(manager);
    }
    void initAdapter() {
        int selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        int defaultColor = mThemeUtil.baseTextColor(true);

        // The activity is passed both as the listener and as the Activity used for strings and
        // drawables.
        mAdapter = new FilterQuestionCellAdapter(mDb, mThemeUtil, this, this, selectedColor, defaultColor);
        // The adapter shares this list object instead of taking a copy.
        mAdapter.mRowsData = mCurrentRows;
        oRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Parent category rows toggle expansion. An already selected leaf is ignored. Otherwise the
     * previous leaf selection in the current list is cleared, the new choice is recorded and the
     * row is marked. The all-categories row has no children, so selecting it calls
     * setSelectedCategory(null).
     */
    @Override
    public void filterQuestionAdapter_didSelectCell(int row) {
        if (row < 0 || mCurrentRows == null || row >= mCurrentRows.size())
            return;

        FilterQuestionCellInfo info = mCurrentRows.get(row);
        if (info.mCellType == FilterQuestionCellInfo.CellType.Spinner)
            return;

        if (info.mFilterType == FilterQuestionCellInfo.FilterType.Category && info.mCategoryHasChildren) {
            parentCategoryClickedAtPosition(row);
            return;
        }

        if (info.mSelected)
            return;

        // Only the first selected leaf is cleared, since at most one leaf is selected. Parent rows
        // are skipped because their mSelected means expanded.
        for (FilterQuestionCellInfo info_: mCurrentRows) {
            if (info_.mCellType == FilterQuestionCellInfo.CellType.Spinner)
                continue;

            if (info_.mCategoryHasChildren)
                continue;

            if (info_.mSelected) {
                info_.mSelected = false;
                break;
            }
        }

        if (info.mFilterType == FilterQuestionCellInfo.FilterType.Custom) {
            mSelectedCustom = info.mCustom;
        }
        else {
            // Expanded ids are reset to the clicked category's ancestors, but the visible rows
            // stay as they are until the category rows are rebuilt.
            setSelectedCategory(info.mCategory);
        }

        info.mSelected = true;

        mAdapter.notifyDataSetChanged();
    }

    void updateButtons() {
        // Index 2 also highlights the custom button, matching updateSelectedRows.
        oCustomButton.setSelected(mSelectedButtonIndex != 1);
        oCategoryButton.setSelected(mSelectedButtonIndex == 1);
    }

    public void customButtonClicked(View view) {
        if (mSelectedButtonIndex == 0)
            return;

        mSelectedButtonIndex = 0;
        selectedButtonChanged();
    }
    public void categoryButtonClicked(View view) {
        if (mSelectedButtonIndex == 1)
            return;

        mSelectedButtonIndex = 1;
        selectedButtonChanged();
    }
    public void savedButtonClicked(View view) {
        if (mSelectedButtonIndex == 2)
            return;

        mSelectedButtonIndex = 2;
        selectedButtonChanged();
    }
    /**
     * Updates the buttons, picks the list for the new tab, then hands that list to the adapter
     * before refreshing.
     */
    void selectedButtonChanged() {
        updateButtons();
        updateSelectedRows();

        mAdapter.mRowsData = mCurrentRows;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Three rows in fixed order, with UNKNOWN standing for all customs. A row is selected when its
     * value equals mSelectedCustom.value.
     */
    void linearizeCustoms() {
        mCustomRows = new ArrayList<>();

        QuestionType[] types = new QuestionType[]{QuestionType.UNKNOWN, QuestionType.ASHKENAZI, QuestionType.SEPHARDIC};
        for (QuestionType type: types) {
            FilterQuestionCellInfo info = new FilterQuestionCellInfo();
            info.mFilterType = FilterQuestionCellInfo.FilterType.Custom;
            info.mCustom = type;
            info.mCellType = FilterQuestionCellInfo.CellType.Combo;
            info.mSelected = mSelectedCustom.value == type.value;
            mCustomRows.add(info);
        }
    }
    /**
     * Rebuilds from Realm. The all-categories row at index 0 is selected when no category is, and
     * a trailing spinner row shows until the download finishes.
     */
    void linearizeCategories() {
        mCategoryRows = createCategoryCellInfoForChildren(null);

        FilterQuestionCellInfo info = new FilterQuestionCellInfo();
        info.mFilterType = FilterQuestionCellInfo.FilterType.Category;
        info.mCellType = FilterQuestionCellInfo.CellType.Combo;
        info.mCategory = null;
        info.mSelected = mSelectedCategory == null;
        mCategoryRows.add(0, info);

        if (!mHasDownloadedCategory) {
            info = new FilterQuestionCellInfo();
            info.mFilterType = FilterQuestionCellInfo.FilterType.Category;
            info.mCellType = FilterQuestionCellInfo.CellType.Spinner;
            mCategoryRows.add(info);
        }
    }

    /**
     * Depth-first: each category is followed by its subtree when its cid is in the expanded list.
     * For example, roots A (expanded, with children A1 and A2) and B give [A, A1, A2, B].
     */
    ArrayList<FilterQuestionCellInfo> createCategoryCellInfoForChildren(Category parent) {
        ArrayList<FilterQuestionCellInfo> results = new ArrayList<>();

        RealmResults<Category> categories;
        if (parent == null)
            categories = mDb.mRealm.where(Category.class)
                    .isNull("parent_id")
                    .sort("name")
                    .findAll();
        else
            categories = mDb.mRealm.where(Category.class)
                    .equalTo("parent_id", parent.cid)
                    .sort("name")
                    .findAll();

        if (categories == null || categories.size() <= 0)
            return results;

        for (Category category: categories) {
            FilterQuestionCellInfo info = new FilterQuestionCellInfo();
            info.mFilterType = FilterQuestionCellInfo.FilterType.Category;
            info.mCellType = FilterQuestionCellInfo.CellType.Combo;
            info.mCategory = category;

            RealmResults<Category> children = mDb.mRealm.where(Category.class)
                    .equalTo("parent_id", category.cid)
                    .sort("name")
                    .findAll();
            // A leaf is selected only when it is the selected category.
            if (children == null || children.size() == 0) {
                if (mSelectedCategory != null && mSelectedCategory.cid.intValue() == category.cid.intValue())
                    info.mSelected = true;
                else
                    info.mSelected = false;

                results.add(info);
            }
            else {
                // For a parent, mSelected means expanded, so its children are added right after it
                // by recursion.
                info.mSelected = categoryFound(category, mExpandedParentCategoryIds);
                info.mCategoryHasChildren = true;
                results.add(info);

                if (info.mSelected) {
                    ArrayList<FilterQuestionCellInfo> children_ = createCategoryCellInfoForChildren(category);
                    if (children_ != null && children_.size() > 0)
                        results.addAll(children_);
                }
            }
        }

        return results;
    }

    /**
     * Linear scan comparing cids by value. A null list means nothing is expanded.
     */
    boolean categoryFound(Category category, ArrayList<Integer> cids) {
        if (cids == null)
            return false;

        for (Integer cid: cids) {
            if (category.cid.intValue() == cid.intValue())
                return true;
        }
        return false;
    }

    public void cancelButtonClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
    /**
     * The result extras use the same keys this activity reads at start. The category id is omitted
     * when all categories are chosen.
     */
    public void doneButtonClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("selectedCustom", mSelectedCustom.value);
        if (mSelectedCategory != null)
            intent.putExtra("selectedCategoryId", mSelectedCategory.cid);
        setResult(RESULT_OK, intent);
        finish();
    }
}
