/*
 * Shows the live questions list and the header above it. A QuestionListProcessor set up for live
 * questions sorted by recent fills mRowsData, and a QuestionListRVAdapter reads that list back
 * through questionListRVAdapter_rowsData. Rows are refetched and redrawn on resume and each time
 * the processor reports a finished download. The header has a title with a total-live badge and,
 * only for signed-in non-anonymous users when a layout setting allows it, a tappable daily-giver
 * message. initOutlets runs in onCreateView, before onViewCreated creates the processor and
 * adapter that the refresh listener and later callbacks depend on.
 */
package com.melbevel.hebrew.main.question_list;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.melbevel.hebrew.BaseFragment;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.MyScrollListener;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LiveQuestionType;
import com.melbevel.hebrew.data.types.QuestionListFragmentType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import java.util.ArrayList;

/**
 * Serves as the adapter's listener (row data, selection, paging), the processor's download
 * listener and a scroll delegate whose callback does nothing here.
 */
public class LiveQuestionListFragment extends BaseFragment implements QuestionListRVAdapter.AdapterListener, QuestionListProcessor.DownloadListener, MyScrollListener.MyScrollDelegate {

    protected QuestionListRVAdapter mAdapter;
    public QuestionListProcessor mListProcessor;
    /**
     * Saved to and restored from instance state under the key "liveQuestionType".
     */
    public LiveQuestionType mLiveQuestionType = LiveQuestionType.QUESTIONS;

    /**
     * Last visibility applied to the top bar; updateTopBar compares the new decision against it to
     * skip redundant updates.
     */
    private boolean mShowTopBar;
    protected FlexboxLayout mTopBarLayout;

    protected TextView oTitleBoldTV;
    protected TextView oTitleRegularTV;
    View oTitleDotView;
    TextView oTitleTotalTV;

    protected MyRecyclerView oRecyclerView;
    protected SwipeRefreshLayout oSwipeRefreshLayout;

    /**
     * Accumulated scroll of the top area in pixels, kept within 0..topBarHeightPx by
     * didScrollWithTopBar.
     */
    int topDy = 0;
    int prevTopDy = 0;
    /**
     * Placeholder of 100 px until calculateTopAreaLayout measures the real value after the first
     * layout.
     */
    int topBarHeightPx = 100;

    LinearLayout liveTopArea;
    LinearLayout mainTitleContainerArea;
    View rootView;

    public LiveQuestionListFragment () {
        // Sets a flag inherited from BaseFragment, so this screen does not ask for the blue status
        // bar.
        blueStatusBar = false;
    }

    /**
     * Filled by calculateLastPositions and read by scrollToLastPosition.
     */
    public int mQuestionLastPosition = 0;
    public int mQuestionLastPositionOffset = 0;
    /**
     * One-shot flag: the next reloadRows clears it and restores the saved scroll position.
     */
    public boolean mShouldScrollToLastPosition;
    /**
     * One-shot flag: the next finished download clears it and scrolls the list to the top.
     */
    public boolean mJustAskedQuestion = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Restored before super.onCreate, reading the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            this.mLiveQuestionType = LiveQuestionType.fromInt(savedInstanceState.getInt("liveQuestionType"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("liveQuestionType", this.mLiveQuestionType.value);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initOutlets, which looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_live_questions, container, false);
        this.initOutlets();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The processor must exist before fetchQuestions and before the adapter is attached,
        // because the adapter pulls its rows from mListProcessor.
        this.initProcessor();
        this.mListProcessor.fetchQuestions();

        this.mAdapter = new QuestionListRVAdapter(mThemeUtil, mDb, mSettings, this, QuestionListFragmentType.LIVE);
        // With PREVENT_WHEN_EMPTY, RecyclerView holds back its saved scroll state until the
        // adapter has items, so the position is not lost against an empty list.
        this.mAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);

        this.oRecyclerView.setAdapter(this.mAdapter);

        // Assumes the host is a MainTabBarActivity; getActivity is null once the fragment is
        // detached, hence the check.
        MainTabBarActivity act = ((MainTabBarActivity)getActivity());
        if (act != null) {
            act.mainTabBar_fragmentDidCreate(this);
            act.checkIfCanContinue(null);
        }

        // Calls performClick for accessibility, and returning false leaves the touch unconsumed so
        // the list still scrolls.
        this.oRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                return false;
            }
        });
    }

    protected void initOutlets()  {

        Context context = this.getContext();
        // Without a context the method returns and leaves every outlet unset.
        if (context == null) {
            return;
        }

        this.oRecyclerView = mFindViewById(rootView, R.id.recyclerView);
        this.mRecyclerViewLayoutManager = new LinearLayoutManager(context);
        this.oRecyclerView.setLayoutManager(this.mRecyclerViewLayoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        this.oRecyclerView.setItemAnimator(null);
        MyScrollListener myScrollListener =  new MyScrollListener(this);
        this.oRecyclerView.addOnScrollListener(myScrollListener);

        this.oSwipeRefreshLayout = mFindViewById(rootView, R.id.swipeContainer);
        // Pull-to-refresh stays off until the first download finishes;
        // questionListProcessor_didFinishedDownload enables it.
        this.oSwipeRefreshLayout.setEnabled(false);

        this.liveTopArea = mFindViewById(rootView, R.id.liveTopArea);
        this.mainTitleContainerArea = mFindViewById(rootView, R.id.mainTitleContainer);

        this.oSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        this.oSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        this.oSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running download only hides the spinner, so two downloads never
                // overlap from this path.
                if (mListProcessor.mIsDownloading) {
                    oSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                mListProcessor.downloadNewQuestions();
            }
        });

        this.oTitleBoldTV = Util.findViewByID(rootView, R.id.titleBoldTV);
        this.oTitleRegularTV = Util.findViewByID(rootView, R.id.titleRegularTV);
        this.oTitleDotView = Util.findViewByID(rootView, R.id.titleDotView);
        this.oTitleTotalTV = Util.findViewByID(rootView, R.id.titleTotalTV);
        this.oRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        this.mTopBarLayout = mFindViewById(rootView, R.id.topBarLayout);
        this.mTopBarLayout.setOnClickListener(v -> topBarClicked());

        this.topBarMessageTitleTV = mFindViewById(rootView, R.id.topBarMessageTitleTV);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set and adds the underline.
        this.topBarMessageTitleTV.setPaintFlags(this.topBarMessageTitleTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Heights are only known after layout. The listener removes itself first, so
        // calculateTopAreaLayout runs exactly once.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Ensure you call it only once :
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        calculateTopAreaLayout();
                    }
                });
        this.topAreaSeparator = mFindViewById(rootView, R.id.topAreaSeparator);
    }

    /**
     * GONE, not INVISIBLE, so a hidden bar takes no space in the layout.
     */
    public void showTopBar(boolean show)
    {
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        if (show) {
            this.mTopBarLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.mTopBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is shown only for a non-anonymous user when LS_TOPBARMESSAGE2_SHOWN is true and
     * shouldBeShownPopup agrees. Visibility is reapplied on resume or when the decision changes.
     * The message is refreshed every time the bar is shown.
     */
    public void updateTopBar(boolean callingOnResume)
    {
        User currentUser = this.mDb.getCurrentUser();
        boolean shouldShow = false;

        if (currentUser == null || currentUser.isAnonymous()) {
            shouldShow = false;
        }
        else {
            if (this.mDb.layoutSettings.booleanForKey("LS_TOPBARMESSAGE2_SHOWN", false) && currentUser.shouldBeShownPopup(this.mDb.layoutSettings)) {
                shouldShow = true;
            }
        }

        if (callingOnResume || (shouldShow != this.mShowTopBar)) {
            this.mShowTopBar = shouldShow;
            this.showTopBar(this.mShowTopBar);
        }

        if (this.mShowTopBar) {
            this.refreshTopBarMessage();
        }
    }

    void calculateTopAreaLayout()
    {
        Context context = this.getContext();
        float px = Util.convertDpToPixel(20.0f, context);

        // The collapse distance is the message title's bottom edge minus 20dp. For example, top 40
        // + height 60 - 60 (20dp at density 3) gives 40 px.
        this.topBarHeightPx = (int)(this.topBarMessageTitleTV.getHeight() + this.topBarMessageTitleTV.getTop() - px);
        int heightLiveTopArea = this.liveTopArea.getHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // New full-size params whose top margin equals the live top area's height, so the list
        // starts just below the header.
        params.setMargins(0, heightLiveTopArea, 0, 0);
        this.oSwipeRefreshLayout.setLayoutParams(params);
    }

    /**
     * Clamps the running offset, then scales and shifts the header. With topBarHeightPx 100, topDy
     * 30 and dy 90: the sum 120 clamps to 100, percentage is 1 and scale is 0.83. A later dy of
     * -150 clamps topDy to 0 and restores scale 1.
     */
    void didScrollWithTopBar(int scrollX, int dy)
    {
        this.topDy += dy;
        if (this.topDy > this.topBarHeightPx) {
            this.topDy = this.topBarHeightPx;
        }
        if (this.topDy < 0) {
            this.topDy = 0;
        }

        // Shrink the title by up to 17% as the top area scrolls away
        float percentage = (this.topDy - 0.0f) / (this.topBarHeightPx - 0.0f);
        float scale = -0.17f * percentage + 1.0f;

        this.mainTitleContainerArea.setScaleX(scale);
        this.mainTitleContainerArea.setScaleY(scale);

        Context context = this.getContext();
        // dpTopDy is computed only for the log line.
        int dpTopDy = (int)Util.convertPixelsToDp(this.topDy, context);
        Util.log("topDy " + this.topDy + " # " + dpTopDy + " # scale " + scale + " # percentage " + percentage);
        // The header moves up by the full offset and the separator by half of it, using integer
        // division.
        this.liveTopArea.setTranslationY(-this.topDy);
        this.topAreaSeparator.setTranslationY(-this.topDy/2);
    }

    @Override
    public void questionListRVAdapter_didSelectQuestion(int index, Integer questionID) {
        final MainTabBarActivity act = ((MainTabBarActivity)getActivity());
        if (act == null) {
            return;
        }

        act.checkIfCanContinue(canContinue -> {
            if (canContinue) {
                doDidSelectQuestion(act, index, questionID);
            }
        });
    }

    protected void doDidSelectQuestion(MainTabBarActivity act, int index, Integer questionID) {
        // Hides the keyboard before the question screen opens.
        Util.dismissKeyboard(act);
        act.openQuestion(questionID);
    }

    @Override
    public void questionListRVAdapter_didClickedDownloadPrevious()
    {
    }

    @Override
    public void questionListRVAdapter_onLoadMoreShowing()
    {
        // The adapter's load-more row asks the processor for older pages at the end of the list.
        this.mListProcessor.downloadQuestionsToEnd();
    }

    @Override
    public void questionListRVAdapter_onLoadStartShowing()
    {
        // The adapter's load-start row asks the processor for pages before the start of the list.
        this.mListProcessor.downloadQuestionsToStart();
    }

    void downloadData() {
        Util.log("Downloading Data");
        this.mListProcessor.downloadNewQuestions();
    }

    @Override
    public void onResume() {
        // Order on resume: start a download, redraw from current data, then refresh the badge,
        // force the top bar state, and request the daily giver count.
        super.onResume();
        this.downloadData();
        Util.log("ReloadingRows OnResume");
        this.reloadRows();
        this.updateTotalLiveOrArchivedQuestions();
        this.updateTopBar(true);
        this.downloadTotalActiveDailyGivers();
    }

    /**
     * Refetches and redraws the whole list. The one-shot scroll restore runs after
     * notifyDataSetChanged, so the target row exists in the adapter.
     */
    public void reloadRows()
    {
        Util.log("ReloadingRows Function");
        this.mListProcessor.fetchQuestions();
        this.mAdapter.notifyDataSetChanged();
        if (this.mShouldScrollToLastPosition) {
            this.mShouldScrollToLastPosition = false;
            this.scrollToLastPosition();
        }
    }

// MARK : - QuestionListProcessor DownloadListener


    @Override
    public void questionListProcessor_didFinishedDownload (QuestionListProcessor processor, boolean success, boolean isDownloadToStart, boolean hasMoreInSource, String errorMessage, boolean markDownloadedQuestionsUsedAsHidden)
    {
        // Refetches and redraws whatever the outcome, without branching on success or
        // errorMessage.
        this.mListProcessor.fetchQuestions();

        this.mAdapter.notifyDataSetChanged();

        // The flag is cleared before scrolling, so only the first download after it is set jumps
        // to the top.
        if (this.mJustAskedQuestion) {
            this.mJustAskedQuestion = false;
            this.scrollToTop();
        }

        // Stops any spinner. Enabling here is the first point at which pull-to-refresh can work.
        this.oSwipeRefreshLayout.setRefreshing(false);
        this.oSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void questionListProcessor_didUpdatedTotalLiveAndArchivedQuestions (QuestionListProcessor processor)
    {
        this.updateTotalLiveOrArchivedQuestions();
    }

    @Override
    public void questionListProcessor_didChangedRowsFromSearching () {
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * The badge and dot are shown when the count is above zero. INVISIBLE keeps their space so the
     * title does not shift.
     */
    protected void updateTotalLiveOrArchivedQuestions() {

        Integer totalQuestions = this.mDb.miscShared.totalLiveQuestions();
        if (totalQuestions > 0) {
            this.oTitleTotalTV.setText(Util.getBadgeString(totalQuestions));
            this.oTitleTotalTV.setVisibility(View.VISIBLE);
            this.oTitleDotView.setVisibility(View.VISIBLE);
        }
        else {
            this.oTitleTotalTV.setVisibility(View.INVISIBLE);
            this.oTitleDotView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Configures the processor for live questions sorted by recent with no category filter, and
     * reports back to this fragment. mHasDownloaded starts false for every new processor.
     */
    protected void initProcessor() {
        this.mListProcessor = new QuestionListProcessor();
        this.mListProcessor.mListType = QuestionListType.LIVE_QUESTIONS;
        this.mListProcessor.mQuestionType = QuestionType.UNKNOWN;
        this.mListProcessor.mSortByType = SortByType.RECENT;
        this.mListProcessor.mCategory = null;
        this.mListProcessor.mDownloadListener = this;
        this.mListProcessor.mHasDownloaded = false;
        this.mListProcessor.mDb = this.mDb;
        this.mListProcessor.mWebAPI = this.mWebAPI;
        this.mListProcessor.mContextWrapper = this.getActivity();
    }

    /**
     * Passes a large negative dY to the scroll delegate, which does nothing in this class, then
     * jumps to row 0.
     */
    public void scrollToTop()
    {
        this.myScrollDelegateDidScroll(null, 0, -10000);
        if (this.oRecyclerView != null) {
            this.oRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Records the first visible row and its top offset inside the padding. For example, a child
     * top of 40 with top padding 16 saves offset 24, which scrollToLastPosition hands to
     * scrollToPositionWithOffset.
     */
    public void calculateLastPositions()
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.oRecyclerView.getLayoutManager();
        int firstPosition = 0;
        int firstOffset = 0;
        if (layoutManager != null) {
            View firstVisibleView = this.oRecyclerView.getChildAt(0);
            firstPosition = layoutManager.findFirstVisibleItemPosition();
            firstOffset = ((firstVisibleView == null) ? 0 : (firstVisibleView.getTop() - this.oRecyclerView.getPaddingTop()));
        }

        this.mQuestionLastPosition = firstPosition;
        this.mQuestionLastPositionOffset = firstOffset;
    }

    void scrollToLastPosition()
    {
        // The title is updated before the null check on the list, so it changes even when no
        // scroll happens.
        this.oTitleRegularTV.setVisibility(View.VISIBLE);
        this.oTitleBoldTV.setText("Live");
        int row = this.mQuestionLastPosition;
        int offset = this.mQuestionLastPositionOffset;

        if (this.oRecyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager)this.oRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(row, offset);
        } else {
            // Without a layout manager there is no offset API, so the list just goes to the top.
            this.oRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public ArrayList<QuestionListCellInfo> questionListRVAdapter_rowsData() {
        // Returns the processor's own list, which the adapter shares, so changes made by
        // fetchQuestions appear only after notifyDataSetChanged.
        return this.mListProcessor.mRowsData;
    }

    LinearLayoutManager mRecyclerViewLayoutManager;
    private TextView topBarMessageTitleTV;
    private View topAreaSeparator;

    @Override
    public void myScrollDelegateDidScroll(MyScrollListener myScrollListener, int dX, int dY) {
    }

    /**
     * A missing or anonymous user is sent to sign-up. Any other user gets the donate popup in its
     * non-hidden form.
     */
    void topBarClicked() {
        User user = this.mDb.getCurrentUser();

        if (user == null || user.isAnonymous())  {
            MainTabBarActivity act = ((MainTabBarActivity)getActivity());
            if (act != null) {
                act.presentSigningUpScreen();
            }
        }
        else {
            this.presentDonatePopup(false);
        }
    }

    /**
     * isHidden chooses the activity's interval-based popup. Otherwise presentDonatePopupIfNeeded
     * is called with false.
     */
    void presentDonatePopup(boolean isHidden) {
        MainTabBarActivity act = ((MainTabBarActivity)getActivity());
        if (act != null) {
            if (isHidden) {
                act.presentDonatePopupIntervally();
            }
            else {
                act.presentDonatePopupIfNeeded(false);
            }
        }
    }

    /**
     * Picks a template by the cached daily giver count (0, 1 or more), preferring layout settings
     * over string resources. Only the "more" template gets "[_total_]" replaced, e.g. 5 becomes
     * "5". "[User_Name]" becomes the user's name, or nothing when there is no user.
     */
    void refreshTopBarMessage()
    {
        String text;

        Context c = this.getContext();
        if (c == null || !this.mShowTopBar) {
            return;
        }

        Integer totalActive = this.mDb.miscShared.dailyGiverTotalActive();
        if (totalActive == 0) {
            text = this.mDb.layoutSettings.stringForKey("LS_TOPBARMESSAGE2_WHEN_0", getString(R.string.dgMessage_When0));
        }
        else if (totalActive == 1) {
            text = this.mDb.layoutSettings.stringForKey("LS_TOPBARMESSAGE2_WHEN_1", this.getString(R.string.dgMessage_When1));
        }
        else {
            text = this.mDb.layoutSettings.stringForKey("LS_TOPBARMESSAGE2_WHEN_MORE", this.getString(R.string.dgMessage_WhenMore));
            text = text.replace("[_total_]", String.valueOf(totalActive));
        }

        User user = this.mDb.getCurrentUser();
        String name = (user == null) ? "" : user.name;
        text = text.replace("[User_Name]", name);

        this.topBarMessageTitleTV.setText(text);
    }

    void downloadTotalActiveDailyGivers()
    {
        // Skips the request entirely when the top bar message is disabled by layout settings.
        if (!this.mDb.layoutSettings.booleanForKey("LS_TOPBARMESSAGE2_SHOWN", false)) {
            return;
        }

        // The flag passed to the API is true only when Config.isStripeTesting equals 0.
        boolean whichEnvironment = Config.isStripeTesting == 0;
        this.mWebAPI.getTotalActiveDailyGivers(this.getActivity(), whichEnvironment, (success, jsonResponse, errorCode) -> {
            // On failure or a missing "totalActive" field, the cached count and the current
            // message stay as they were.
            if (success) {
                Integer totalActive = JSONUtil.getInteger(jsonResponse, "totalActive", null);
                if (totalActive != null) {
                    this.mDb.miscShared.setDailyGiverTotalActive(totalActive);
                    this.refreshTopBarMessage();
                }
            }
        });
    }
}
