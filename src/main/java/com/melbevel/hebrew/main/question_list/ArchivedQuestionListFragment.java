/*
 * Shows the archived question list: a RecyclerView whose rows come from a QuestionListProcessor,
 * plus a search box, a filter button, a sort popup and a badge with the archived total. onCreate
 * restores the last filters, and onViewCreated copies them into a new processor, loads stored
 * questions, then starts a background catch-up download if rows exist or a full download if not.
 * Each download reports back through questionListProcessor_didFinishedDownload, which chains more
 * background rounds, adds a "download previous" row, or refetches and refreshes the adapter. Three
 * fields track that background chain and decide whether reloadQuestions forces a refetch. The
 * processor must exist before the adapter is built, because the adapter reads its rows through
 * questionListRVAdapter_rowsData.
 */
package com.melbevel.hebrew.main.question_list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbevel.hebrew.BaseFragment;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.MyScrollListener;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.types.QuestionListFragmentType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import java.util.ArrayList;

/**
 * Acts as the adapter's data source and click listener, the processor's download listener and the
 * scroll listener's delegate, so most of its work runs as callbacks from those three.
 */
public class ArchivedQuestionListFragment extends BaseFragment implements
        QuestionListRVAdapter.AdapterListener, QuestionListProcessor.DownloadListener,
        MyScrollListener.MyScrollDelegate {

    protected SearchView oArchivedSearchView;
    protected MyRecyclerView oRecyclerView;
    protected SwipeRefreshLayout oSwipeRefreshLayout;
    public QuestionListProcessor mListProcessor;
    protected QuestionListRVAdapter mAdapter;
    protected TextView oTitleTotalTV;
    protected View oTitleDotView;
    protected Button oSortButton;
    protected TextView oTitleBoldTV, oTitleRegularTV;
    LinearLayout liveTopArea, mainTitleContainerArea;
    /**
     * The tmpArchived fields hold the filters restored in onCreate until archivedInitAdapter
     * copies them into the processor; the category id stays null when none was saved.
     */
    public Integer tmpArchivedCategoryId;
    public QuestionType tmpArchivedCustom = QuestionType.UNKNOWN;
    public String tmpArchivedSearchedText;
    /**
     * One-shot flag: the next reloadQuestions clears it and jumps back to the position stored by
     * calculateLastPositions.
     */
    public boolean mShouldScrollToLastPosition;
    int topDy = 0;
    int topBarHeightPx = 100;
    /**
     * Adapter position of the first visible row and that row's top in pixels relative to the
     * list's top padding, both filled by calculateLastPositions.
     */
    public int mScrollViewLastPosition = 0;
    public int mScrollViewLastPositionOffset = 0;

    /**
     * _isDownloadingInBackground is true while a background chain started by
     * downloadPreviousQuestionsInBackground runs, and _justFinishedDownloadingInBackground is true
     * once that chain has added the download previous row; while either is true, reloadQuestions()
     * passes force as false.
     */
    boolean _justFinishedDownloadingInBackground, _isDownloadingInBackground;
    /**
     * Counts background rounds that still had more to fetch; on reaching 2 it goes back to 0 and
     * the download previous row is added.
     */
    int _totalTimesDownloadingInBackground;

    /**
     * Holds information about whether this fragment is seen for the first time or not
     */
    private boolean isFirstTime;


    /* Life cycle */
    /* ---------- */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Set the default values of some properties used by this fragment
        if (savedInstanceState != null) {
            // getInt gives 0 for a missing key, but onSaveInstanceState writes this key on every
            // save, so a restored bundle holds it.
            tmpArchivedCustom = QuestionType.fromInt(savedInstanceState.getInt("archivedCustom"));
            if (savedInstanceState.containsKey("archivedCategoryId")) {
                // Read only when it was saved, because onSaveInstanceState skips it when no
                // category was chosen; otherwise the field stays null.
                tmpArchivedCategoryId = savedInstanceState.getInt("archivedCategoryId");
            }

            if (savedInstanceState.containsKey("archivedSearchedText")) {
                // The explicit else clears any earlier text so an absent key means no search.
                tmpArchivedSearchedText = savedInstanceState.getString("archivedSearchedText");
            } else tmpArchivedSearchedText = null;
        }

        super.onCreate(savedInstanceState);

        // Indicate that this fragment has been created now, and it's seen the very first time
        isFirstTime = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the processor's live filters rather than the tmpArchived fields, so a restore
        // brings back what the user last had on screen, including searches and filters changed
        // after creation.
        outState.putInt("archivedCustom", mListProcessor.mQuestionType.value);
        if (mListProcessor.mCategory != null) {
            outState.putInt("archivedCategoryId", mListProcessor.mCategory.cid);
        }

        if (mListProcessor.mSearchedText != null) {
            outState.putString("archivedSearchedText", mListProcessor.mSearchedText);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; initOutlets then wires every view,
        // including the sort button that archivedInitAdapter writes to in onViewCreated.
        View v = inflater.inflate(R.layout.fragment_archived_questions, container, false);
        initOutlets(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must run before the processor setup below and before the adapter is created, since it is
        // what creates mListProcessor.
        archivedInitAdapter();

        // Any touch on the list hides the keyboard and drops search focus; returning false lets
        // the RecyclerView still handle the touch for scrolling and row taps.
        oRecyclerView.setOnTouchListener((view1, motionEvent) -> {

            Util.dismissKeyboard(getActivity());
            oArchivedSearchView.clearFocus();
            view1.performClick();
            return false;
        });

        // Set up the list processor
        mListProcessor.mDownloadListener = this;
        mListProcessor.mHasDownloaded = false;
        mListProcessor.mDb = mDb;
        mListProcessor.mWebAPI = mWebAPI;
        mListProcessor.mContextWrapper = getActivity();
        // Loads rows from local storage first; whether any came back decides between a catch-up
        // download and a full one.
        mListProcessor.fetchQuestions();
        if (mListProcessor.mQuestions != null && !mListProcessor.mQuestions.isEmpty()) {
            // Download missing if we have data
            Util.log("downloadPrev 21");
            mListProcessor.downloadNewQuestionsInBackground();
        } else {
            // Download full if we have no data
            Util.log("downloadPrev 20");
            mListProcessor.downloadNewQuestions();
        }

        // Set up the adapter
        mAdapter = new QuestionListRVAdapter(mThemeUtil, mDb, mSettings, this,
                QuestionListFragmentType.ARCHIVED);
        // The adapter is created only after the processor is filled, because it pulls its rows
        // through questionListRVAdapter_rowsData.
        oRecyclerView.setAdapter(mAdapter);

        // Update mainTabBar UI
        MainTabBarActivity a = (MainTabBarActivity) getActivity();
        // getActivity returns null once the fragment is detached; the cast assumes the host is
        // always MainTabBarActivity.
        if (a != null) {
            a.mainTabBar_fragmentDidCreate(this);
            a.checkIfCanContinue(null);
        }
    }

    /**
     * Initialize the views
     */
    protected void initOutlets(@NonNull View v) {
        // The recycler view
        oRecyclerView = mFindViewById(v, R.id.recyclerView);
        // calculateLastPositions and scrollToLastPosition cast the layout manager to
        // LinearLayoutManager, so it has to stay one.
        oRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Swipe refresh layout
        oSwipeRefreshLayout = mFindViewById(v, R.id.swipeContainer);
        // Update Swipe refresh layout
        oSwipeRefreshLayout.setEnabled(false); // disable
        // Pull-to-refresh starts disabled; finishedDownload and the background branches of the
        // download callback enable it once a download has ended.
        oSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        oSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        // Set the refreshing listener
        oSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull while a download is already running only hides the spinner instead of
            // starting a second request.
            if (mListProcessor.mIsDownloading) {
                oSwipeRefreshLayout.setRefreshing(false);
            } else {
                mListProcessor.downloadNewQuestions();
            }
        });


        archivedInitOutlets(v);

        // Update recycler view
        oRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Scroll events are routed to myScrollDelegateDidScroll on this fragment.
        MyScrollListener myScrollListener = new MyScrollListener(this);
        oRecyclerView.addOnScrollListener(myScrollListener);

        // IMPORTANT: oRecyclerView.setOnTouchListener is set in onViewCreated

        liveTopArea = mFindViewById(v, R.id.liveTopArea);
        mainTitleContainerArea = mFindViewById(v, R.id.mainTitleContainer);

        boolean canLoadMore = !mDb
                .miscShared
                .hasReachedEndFor(QuestionListType.ARCHIVED_QUESTIONS,
                        QuestionType.UNKNOWN,
                        null,
                        SortByType.RECENT,
                        null);
    }


    /* Adapter listener */
    /* ---------------- */

    @Override
    public void questionListRVAdapter_didSelectQuestion(int position, final Integer questionId) {

        MainTabBarActivity a = (MainTabBarActivity) getActivity();
        // Returns quietly when the fragment is detached, since the question is opened through the
        // host activity.
        if (a == null) {
            return;
        }

        // The row opens only after the activity's check passes; a false result drops the tap.
        a.checkIfCanContinue(canContinue -> {

            if (!canContinue) {
                return;
            }

            doDidSelectQuestion(a, position, questionId);
        });
    }

    protected void doDidSelectQuestion(MainTabBarActivity a, int position, Integer questionId) {

        // Keyboard and search focus are cleared before opening so neither stays up over the
        // question screen.
        Util.dismissKeyboard(a);

        if (oArchivedSearchView != null) {
            oArchivedSearchView.clearFocus();
        }

        a.openQuestion(questionId);
    }

    @Override
    public void questionListRVAdapter_onLoadMoreShowing() {

        // Reaching the load-more row continues the download toward the end of the list.
        mListProcessor.downloadQuestionsToEnd();
    }

    @Override
    public void questionListRVAdapter_onLoadStartShowing() {

        // A catch-up download in the background is used only when rows already exist and
        // canDownloadInBackground allows it; otherwise the full download runs.
        if (mListProcessor.mQuestions != null && !mListProcessor.mQuestions.isEmpty()) {
            // Download missing if we have data
            if (canDownloadInBackground()) {
                mListProcessor.downloadNewQuestionsInBackground();
            } else {
                mListProcessor.downloadNewQuestions();
            }
        } else {
            // Download full if we have no data
            mListProcessor.downloadNewQuestions();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Both flags are cleared first so that the reloadQuestions call below always forces a
        // refetch on resume.
        _justFinishedDownloadingInBackground = false;
        _isDownloadingInBackground = false;
        // Fetch questions again from local storage
        reloadQuestions();
        // Update the total number of archived questions
        updateTotalLiveOrArchivedQuestions();
        // Download previous questions, in background when possible
        downloadPreviousQuestionsInBackground();
    }

    public void reloadQuestions() {
        // Forces a refetch only when no background chain is running and none has just ended; for
        // example, right after the download previous row is added,
        // _justFinishedDownloadingInBackground is true, so this passes false.
        reloadQuestions(!_isDownloadingInBackground && !_justFinishedDownloadingInBackground);
    }

    public void reloadQuestions(boolean force) {

        // Fetch questions again from local storage
        mListProcessor.fetchQuestions(force);
        // The adapter reads mRowsData directly, so it is notified after every fetch.
        mAdapter.notifyDataSetChanged();

        // Cleared before scrolling so the saved position is restored once, not on every reload.
        if (mShouldScrollToLastPosition) {
            mShouldScrollToLastPosition = false;
            scrollToLastPosition();
        }
    }


    /* Downloading listener */
    /* -------------------- */

    @Override
    public void questionListProcessor_didFinishedDownload(QuestionListProcessor processor,
                                                          boolean success,
                                                          boolean isDownloadToStart,
                                                          boolean hasMoreInSource,
                                                          String errorMessage,
                                                          boolean markDownloadedQuestionsUsedAsHidden) {

        // Picks the next step from the result flags. If isDownloadToStart is false, it just
        // refetches. If more remains in the source and the downloaded questions were marked
        // hidden, it keeps chaining background rounds while allowed. If more remains but they were
        // not marked, it falls back to a full download. If nothing remains, it ends the chain and
        // shows the download previous row when background work is allowed. Every other case
        // refetches.
        Util.log("downloadPrev 1");
        if (isDownloadToStart) {
            Util.log("downloadPrev 2");
            if (hasMoreInSource) {
                Util.log("downloadPrev 3");
                if (markDownloadedQuestionsUsedAsHidden) {
                    Util.log("downloadPrev 4");
                    if (canDownloadInBackground()) {
                        Util.log("downloadPrev 5");
                        // Trace: the first round raises the count to 1 and only schedules the next
                        // round; the second raises it to 2, resets it to 0 and adds the download
                        // previous row.
                        _totalTimesDownloadingInBackground++;
                        // After 2 background downloads, show the download previous cell
                        if (_totalTimesDownloadingInBackground >= 2) {
                            Util.log("downloadPrev 6");
                            _totalTimesDownloadingInBackground = 0;
                            _justFinishedDownloadingInBackground = true;
                            _isDownloadingInBackground = false;
                            // addDownloadPreviousCell's result gates the refresh here, so on a
                            // false result the spinner and pull-to-refresh are left as they were
                            // in this branch.
                            if (mListProcessor.addDownloadPreviousCell()) {
                                Util.log("downloadPrev 7");
                                mAdapter.notifyDataSetChanged();
                                oSwipeRefreshLayout.setRefreshing(false);
                                oSwipeRefreshLayout.setEnabled(true);
                            }
                        }
                        Util.log("downloadPrev 8");
                        // Wait some time to avoid making all the fast requests to the server
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            mListProcessor.downloadNewQuestionsInBackground();
                        }, 100);
                    } else {
                        // Background work is no longer allowed, for example because a filter,
                        // search or other sort is now set, so the chain stops with a normal
                        // refetch.
                        finishedDownload();
                    }
                } else {
                    // The downloaded questions were not marked hidden, so the full download takes
                    // over instead of the background chain.
                    Util.log("downloadPrev 9");
                    // Go back to downloading to the end.
                    mListProcessor.downloadNewQuestions();
                }
            } else {//not to end. background.
                Util.log("downloadPrev 10");
                if (markDownloadedQuestionsUsedAsHidden) {
                    Util.log("downloadPrev 11");
                    // stop after having created but display the download previous cell
                    if (canDownloadInBackground()) {
                        Util.log("downloadPrev 12");
                        // Nothing more is left in the source, so the chain ends here and the count
                        // and flags go back to their idle values.
                        _totalTimesDownloadingInBackground = 0;
                        _justFinishedDownloadingInBackground = true;
                        _isDownloadingInBackground = false;
                        // Update the UI
                        if (mListProcessor.addDownloadPreviousCell()) {
                            Util.log("downloadPrev 13");
                            mAdapter.notifyDataSetChanged();
                        }
                        // Unlike the branch above, the spinner is stopped and pulling is enabled
                        // whether or not the row was added.
                        oSwipeRefreshLayout.setRefreshing(false);
                        oSwipeRefreshLayout.setEnabled(true);
                    } else {
                        Util.log("downloadPrev 14");
                        finishedDownload();
                    }
                } else {
                    Util.log("downloadPrev 15");
                    finishedDownload();
                }
            }
        } else { // Not background
            Util.log("downloadPrev 16");
            finishedDownload();
        }
    }

    /**
     * Common end of a download: refetch from storage, rebind every row, stop the spinner and allow
     * pull-to-refresh.
     */
    void finishedDownload() {
        // Fetch questions from local storage
        mListProcessor.fetchQuestions();
        // Update the UI
        mAdapter.notifyDataSetChanged();
        oSwipeRefreshLayout.setRefreshing(false);
        oSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void questionListProcessor_didUpdatedTotalLiveAndArchivedQuestions(QuestionListProcessor processor) {

        // The processor signals that the totals changed, so the badge is recomputed from the
        // database.
        updateTotalLiveOrArchivedQuestions();
    }

    @Override
    public void questionListProcessor_didChangedRowsFromSearching() {

        // Search results replace the processor's rows, so the whole list is rebound.
        mAdapter.notifyDataSetChanged();
    }


    /* Total */
    /* ----- */

    /**
     * Updates the _titleTotalTV label, and _titleDotView accordingly
     * If there are any total archived questions to show
     */
    protected void updateTotalLiveOrArchivedQuestions() {

        // Retrieve the total archived questions
        Integer totalArchivedQuestions = mDb.miscShared.totalArchivedQuestions();

        // Update UI (making label visible or not)
        if (totalArchivedQuestions > 0) {
            // The badge and its dot show only for a positive total, and Util.getBadgeString
            // formats the count for display.
            oTitleDotView.setVisibility(View.VISIBLE);
            oTitleTotalTV.setVisibility(View.VISIBLE);
            oTitleTotalTV.setText(Util.getBadgeString(totalArchivedQuestions));
        } else {
            // INVISIBLE rather than GONE keeps the space the dot and badge take up in the title.
            oTitleDotView.setVisibility(View.INVISIBLE);
            oTitleTotalTV.setVisibility(View.INVISIBLE);
        }
    }


    /* Live */
    /* ---- */

    /**
     * Init RecyclerView Adapter and its data source
     */
    protected void liveInitAdapter() {

        // Builds a processor for the live list, with no question-type filter, no category and the
        // recent sort.
        mListProcessor = new QuestionListProcessor();
        mListProcessor.mListType = QuestionListType.LIVE_QUESTIONS;
        mListProcessor.mQuestionType = QuestionType.UNKNOWN;
        mListProcessor.mSortByType = SortByType.RECENT;
        mListProcessor.mCategory = null;
    }


    /* Archived */
    /* -------- */

    /**
     * Initialize View By ID (search view, total archived textview, etc)
     */
    protected void archivedInitOutlets(@NonNull View v) {

        oArchivedSearchView = Util.findViewByID(v, R.id.search_view);
        oTitleTotalTV = Util.findViewByID(v, R.id.titleTotalTV);
        oTitleDotView = Util.findViewByID(v, R.id.titleDotView);

        Button filterButton = Util.findViewByID(v, R.id.filter_button);
        // Filtering is handled by the host activity; this fragment only forwards the click.
        filterButton.setOnClickListener(v1 -> archivedFilterButtonClicked());
        oSortButton = Util.findViewByID(v, R.id.sort_button);
        oSortButton.setOnClickListener(this::archivedSortButtonClicked);

        // Set the search text if we already had something before
        if (tmpArchivedSearchedText != null) {
            // The saved query is put back before the text listener below is attached, so restoring
            // it does not start a search.
            oArchivedSearchView.setQuery(tmpArchivedSearchedText, false);
        }

        // Set the text change listener
        oArchivedSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                archivedSearchViewDidSubmit();
                oArchivedSearchView.clearFocus();
                // Returning true marks the submit as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                archivedSearchViewTextDidChange(newText);
                return true;
            }
        });
    }

    /**
     * Callback method when the search text in the archivedSearchView changes
     *
     * @param text The search text
     */
    protected void archivedSearchViewTextDidChange(String text) {
        // Runs on every keystroke: the processor keeps the latest text and starts a search with
        // argument 1, while a submit uses 0.
        mListProcessor.mSearchedText = text;
        mListProcessor.startSearchQuestions(1);
    }

    /**
     * Callback method when the user finished writing/changing the search text
     */
    protected void archivedSearchViewDidSubmit() {
        mListProcessor.startSearchQuestions(0);
    }

    /**
     * Init RecyclerView Adapter and its data source
     */
    protected void archivedInitAdapter() {

        mListProcessor = new QuestionListProcessor();
        mListProcessor.mListType = QuestionListType.ARCHIVED_QUESTIONS;
        mListProcessor.mQuestionType = tmpArchivedCustom;
        // The category comes from the restored id, which may be null when no category was saved.
        mListProcessor.mCategory = Category.findById(mDb, tmpArchivedCategoryId);
        mListProcessor.mSearchedText = tmpArchivedSearchedText;
        // The sort is taken from the last choice stored in the database rather than from saved
        // state.
        mListProcessor.mSortByType = mDb.miscShared.lastSortByTypeChosen();
        // Uses oSortButton, which is already set because onCreateView runs before onViewCreated.
        updateSortButtonText();
    }

    /**
     * Callback method when the user clicks on the filterButton
     */
    protected void archivedFilterButtonClicked() {
        MainTabBarActivity activity = (MainTabBarActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.filterButtonClicked();
    }

    /**
     * Callback method when the user clicks on the _sortButton
     */
    protected void archivedSortButtonClicked(final View clickedButton) {

        // getActivity is not null-checked here, so this relies on the fragment being attached when
        // the button is clicked.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                _archivedSortButtonDidClicked(clickedButton);
            }
        });
    }

    protected void _archivedSortButtonDidClicked(View clickedButton) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupView = inflater.inflate(R.layout.sort_popup_window, null);

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Focusable, so the popup takes focus and closes on a touch outside it.
        boolean focusable = true;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // SAVED_LAST_7_DAYS
        TextView mostSavedThisWeek = popupView.findViewById(R.id.most_saved_this_week_tv);
        mostSavedThisWeek.setOnClickListener(v -> {
            didChooseSortBy(popupWindow, SortByType.SAVED_LAST_7_DAYS);
        });
        // Each option's click listener applies that sort, and the option matching the current sort
        // is tinted with colorPrimary.
        if (mListProcessor.mSortByType == SortByType.SAVED_LAST_7_DAYS) {
            mostSavedThisWeek.setTextColor(color);
        }

        // SAVED_LAST_30_DAYS
        TextView mostSavedThisMonth = popupView.findViewById(R.id.most_saved_this_month_tv);
        mostSavedThisMonth.setOnClickListener(v -> {
            didChooseSortBy(popupWindow, SortByType.SAVED_LAST_30_DAYS);
        });
        if (mListProcessor.mSortByType == SortByType.SAVED_LAST_30_DAYS) {
            mostSavedThisMonth.setTextColor(color);
        }

        // SAVED_ALL_TIME
        TextView mostSavedAllTime = popupView.findViewById(R.id.most_saved_all_time_tv);
        mostSavedAllTime.setOnClickListener(v -> {
            didChooseSortBy(popupWindow, SortByType.SAVED_ALL_TIME);
        });
        if (mListProcessor.mSortByType == SortByType.SAVED_ALL_TIME) {
            mostSavedAllTime.setTextColor(color);
        }

        // RECENT
        TextView mostRecent = popupView.findViewById(R.id.most_recent_tv);
        mostRecent.setOnClickListener(v -> {
            didChooseSortBy(popupWindow, SortByType.RECENT);
        });
        if (mListProcessor.mSortByType == SortByType.RECENT) {
            mostRecent.setTextColor(color);
        }

        // Drops the popup just below the sort button, shifted 10 pixels left and 12 up.
        popupWindow.showAsDropDown(clickedButton, -10, -12);
    }

    protected void updateSortButtonText() {

        // Builds "Sort: option"; any sort other than the three saved ones falls through to the
        // most recent label, so SortByType.RECENT shows "Sort: " plus the mostRecent string.
        String newText = String.format(
                "%1$s: %2$s",
                getString(R.string.sort),
                (mListProcessor.mSortByType == SortByType.SAVED_LAST_7_DAYS
                        ? getString(R.string.mostSavedThisWeek)
                        : (mListProcessor.mSortByType == SortByType.SAVED_LAST_30_DAYS
                        ? getString(R.string.mostSavedThisMonth)
                        : (mListProcessor.mSortByType == SortByType.SAVED_ALL_TIME ?
                        getString(R.string.mostSavedAllTime) : getString(R.string.mostRecent)))
                ));
        oSortButton.setText(newText);
    }

    protected void didChooseSortBy(PopupWindow popupWindow, SortByType sortByType) {
        popupWindow.dismiss();
        // Picking the sort already in use only closes the popup.
        if (mListProcessor.mSortByType == sortByType) {
            return;
        }
        mListProcessor.mSortByType = sortByType;
        // Persisted because archivedInitAdapter and canDownloadInBackground read the sort from the
        // database, not from the processor.
        mDb.miscShared.setLastSortByTypeChosen(sortByType);
        updateSortButtonText();

        reloadEverything();
    }

    public void reloadEverything() {

        // Drops the current rows, starts a full download, rebinds the now emptied list and jumps
        // to the top.
        mListProcessor.resetQuestions();
        mListProcessor.downloadNewQuestions();
        mAdapter.notifyDataSetChanged();
        if (oRecyclerView != null) {
            oRecyclerView.scrollToPosition(0);
        }
    }

    public void scrollToTop() {

        if (oRecyclerView != null) {
            oRecyclerView.scrollToPosition(0);
        }
    }


    /* Adapter delegate methods */
    /* ------------------------ */

    @Override
    public ArrayList<QuestionListCellInfo> questionListRVAdapter_rowsData() {

        // The adapter reads the processor's list itself, so any change to it needs an adapter
        // notification to show.
        return mListProcessor.mRowsData;
    }

    /**
     * Background downloads need an active fragment, the stored sort set to recent, no question
     * type, no category and empty search text; didChooseSortBy keeps the stored sort equal to the
     * processor's.
     */
    boolean canDownloadInBackground() {

        // Only download in background for the recent sort, without filters or search text.
        return isActive && mDb.miscShared.lastSortByTypeChosen() == SortByType.RECENT &&
                mListProcessor.mQuestionType == QuestionType.UNKNOWN && mListProcessor.mCategory == null &&
                Util.isStringEmpty(mListProcessor.mSearchedText);
    }

    void downloadPreviousQuestionsInBackground() {

        // A chain is started only if none is running already; when background work is not allowed,
        // a full download runs instead.
        if (canDownloadInBackground()) {
            if (!_isDownloadingInBackground) {
                _isDownloadingInBackground = true;
                _totalTimesDownloadingInBackground = 0;
                // Download smart, so if we have data, download only in background.
                Util.log("downloadPrev 18");
                mListProcessor.downloadNewQuestionsInBackground();
            }
        } else {
            Util.log("downloadPrev 19");
            mListProcessor.downloadNewQuestions();
        }
    }

    @Override
    public void questionListRVAdapter_didClickedDownloadPrevious() {
        // Tapping the download previous row clears all chain state and forces a refetch from
        // storage.
        _isDownloadingInBackground = false;
        _justFinishedDownloadingInBackground = false;
        _totalTimesDownloadingInBackground = 0;
        reloadQuestions(true);
    }

    /**
     * Stores where the list is scrolled so scrollToLastPosition can return there; both values
     * reset to 0 first, so they stay 0 when there is no view or layout manager.
     */
    public void calculateLastPositions() {
        if (oRecyclerView != null) {

            mScrollViewLastPositionOffset = 0;
            mScrollViewLastPosition = 0;

            LinearLayoutManager current_ll = (LinearLayoutManager) oRecyclerView.getLayoutManager();
            if (current_ll != null) {
                mScrollViewLastPosition = current_ll.findFirstVisibleItemPosition();
                View v0 = oRecyclerView.getChildAt(0);
                // The offset is the first child's top minus the top padding, so it goes negative
                // when that row is scrolled partly off: with 8 px of padding and a top at -22, it
                // is -30.
                mScrollViewLastPositionOffset = (v0 == null) ? 0 : (v0.getTop() - oRecyclerView.getPaddingTop());
            }
        }
    }

    void scrollToLastPosition() {
        if (oRecyclerView == null) {
            return;
        }

        // scrollToPositionWithOffset puts the saved row back at the same pixel offset, not just
        // into view.
        LinearLayoutManager ll = (LinearLayoutManager) oRecyclerView.getLayoutManager();
        if (ll != null) {
            ll.scrollToPositionWithOffset(mScrollViewLastPosition, mScrollViewLastPositionOffset);
        } else {
            // Without a layout manager, it can only fall back to the top.
            oRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * Scroll events need no handling here, but the delegate interface requires the method.
     */
    @Override
    public void myScrollDelegateDidScroll(MyScrollListener listener, int dx, int dy) {
    }
}
