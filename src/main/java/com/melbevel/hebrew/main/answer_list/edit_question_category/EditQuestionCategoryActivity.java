/*
 * Lets the user choose which categories a question belongs to. The selection starts from the
 * question's comma-separated category_ids, or from saved state after recreation. The category tree
 * stored in Realm is shown at once, then downloaded again, merged into Realm, and shown again. The
 * activity and the adapter share one selection list, so taps change it in place. Update sends the
 * ids joined by commas, stores the same string on the local question, and returns RESULT_OK.
 */
package com.melbevel.hebrew.main.answer_list.edit_question_category;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.melbevel.hebrew.data.model.Question;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditQuestionCategoryActivity extends BaseActivity implements EditQuestionCategoryAdapter.AdapterListener {
    private Button oUpdateButton;
    private EditQuestionCategoryAdapter mAdapter;

    private Integer mQuestionId;
    /**
     * The same list instance is handed to the adapter, so it must exist before initOutlets runs
     * and must not be replaced afterwards.
     */
    private ArrayList<Integer> mSelectedCategoryIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question_category);

        // A missing "questionId" extra gives -1.
        mQuestionId = getIntent().getIntExtra("questionId", -1);

        if (savedInstanceState == null) {
            mSelectedCategoryIds = new ArrayList<>();
            Question question = Question.findById(mDb, mQuestionId);
            if (question != null && !Util.isStringEmpty(question.category_ids)) {
                // Example: "3, 7,12" becomes "3,7,12" after removing spaces, then splits into [3,
                // 7, 12]. A null result from the conversion leaves the selection empty.
                Integer[] ids = Util.convertToIntArray(TextUtils.split(question.category_ids.replace(" ", ""), ","));
                if (ids != null) {
                    mSelectedCategoryIds.addAll(Arrays.asList(ids));
                }
            }
        } else {
            mSelectedCategoryIds = savedInstanceState.getIntegerArrayList("selectedCategoryIds");
        }

        initOutlets();
        // Shows the categories already in Realm before the download finishes.
        linearizeCategories();
        downloadCategory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList("selectedCategoryIds", mSelectedCategoryIds);
        super.onSaveInstanceState(outState);
    }

    void initOutlets() {
        oUpdateButton = mFindViewById(R.id.updateButton);

        RecyclerView recyclerView = mFindViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        int defaultColor = mThemeUtil.baseTextColor(true);
        mAdapter = new EditQuestionCategoryAdapter(this, selectedColor, defaultColor);
        mAdapter.mSelectedCategoryIds = mSelectedCategoryIds;
        recyclerView.setAdapter(mAdapter);
    }

    //MARK: Categories
    void downloadCategory() {
        showLoadingSpinner();

        mWebAPI.getAllCategories(this, false, (success, result, status) -> {
            hideLoadingSpinner();

            // A result that arrives while no activity is visible is ignored, and Realm is not
            // updated.
            if (!MyApplication.isActivityVisible())
                return;

            if (!success) {
                String message = JSONUtil.getString(result, "message");
                mThemeUtil.showProminentToast(message, this, true);
                return;
            }
            processResult(JSONUtil.getArray(result, "categories"));
            linearizeCategories();
        });
    }

    // the same as in FilterQuestionActivity: store the downloaded tree, drop the categories no longer in it
    void processResult(JSONArray categoriesJs) {
        if (categoriesJs == null)
            return;

        // Every stored category starts out marked for removal. Each one found in the download is
        // unmarked, and whatever remains afterwards no longer exists on the server.
        RealmResults<Category> _categories = mDb.mRealm.where(Category.class).findAll();
        ArrayList<Category> toCategoriesToBeRemoved = new ArrayList<>(_categories);

        for (int i = 0; i < categoriesJs.length(); i++) {
            JSONObject obj = JSONUtil.getObject(categoriesJs, i);
            if (obj == null)
                break;

            // Creates or updates the Realm category from the JSON; element 0 of the result is the
            // category itself.
            Category category = (Category) Category.createFromJSON(mDb, obj, true)[0];
            for (Category c: toCategoriesToBeRemoved) {
                if (c.cid.intValue() == category.cid.intValue()) {
                    toCategoriesToBeRemoved.remove(c);
                    break;
                }
            }
        }

        if (toCategoriesToBeRemoved.size() > 0) {
            mDb.beginTransaction();
            for (Category c: toCategoriesToBeRemoved) {
                // cid is an Integer, so this removes by value rather than by index; a deleted
                // category is also dropped from the selection.
                mSelectedCategoryIds.remove(c.cid);
                // The isValid check skips objects already removed from Realm before
                // deleteFromRealm is called.
                if (c.isValid())
                    c.deleteFromRealm();
            }
            mDb.commitTransaction();
        }

        // Recomputes parent, child and level links over the updated set. The adapter uses the
        // levels for indentation.
        Category.reorganizeParentChildrenLevelsOfCategories(mDb, null);
    }

    /**
     * Rebuilds both parallel row lists from scratch and redraws them all. It also re-checks the
     * button, since processResult may have removed selected ids.
     */
    void linearizeCategories() {
        mAdapter.mRows = new ArrayList<>();
        mAdapter.mRowIsParent = new ArrayList<>();
        addCategoryRows(null);
        mAdapter.notifyDataSetChanged();
        updateUpdateButton();
    }

    /**
     * Depth-first pre-order walk, with siblings sorted by name. For example, roots A (children A1,
     * A2) and B give rows A, A1, A2, B with parent flags true, false, false, false.
     */
    void addCategoryRows(Category parent) {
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

        for (Category category: categories) {
            boolean hasChildren = category.children(mDb).size() > 0;
            mAdapter.mRows.add(category);
            mAdapter.mRowIsParent.add(hasChildren);
            if (hasChildren) {
                addCategoryRows(category);
            }
        }
    }

    @Override
    public void editQuestionCategoryAdapter_didSelectRow(int row) {
        // Only leaf rows are clickable, so row always refers to a selectable category.
        Integer cid = mAdapter.mRows.get(row).cid;
        if (mSelectedCategoryIds.contains(cid)) {
            // The Integer argument removes the id by value, not by index.
            mSelectedCategoryIds.remove(cid);
        } else {
            mSelectedCategoryIds.add(cid);
        }
        // Only the tapped row is rebound, because the selection list is shared with the adapter.
        mAdapter.notifyItemChanged(row);
        updateUpdateButton();
    }

    void updateUpdateButton() {
        // At least one category must be selected before an update can be sent.
        oUpdateButton.setEnabled(!mSelectedCategoryIds.isEmpty());
    }

    //MARK: Click
    public void updateButtonClicked(View view) {
        // Example: selection [3, 7] becomes "3,7", the same format that onCreate parses.
        String categoryIds = TextUtils.join(",", mSelectedCategoryIds);

        showLoadingSpinner();
        mWebAPI.updateCategoryQuestion(this, mQuestionId, categoryIds, (success, json, status) -> {
            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return;

            if (success) {
                Question question = Question.findById(mDb, mQuestionId);
                if (question != null) {
                    mDb.beginTransaction();
                    // The local question is changed only after the server accepts the update,
                    // inside a Realm transaction.
                    question.category_ids = categoryIds;
                    mDb.commitTransaction();
                }
                setResult(RESULT_OK);
                finish();
            } else {
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true);
            }
        });
    }

    public void cancelButtonClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
