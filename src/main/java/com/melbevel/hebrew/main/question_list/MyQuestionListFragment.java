package com.melbevel.hebrew.main.question_list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbevel.hebrew.BaseFragment;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.types.MyQuestionType;
import com.melbevel.hebrew.data.types.QuestionListFragmentType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import java.util.ArrayList;

public class MyQuestionListFragment
        extends BaseFragment
    implements QuestionListRVAdapter.AdapterListener,
                QuestionListProcessor.DownloadListener
{

    // region Views
    protected Button                        oMyQuestionsButton;
    protected Button                        oMyQuestionsSavedQuestionsButton;
    protected Button                        oMyAndSavedQuestionsButton;
    protected SearchView                    oMyQuestionsSearchView;
    protected MyRecyclerView                oRecyclerView;
    protected SwipeRefreshLayout            oSwipeRefreshLayout;
    protected ImageView                     oUnreadIV;
    protected TextView                      oUnreadTV;
    LinearLayout                            _unreadContainerLL;
    // endregion

    public MyQuestionType                   mMyQuestionType = MyQuestionType.ALL;
    public boolean mShouldScrollToLastPosition;
    public boolean mJustAskedQuestion = false;
    boolean myQuestionShowOnlyUnread;

    public String                           mSearchedText;
    public QuestionListProcessor            mListProcessor;

    protected QuestionListRVAdapter         mAdapter;


    // region Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mMyQuestionType = MyQuestionType.fromInt(savedInstanceState.getInt("myQuestionType"));
            if (savedInstanceState.containsKey("myQuestionsSearchedText")) {
                mSearchedText = savedInstanceState.getString("myQuestionsSearchedText");
            }
            else {
                mSearchedText = null;
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("myQuestionType", mMyQuestionType.value);
        if (!Util.isStringEmpty(mSearchedText)) {
            outState.putString("myQuestionsSearchedText", mSearchedText);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_questions, container, false);
        initOutlets(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initProcessor();

        oRecyclerView.setOnTouchListener((v, event) -> {
            Util.dismissKeyboard(getActivity());
            oMyQuestionsSearchView.clearFocus();
            v.performClick();
            return false;
        });

        // adapter
        mAdapter = new QuestionListRVAdapter(mThemeUtil, mDb, mSettings, this,
                QuestionListFragmentType.MY_QUESTIONS);
        oRecyclerView.setAdapter(mAdapter);

        SwipeRightCallback swipeRightCallback = new SwipeRightCallback(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                R.drawable.mail_icon_white, getContext())
        {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                QuestionListCellInfo cellData = mListProcessor.mRowsData.get(position);

                if (cellData.mType != QuestionListCellInfo.Type.Question) {
                    return;
                }

                Question question = cellData.mQuestion;
                mDb.beginTransaction();
                question.read = !question.read;
                mDb.commitTransaction();

                mAdapter.notifyItemChanged(position);
                mWebAPI.setReadQuestion(getActivity(), question.qid,
                        question.read, null);
            }
        };

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeRightCallback);
        itemTouchHelper.attachToRecyclerView(oRecyclerView);


        mListProcessor.fetchQuestions();
        mListProcessor.downloadNewQuestions();

        MainTabBarActivity activity = (MainTabBarActivity) getActivity();
        if (activity != null) {
            activity.mainTabBar_fragmentDidCreate(this);
            activity.checkIfCanContinue(null);
        }
    }
    // endregion

    // region Init
    protected void initOutlets(View view) {
        oRecyclerView = mFindViewById(view, R.id.recyclerView);
        oRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Fetch data from server.
        oSwipeRefreshLayout = mFindViewById(view, R.id.swipeContainer);
        oSwipeRefreshLayout.setEnabled(false);
        oSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        oSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        oSwipeRefreshLayout.setOnRefreshListener(new myOnRefreshListener());

        myQuestionsInitOutlets(view);

        oRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
    // endregion

    @Override
    public void questionListRVAdapter_didSelectQuestion(int position, Integer questionId) {

        MainTabBarActivity activity = (MainTabBarActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.checkIfCanContinue(canContinue -> {
            if (canContinue) {
                doDidSelectQuestion(activity, position, questionId);
            }
        });
    }

    protected void doDidSelectQuestion(MainTabBarActivity activity, int position, Integer questionId) {
        Util.dismissKeyboard(activity);
        if (oMyQuestionsSearchView != null) {
            oMyQuestionsSearchView.clearFocus();
        }
        activity.openQuestion(questionId);
    }

    @Override
    public void questionListRVAdapter_didClickedDownloadPrevious() {

    }

    @Override
    public void questionListRVAdapter_onLoadMoreShowing() {
        mListProcessor.downloadQuestionsToEnd();
    }

    @Override
    public void questionListRVAdapter_onLoadStartShowing() {
        mListProcessor.downloadQuestionsToStart();
    }

    @Override
    public  void onResume() {
        super.onResume();

        mListProcessor.downloadNewQuestions();
        reloadRows();
    }

    public void reloadRows() {
        mListProcessor.fetchQuestions();
        mAdapter.notifyDataSetChanged();

    }


    /**
     * implements QuestionListProcessor.DownloadListener
     */
    @Override
    public void questionListProcessor_didFinishedDownload(QuestionListProcessor processor,
                                                     boolean ok,
                                                     boolean isDownloadToStart,
                                                     boolean hasMoreInSource,
                                                     String error, boolean markDownloadedQuestionsUsedAsHidden) {

        mListProcessor.fetchQuestions();
        mAdapter.notifyDataSetChanged();
        oSwipeRefreshLayout.setRefreshing(false);
        oSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void questionListProcessor_didChangedRowsFromSearching() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void questionListProcessor_didUpdatedTotalLiveAndArchivedQuestions(QuestionListProcessor processor) {

    }

    // My Questions
    protected void myQuestionsInitOutlets(View view) {
        oMyQuestionsButton = Util.findViewByID(view, R.id.my_questions_button);
        oMyQuestionsSavedQuestionsButton = Util.findViewByID(view, R.id.saved_questions_button);
        oMyAndSavedQuestionsButton = Util.findViewByID(view, R.id.my_and_saved_questions_button);
        oMyQuestionsSearchView = Util.findViewByID(view, R.id.search_view);

        if (mSearchedText != null) {
            oMyQuestionsSearchView.setQuery(mSearchedText, false);
        }

        _unreadContainerLL = Util.findViewByID(view, R.id.unreadContainerView);
        _unreadContainerLL.setOnClickListener(v -> myQuestionsUnreadButtonClicked());

        oUnreadIV = Util.findViewByID(_unreadContainerLL, R.id.unreadIV);
        oUnreadTV = Util.findViewByID(_unreadContainerLL, R.id.unreadTV);

        oMyQuestionsButton.setOnClickListener(v -> {
            if (mMyQuestionType != MyQuestionType.MY_QUESTIONS) {
                mMyQuestionType = MyQuestionType.MY_QUESTIONS;
                myQuestionsUpdateListType();
            }
            Util.dismissKeyboard(getActivity());
            oMyQuestionsSearchView.clearFocus();
        });

        oMyQuestionsSavedQuestionsButton.setOnClickListener(v -> {
            if (mMyQuestionType != MyQuestionType.SAVED_QUESTIONS) {
                mMyQuestionType = MyQuestionType.SAVED_QUESTIONS;
                myQuestionsUpdateListType();
            }
            Util.dismissKeyboard(getActivity());
            oMyQuestionsSearchView.clearFocus();
        });

        oMyAndSavedQuestionsButton.setOnClickListener(v -> {
            if (mMyQuestionType != MyQuestionType.ALL) {
                mMyQuestionType = MyQuestionType.ALL;
                myQuestionsUpdateListType();
            }
            Util.dismissKeyboard(getActivity());
            oMyQuestionsSearchView.clearFocus();
        });

        myQuestionsUnreadButtonUpdateUI();

        oMyQuestionsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                myQuestionsSearchViewDidSubmit();
                oMyQuestionsSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                myQuestionsSearchViewTextDidChange(newText);
                return true;
            }
        });

        updateMyQuestionSearchViewHint();
        myQuestionsUpdateButton();
    }

    protected void myQuestionsUnreadButtonClicked() {

        myQuestionShowOnlyUnread = !myQuestionShowOnlyUnread;
        mListProcessor.mShowOnlyUnread = myQuestionShowOnlyUnread;

        myQuestionsUnreadButtonUpdateUI();

        reloadEverything();
    }

    protected void myQuestionsUnreadButtonUpdateUI() {
        if (myQuestionShowOnlyUnread) {
            oUnreadIV.setImageResource(R.drawable.unread_only_on);
            oUnreadTV.setVisibility(View.VISIBLE);
        }
        else {
            oUnreadIV.setImageResource(R.drawable.unread_only_off);
            oUnreadTV.setVisibility(View.INVISIBLE);
        }
    }

    protected void myQuestionsSearchViewTextDidChange(String newText) {

        oSwipeRefreshLayout.setEnabled(false);

        mSearchedText = TextUtils.join(" ", Util.getCleanKeywords(newText));
        mListProcessor.mSearchedText = mSearchedText;

        mListProcessor.startSearchQuestions(1);
        mAdapter.notifyDataSetChanged();
    }

    protected void myQuestionsSearchViewDidSubmit() {

        mListProcessor.startSearchQuestions(0);

        mAdapter.notifyDataSetChanged();
    }

    protected void myQuestionsUpdateListType() {

        myQuestionsUpdateButton();
        myQuestionsUpdateProcessor();
        reloadRows();
        mListProcessor.downloadNewQuestions();
        updateMyQuestionSearchViewHint();
    }

    protected void updateMyQuestionSearchViewHint() {
        if (mMyQuestionType == MyQuestionType.MY_QUESTIONS) {
            oMyQuestionsSearchView.setQueryHint(getString(R.string.searchMyQuestions));
        }
        else if (mMyQuestionType == MyQuestionType.SAVED_QUESTIONS) {
            oMyQuestionsSearchView.setQueryHint(getString(R.string.searchSavedQuestions));
        }
        else {
            oMyQuestionsSearchView.setQueryHint(getString(R.string.searchMyAndSavedQuestions));
        }
    }

    protected void myQuestionsUpdateProcessor() {

        if (mMyQuestionType == MyQuestionType.MY_QUESTIONS) {
            mListProcessor.mListType = QuestionListType.MY_QUESTIONS;
            mListProcessor.mIsDownloading = false;
        }
        else if (mMyQuestionType == MyQuestionType.SAVED_QUESTIONS) {
            mListProcessor.mListType = QuestionListType.MY_SAVED_QUESTIONS;
            mListProcessor.mIsDownloading = false;
        }
        else {
            mListProcessor.mListType = QuestionListType.MY_AND_SAVED_QUESTIONS;
            mListProcessor.mIsDownloading = false;
        }
    }

    protected void myQuestionsUpdateButton() {

        if (mMyQuestionType == MyQuestionType.MY_QUESTIONS) {
            oMyQuestionsButton.setSelected(true);
            oMyQuestionsSavedQuestionsButton.setSelected(false);
            oMyAndSavedQuestionsButton.setSelected(false);
            _unreadContainerLL.setVisibility(View.VISIBLE);
        }
        else if (mMyQuestionType == MyQuestionType.SAVED_QUESTIONS) {
            oMyQuestionsButton.setSelected(false);
            oMyQuestionsSavedQuestionsButton.setSelected(true);
            oMyAndSavedQuestionsButton.setSelected(false);
            _unreadContainerLL.setVisibility(View.VISIBLE);
        }
        else {
            oMyQuestionsButton.setSelected(false);
            oMyQuestionsSavedQuestionsButton.setSelected(false);
            oMyAndSavedQuestionsButton.setSelected(true);
            _unreadContainerLL.setVisibility(View.VISIBLE);
        }
    }

    private class myOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (mListProcessor.mIsDownloading) {
                oSwipeRefreshLayout.setRefreshing(false);
            }
            else {
                mListProcessor.downloadNewQuestions();
            }
        }
    }

    protected void initProcessor() {
        mListProcessor = new QuestionListProcessor();
        mListProcessor.mQuestionType = QuestionType.UNKNOWN;
        mListProcessor.mCategory = null;

        mListProcessor.mSearchedText = mSearchedText;
        mListProcessor.mShowOnlyUnread = myQuestionShowOnlyUnread;
        mListProcessor.mListType =QuestionListType.MY_AND_SAVED_QUESTIONS;
        mListProcessor.mSortByType = SortByType.RECENT;

        mListProcessor.mDownloadListener = this;
        mListProcessor.mDb = mDb;
        mListProcessor.mWebAPI = mWebAPI;
        mListProcessor.mContextWrapper = getActivity();

        mListProcessor.mHasDownloaded = false;

        myQuestionsUpdateProcessor();
    }

    public void reloadEverything() {
        mListProcessor.resetQuestions();

        if (oRecyclerView != null) {
            oRecyclerView.scrollToPosition(0);
        }

        mListProcessor.downloadNewQuestions();
        mAdapter.notifyDataSetChanged();
    }


    // region Interface methods
    @Override
    public ArrayList<QuestionListCellInfo> questionListRVAdapter_rowsData() {
        return mListProcessor.mRowsData;
    }

    public void scrollToTop() {
        if (oRecyclerView != null) {
            oRecyclerView.scrollToPosition(0);
        }
    }
    // endregion

    // region Saving scroll positions
    public int mScrollViewLastPosition = 0;
    public int mScrollViewLastPositionOffset = 0;
    public void calculateLastPositions() {
        mScrollViewLastPositionOffset = 0;
        mScrollViewLastPosition = 0;

        // Save position and offset
        LinearLayoutManager lm = (LinearLayoutManager) oRecyclerView.getLayoutManager();
        if (lm != null) {
            mScrollViewLastPosition = lm.findFirstVisibleItemPosition();
            View firstVisibleChild = oRecyclerView.getChildAt(0);
            mScrollViewLastPositionOffset = (firstVisibleChild != null)
                    ? (firstVisibleChild.getTop() - oRecyclerView.getPaddingTop())
                    : 0;
        }
    }

    void scrollToLastPosition() {
        if (oRecyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) oRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(mScrollViewLastPosition, mScrollViewLastPositionOffset);
        }
        else {
            oRecyclerView.scrollToPosition(0);
        }
    }
    // endregion
}
