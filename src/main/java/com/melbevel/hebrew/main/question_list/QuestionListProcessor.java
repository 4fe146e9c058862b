/*
 * Keeps the state of one question list (list type, question type, category, sort order and search
 * text), downloads pages of questions from the web API into the local database, and turns the
 * local questions into row descriptions for the screen. A download starts in downloadQuestions,
 * which reads the stored paging bounds for the current query from miscShared, sends them with the
 * request, and in the callback stores the questions through processResult, moves the bounds
 * forward and notifies the DownloadListener. fetchQuestions reads the local database, filters by
 * the search text and builds mRowsData; staff users on the live list get a grouped, colour-coded
 * order instead. mIsDownloading allows one request at a time and is cleared again by
 * finishDownloadStatus, stopAfterDownload, resetQuestions or startSearchQuestions.
 */
package com.melbevel.hebrew.main.question_list;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MiscShared;
import com.melbevel.hebrew.data.WebAPI;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.model.QuestionResultCreate;
import com.melbevel.hebrew.data.model.SavedQuestionId;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.data.types.UserType;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListProcessor {
    public WebAPI mWebAPI;
    public DB mDb;

    /**
     * List type, question type, sort, category and search text together form the query key under
     * which miscShared keeps the paging flags and bounds; if any of them changes while a download
     * runs, the callback does not save paging state.
     */
    public QuestionListType mListType;
    public QuestionType mQuestionType;
    public SortByType mSortByType;
    public Category mCategory;
    public String mSearchedText;
    /**
     * Set at the start of a download and cleared by finishDownloadStatus, stopAfterDownload,
     * resetQuestions or startSearchQuestions; while it is true every download call returns without
     * sending a request.
     */
    public boolean mIsDownloading;

    /**
     * Questions from the last fetch after search filtering, or in grouped order for staff on the
     * live list.
     */
    public ArrayList<Question> mQuestions;
    /**
     * Rows the screen shows, rebuilt from scratch by linearizeData or
     * sortAndLinearizeRabbiLiveQuestions on each fetch.
     */
    ArrayList<QuestionListCellInfo> mRowsData;
    boolean mShowOnlyUnread;

    ContextWrapper mContextWrapper;
    /**
     * Query key joined with "#", with -1 for no category and the search text appended only when
     * present.
     */
    String mCurrentTaskId;
    /**
     * Set only when a finished download matched the current query; decides whether an empty list
     * shows a "no questions" text or a LoadStart row.
     */
    boolean mHasDownloaded;

    public DownloadListener mDownloadListener;

    // <editor-fold desc="downloadQuestion">
    // *********************************************************************************************
    protected void downloadNewQuestions()
    {
        // Clears the start-reached flag for the current query first, so the list is again treated
        // as possibly having newer questions; live mode is used only on the live list.
        Integer cid = null;
        if (mCategory != null)
            cid = mCategory.cid;

        mDb.miscShared.setHasReachedStartFor(mListType, mQuestionType, cid, mSortByType, mSearchedText, false);

        boolean isLive = mListType == QuestionListType.LIVE_QUESTIONS;
        downloadQuestions(isLive, true);
    }

    /**
     * Same as downloadNewQuestions, except the request is never live and questions created by this
     * download are marked hidden, so a DownloadPrevious row can reveal them later.
     */
    protected void downloadNewQuestionsInBackground() {
        Integer cid = null;
        if (mCategory != null)
            cid = mCategory.cid;

        mDb.miscShared.setHasReachedStartFor(mListType, mQuestionType, cid, mSortByType, mSearchedText, false);

        downloadQuestions(false, true, true);
    }

    /**
     * Download toward the start fetches questions newer than the stored bounds; download toward
     * the end pages to older ones.
     */
    protected void downloadQuestionsToStart()
    {
        downloadQuestions(false, true);
    }

    protected void downloadQuestionsToEnd()
    {
        downloadQuestions(false, false);
    }

    protected void downloadQuestions(boolean isLive, boolean isDownloadToStart) {
        downloadQuestions(isLive, isDownloadToStart, false);
    }

    protected void downloadQuestions(boolean isLive, boolean isDownloadToStart, boolean markDownloadedQuestionsUsedAsHidden)
    {
        // One request at a time, and none while the holiday message has just been shown.
        if (mIsDownloading || mDb.miscShared.justShownHolidayMessage())
            return;

        mIsDownloading = true;
        // The default sort is stored in the field, so later calls and the query key use it: the
        // archived list reuses the last sort the user chose, all other lists use RECENT.
        if (mSortByType == null) {
            if (mListType == QuestionListType.ARCHIVED_QUESTIONS)
                mSortByType = mDb.miscShared.lastSortByTypeChosen();
            else
                mSortByType = SortByType.RECENT;
        }

        // Snapshots of the query are kept so the callback can compare them with the fields, which
        // may change before the response arrives.
        final SortByType sortByValue = mSortByType;
        String searchValue = mSearchedText;
        Integer categoryId = mCategory == null ? null : mCategory.cid;

        DateTime refreshedAtFrom = null;
        DateTime updatedAtFrom = null;
        // Toward the start, the newest stored date is the lower bound; toward the end, the oldest
        // stored date is. On a first load nothing is stored, both stay null, and the callback
        // treats the response as the first page.
        if (isDownloadToStart)
            updatedAtFrom = mDb.miscShared.maxUpdateDateFor(mListType, mQuestionType, categoryId, sortByValue, searchValue);
        else
            refreshedAtFrom = mDb.miscShared.minUpdateDateFor(mListType, mQuestionType, categoryId, sortByValue, searchValue);

        String[] searchWords = Util.getCleanKeywords(searchValue);

        Integer totalSavedFrom = null;
        Integer totalSavedTo = null;
        Integer[] updatedAtIds = null;
        Integer[] refreshedAtIds = null;
        // For sorts other than RECENT the stored total_saved bound is sent too. Ids that the local
        // database returns for the same date and count bound go along with each bound.
        if (updatedAtFrom != null) {
            if (sortByValue != SortByType.RECENT)
                totalSavedTo = mDb.miscShared.maxTotalSavedFor(mListType, mQuestionType, categoryId, sortByValue, searchValue);

            updatedAtIds = mDb.getQuestionIds(updatedAtFrom, totalSavedTo);
        }
        if (refreshedAtFrom != null) {
            if (sortByValue != SortByType.RECENT)
                totalSavedFrom = mDb.miscShared.minTotalSavedFor(mListType, mQuestionType, categoryId, sortByValue, searchValue);

            refreshedAtIds = mDb.getQuestionIds(refreshedAtFrom, totalSavedFrom);
        }

        // -1 stands for "no category" both in the request and in the task id.
        final int logCategoryId = categoryId == null ? -1 : categoryId;

        // With hypothetical values list 1, type 2, no category, sort 0 and search "candles", the
        // key is "1#2#-1#0#candles".
        mCurrentTaskId = mListType.value + "#" + mQuestionType.value + "#" + logCategoryId + "#" + sortByValue.value;
        if (!Util.isStringEmpty(searchValue))
            mCurrentTaskId = mCurrentTaskId + "#" + searchValue;

        final QuestionListType listType = mListType;
        final QuestionType questionType = mQuestionType;
        final DateTime updatedAtFromValue = updatedAtFrom;

        mWebAPI.downloadQuestions(mContextWrapper, mListType, mQuestionType, logCategoryId, sortByValue, searchWords,
                refreshedAtFrom, refreshedAtIds, totalSavedFrom, updatedAtFrom, updatedAtIds, totalSavedTo, isLive,
                (success, downloadedData, statusCode) -> {
                    // If the activity is hidden or no user is signed in, the response is dropped;
                    // stopAfterDownload has then already cleared mIsDownloading.
                    if (stopAfterDownload())
                        return;

                    // Paging state is only stored if the query did not change while downloading
                    final int currentLogCategoryId = mCategory == null ? -1 : mCategory.cid;
                    boolean isTheSameQuery =
                            Util.isEqual(searchValue, mSearchedText) && listType == mListType &&
                                    logCategoryId == currentLogCategoryId && sortByValue == mSortByType &&
                                    questionType == mQuestionType;

                    // mHasDownloaded is set only for the query that was actually downloaded.
                    if (isTheSameQuery)
                        finishDownloadStatus();

                    if (success) {
                        JSONArray jsonArray = JSONUtil.getArray(downloadedData, "questions");
                        // A missing hasMore counts as true, so paging goes on unless the server
                        // says otherwise.
                        boolean hasMore = JSONUtil.getBoolean(downloadedData, "hasMore", true);

                        mDb.beginTransaction();

                        // Stores each question and returns this page's oldest and newest dates and
                        // its total_saved range.
                        ResultProcess resultProcess = processResult(jsonArray, sortByValue, markDownloadedQuestionsUsedAsHidden);

                        if (isTheSameQuery) {
                            if (isDownloadToStart) {
                                // First page of this query: it is the start by definition, the end
                                // is reached when the server has no more, and both total_saved
                                // bounds are recorded.
                                if (updatedAtFromValue == null) {
                                    mDb.miscShared.setHasReachedStartFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, true);
                                    mDb.miscShared.setHasReachedEndFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, !hasMore);

                                    if (sortByValue != SortByType.RECENT) {
                                        if (resultProcess.maxTotalSaved != null)
                                            mDb.miscShared.setMaxTotalSavedFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.maxTotalSaved);
                                        if (resultProcess.minTotalSaved != null)
                                            mDb.miscShared.setMinTotalSavedFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.minTotalSaved);
                                    }
                                } else {
                                    // A later page toward the start: the start is reached only
                                    // when nothing newer remains, and only the upper total_saved
                                    // bound moves.
                                    mDb.miscShared.setHasReachedStartFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, !hasMore);

                                    if (sortByValue != SortByType.RECENT)
                                        if (resultProcess.maxTotalSaved != null)
                                            mDb.miscShared.setMaxTotalSavedFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.maxTotalSaved);
                                }
                            } else {
                                // A page toward the end: only the end flag and the lower
                                // total_saved bound change.
                                mDb.miscShared.setHasReachedEndFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, !hasMore);

                                if (sortByValue != SortByType.RECENT)
                                    if (resultProcess.minTotalSaved != null)
                                        mDb.miscShared.setMinTotalSavedFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.minTotalSaved);
                            }

                            // The page's own extremes become the next bounds. For RECENT, a page
                            // updated at 10:00, 11:00 and 12:00 stores 12:00 as the max date for
                            // the next start request and 10:00 as the min date for the next end
                            // request.
                            if (resultProcess.maxDate != null)
                                mDb.miscShared.setMaxUpdateDateFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.maxDate);
                            if (resultProcess.minDate != null)
                                mDb.miscShared.setMinUpdateDateFor(mListType, mQuestionType, logCategoryId, sortByValue, searchValue, resultProcess.minDate);
                        }

                        // Only live responses carry the counters, saved-question ids, changed ids
                        // and notifications.
                        if (isLive) {
                            int totalArchivedValue = JSONUtil.getInt(downloadedData, "total_archived_questions");
                            int totalLiveValue = JSONUtil.getInt(downloadedData, "total_live_questions");

                            mDb.miscShared.setTotalLiveQuestions(totalLiveValue);
                            mDb.miscShared.setTotalArchivedQuestions(totalArchivedValue);

                            JSONArray updatedSavedQuestionIds = JSONUtil.getArray(downloadedData, "updatedSavedQuestionIds");
                            SavedQuestionId.updateOrCreate(mDb, updatedSavedQuestionIds);

                            JSONObject updatedQuestionIds = JSONUtil.getObject(downloadedData, "updatedQuestionIds");
                            processUpdatedQuestionIds(updatedQuestionIds);

                            JSONArray questionNotificationData = JSONUtil.getArray(downloadedData, "notifications");
                            if (questionNotificationData != null)
                                processQuestionNotifications(questionNotificationData);
                        }

                        // The database changes are committed before the unread sync and the
                        // listener calls below.
                        mDb.commitTransaction();

                        // The ids arrive as one comma-separated value.
                        Integer[] notifications = JSONUtil.getIntArray(downloadedData, "notif_qids", ",");
                        if (notifications != null)
                            processUnreadQuestionIds(notifications);

                        if (isLive)
                            mDownloadListener.questionListProcessor_didUpdatedTotalLiveAndArchivedQuestions(this);

                        // The error message is always null on this path.
                        mDownloadListener.questionListProcessor_didFinishedDownload(this, true, isDownloadToStart, hasMore, null, markDownloadedQuestionsUsedAsHidden);
                    }
                    else
                        mDownloadListener.questionListProcessor_didFinishedDownload(this, false, isDownloadToStart, false, null, markDownloadedQuestionsUsedAsHidden);
                });
    }

    void processUnreadQuestionIds(Integer[] questionReadIds) {
        mDb.syncUnreadQuestions(questionReadIds);
    }
    // *********************************************************************************************
    // </editor-fold>

    // <editor-fold desc="fetchQuestions">
    // *********************************************************************************************
    protected void fetchQuestions() {
        fetchQuestions(true);
    }

    /**
     * Staff users on the live list skip the normal query and get the grouped order.
     */
    protected void fetchQuestions(boolean sortByUpdateAt)
    {
        User currentUser = mDb.getCurrentUser();
        if (mListType == QuestionListType.LIVE_QUESTIONS && currentUser != null && UserType.isStaffType(currentUser.getType())) {
            sortAndLinearizeRabbiLiveQuestions();
            return;
        }
        RealmResults<Question> questionResults = mDb.getQuestions(mListType, mQuestionType, mCategory, mSortByType, mShowOnlyUnread, sortByUpdateAt);

        // The live results are copied into a list, then filtered, which drops invalid objects and
        // questions that do not match the search.
        mQuestions = new ArrayList<>(questionResults);
        mQuestions = filterQuestions(mQuestions, mSearchedText);
        linearizeData();
    }

    /**
     * Builds either a single empty-state row, or spacing, notifications, a separator, then the
     * questions, followed by an optional trailing row; the first row finally gets the load-new
     * flag.
     */
    protected void linearizeData()
    {
        mRowsData = new ArrayList<>();

        MiscShared shared = mDb.miscShared;
        // Empty case: after a download it shows a holiday or "no questions" text; before one, the
        // holiday text if it was just shown, otherwise a LoadStart row.
        if (mQuestions == null || mQuestions.isEmpty()) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();

            if (mHasDownloaded) {
                cellInfo.mType = QuestionListCellInfo.Type.Text;

                if (shared.isHoliday()) {
                    cellInfo.mText0 = mContextWrapper.getString(R.string.notification);
                    cellInfo.mText1 = shared.holidayMessage();
                }
                else {
                    cellInfo.mText0 = mContextWrapper.getString(R.string.noQuestions);

                    // Only the user's own list invites asking a question; other lists suggest
                    // pulling to refresh.
                    if (mListType == QuestionListType.MY_QUESTIONS)
                        cellInfo.mText1 = mContextWrapper.getString(R.string.tapToAskQuestion);
                    else
                        cellInfo.mText1 = mContextWrapper.getString(R.string.pullDownToRefresh);
                }

                cellInfo.mUseDynamicFontType = true;
            } else if (shared.justShownHolidayMessage()) {
                cellInfo.mType = QuestionListCellInfo.Type.Text;
                cellInfo.mText0 = mContextWrapper.getString(R.string.notification);
                cellInfo.mText1 = shared.holidayMessage();

                cellInfo.mUseDynamicFontType = true;
            } else
                cellInfo.mType = QuestionListCellInfo.Type.LoadStart;

            mRowsData.add(cellInfo);
            return;
        }

        ArrayList<QuestionListCellInfo> notificationQuestions = new ArrayList<>();
        ArrayList<QuestionListCellInfo> datas = new ArrayList<>();

        Integer categoryId = mCategory == null ? null : mCategory.cid;
        DateTime lastElementDate = null;
        // The per-row load-more marker is used only for the unfiltered archived list: no question
        // type, no category, RECENT sort and no search.
        if (mListType == QuestionListType.ARCHIVED_QUESTIONS && mQuestionType == QuestionType.UNKNOWN && categoryId == null && mSortByType == SortByType.RECENT && Util.isStringEmpty(mSearchedText))
            lastElementDate = mDb.miscShared.minUpdateDateFor(mListType, mQuestionType, null, mSortByType, mSearchedText);

        boolean needToOpenQuestionTransaction = false;

        for (Question question : mQuestions) {
            // Skips entries whose database object is gone.
            if (question == null || !question.isValid()) continue;

            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mQuestion = question;

            // Notifications are collected separately so that they sit above the questions whatever
            // their order in the results.
            if (question.isItNotification()) {
                cellInfo.mType = QuestionListCellInfo.Type.Notification;
                notificationQuestions.add(cellInfo);
                continue;
            } else {
                cellInfo.mType = QuestionListCellInfo.Type.Question;
                // The unread circle is shown only on the user's own, saved, or combined own and
                // saved lists.
                cellInfo.mShowUnreadCircle = mListType == QuestionListType.MY_QUESTIONS || mListType == QuestionListType.MY_SAVED_QUESTIONS || mListType == QuestionListType.MY_AND_SAVED_QUESTIONS;
                datas.add(cellInfo);
            }

            if (question.isHidden()) {
                // Si de pedo un hidden paso por aca, que se habia descargado con el hidden prendido, lo desmarco.
                if (!needToOpenQuestionTransaction) {
                    // The write transaction is opened lazily, at most once per call, and committed
                    // at the end of the method.
                    mDb.beginTransaction();
                    needToOpenQuestionTransaction = true;
                }
                question.hidden = false;
            }

            if (lastElementDate != null) {
                // A row whose updated date equals the stored oldest date is the last one
                // downloaded, so it triggers the next page.
                if (lastElementDate.isEqual(question.getUpdatedAt()))
                    cellInfo.mShouldCellLoadMore = true;
            }
        }

        // Rows are laid out as spacing, notifications, a separator only when questions follow,
        // then the questions.
        if (!notificationQuestions.isEmpty()) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.EmptySpacing;
            mRowsData.add(cellInfo);

            mRowsData.addAll(notificationQuestions);

            if (!datas.isEmpty()) {
                cellInfo = new QuestionListCellInfo();
                cellInfo.mType = QuestionListCellInfo.Type.TopSeparator;
                mRowsData.add(cellInfo);
            }
        }

        if (!datas.isEmpty())
            mRowsData.addAll(datas);

        // After a download, a top loader appears only if the start is not reached, and a bottom
        // LoadMore only if the end is not, replaced by a separator when the holiday message was
        // just shown. Before any download, the holiday case and the end-not-reached case both turn
        // the top loader off.
        boolean shouldCellLoadOnTop = true;
        if (mHasDownloaded) {
            shouldCellLoadOnTop = !hasReachedStart();

            if (!hasReachedEnd()) {
                if (shared.justShownHolidayMessage()) {
                    QuestionListCellInfo cellInfo = new QuestionListCellInfo();
                    cellInfo.mType = QuestionListCellInfo.Type.TopSeparator;
                    mRowsData.add(cellInfo);
                } else {
                    QuestionListCellInfo cellInfo = new QuestionListCellInfo();
                    cellInfo.mType = QuestionListCellInfo.Type.LoadMore;
                    mRowsData.add(cellInfo);
                }
            }
        } else if (shared.justShownHolidayMessage()) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.TopSeparator;
            mRowsData.add(cellInfo);

            shouldCellLoadOnTop = false;
        } else if (!hasReachedEnd()) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.LoadMore;
            mRowsData.add(cellInfo);

            shouldCellLoadOnTop = false;
        }

        // The flag goes on whichever row ends up first, which can be the spacing row.
        if (!mRowsData.isEmpty())
            mRowsData.get(0).mShouldCellLoadNew = shouldCellLoadOnTop;

        if (needToOpenQuestionTransaction)
            mDb.commitTransaction();
    }

    /**
     * Called from the download callback only when the response matches the current query.
     */
    protected void finishDownloadStatus()
    {
        mHasDownloaded = true;
        mIsDownloading = false;
    }

    /**
     * Clears the download flags so the empty state shows LoadStart again, then rebuilds the rows
     * from the database.
     */
    protected void resetQuestions()
    {
        mHasDownloaded = false;
        mIsDownloading = false;
        fetchQuestions();
    }

    private boolean hasReachedEnd()
    {
        Integer categoryId = mCategory == null ? null : mCategory.cid;
        return mDb.miscShared.hasReachedEndFor(mListType, mQuestionType, categoryId, mSortByType, mSearchedText);
    }

    private boolean hasReachedStart()
    {
        Integer categoryId = mCategory == null ? null : mCategory.cid;
        return mDb.miscShared.hasReachedStartFor(mListType, mQuestionType, categoryId, mSortByType, mSearchedText);
    }

    /**
     * Without search text, only invalid questions are dropped. Otherwise the lowercased text is
     * split on single spaces, and a question is kept when every word is in its title, or every
     * word is in its detail. For "shabbat candles", a title holding both words matches, but
     * "shabbat" only in the title and "candles" only in the detail does not.
     */
    private ArrayList<Question> filterQuestions(ArrayList<Question> questions, String searchText)
    {
        ArrayList<Question> safeQuestions = new ArrayList<>();

        for (Question question : questions) {
            if (!question.isValid()) continue;

            safeQuestions.add(question);
        }

        if (Util.isStringEmpty(searchText))
            return safeQuestions;

        ArrayList<Question> results = new ArrayList<>();
        // Two spaces in a row produce an empty word, and contains("") is true for any text.
        String[] minText = searchText.toLowerCase().split(" ");

        for (Question question : safeQuestions) {
            if (!question.isValid()) continue;

            String normalizedTitle = question.title.toLowerCase();
            String normalizedDetail = question.detail.toLowerCase();

            boolean containsText = true;
            for (String minimizedSearchText : minText) {
                if (!normalizedTitle.contains(minimizedSearchText)) {
                    containsText = false;
                    break;
                }
            }

            if (!containsText) {
                containsText = true;
                for (String minimizedSearchText : minText) {
                    if (!normalizedDetail.contains(minimizedSearchText)) {
                        containsText = false;
                        break;
                    }
                }
            }

            if (containsText)
                results.add(question);
        }

        return results;
    }

    /**
     * Always reads the live list with no type, no category and RECENT sort, whatever the fields
     * hold, and groups the questions as notifications, locked by this user, previously answered,
     * expired, then the rest.
     */
    private void sortAndLinearizeRabbiLiveQuestions() {
        QuestionListType listType = QuestionListType.LIVE_QUESTIONS;
        QuestionType questionType = QuestionType.UNKNOWN;
        Category category = null;
        SortByType sortByType = SortByType.RECENT;

        RealmResults<Question> notSubLiveQuestions = mDb.getQuestions(listType, questionType, category, sortByType, false);
        User currentUser = mDb.getCurrentUser();

        final ArrayList<Question> notifications = new ArrayList<>();
        final ArrayList<Question> lockedByMe = new ArrayList<>();
        final ArrayList<Question> previouslyAnswered = new ArrayList<>();
        final ArrayList<Question> expiredAnswers = new ArrayList<>();
        final ArrayList<Question> others = new ArrayList<>();

        // Questions last updated more than 12 hours ago count as expired or get an alarm.
        DateTime startTime = DateTime.now().minusHours(12);

        for (int i = 0; i < notSubLiveQuestions.size(); i++) {
            Question question = notSubLiveQuestions.get(i);
            if (question == null || !question.isValid()) continue;

            DateTime updatedAtDate = question.getUpdatedAt();

            boolean shouldShowAnswer = false;
            boolean isExpired = false;
            // A null previously_answered counts as false.
            boolean hasPreviouslyAnsweredQuestion = question.previously_answered != null && question.previously_answered;
            User staffLockedByUser = question.locked_by;
            // Only unlocked questions that were never answered before can expire; a locked
            // question is never expired and goes first when the lock belongs to this user.
            if (staffLockedByUser == null) {
                if (!hasPreviouslyAnsweredQuestion)
                    isExpired = updatedAtDate.isBefore(startTime);
            }
            else {
                // The caller enters this method only when a current user exists.
                boolean isMine = staffLockedByUser.uid.equals(currentUser.uid);

                shouldShowAnswer = isMine;
                isExpired = false;
            }

            if (question.isItNotification())
                notifications.add(question);
            else {
                // Locked-by-me and expired questions are inserted at the front, reversing the
                // database order (A, B, C become C, B, A); the other groups keep it.
                if (shouldShowAnswer)
                    lockedByMe.add(0, question);
                else if (hasPreviouslyAnsweredQuestion)
                    previouslyAnswered.add(question);
                else if (isExpired)
                    expiredAnswers.add(0, question);
                else
                    others.add(question);
            }
        }

        // The groups are concatenated in display order, so mQuestions matches the row order built
        // below.
        ArrayList<Question> sortedQuestions = new ArrayList<>();

        if (notifications.size() > 0)
            sortedQuestions.addAll(notifications);

        if (lockedByMe.size() > 0)
            sortedQuestions.addAll(lockedByMe);

        if (previouslyAnswered.size() > 0)
            sortedQuestions.addAll(previouslyAnswered);

        if (expiredAnswers.size() > 0)
            sortedQuestions.addAll(expiredAnswers);

        if (others.size() > 0)
            sortedQuestions.addAll(others);

        mQuestions = sortedQuestions;

        mRowsData = new ArrayList<>();

        MiscShared shared = mDb.miscShared;
        // Same empty-state choice as linearizeData, without the dynamic font flag.
        if (mQuestions == null || mQuestions.size() == 0) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();

            if (mHasDownloaded) {
                cellInfo.mType = QuestionListCellInfo.Type.Text;

                if (shared.isHoliday()) {
                    cellInfo.mText0 = mContextWrapper.getString(R.string.notification);
                    cellInfo.mText1 = shared.holidayMessage();
                } else {
                    cellInfo.mText0 = mContextWrapper.getString(R.string.noQuestions);

                    if (mListType == QuestionListType.MY_QUESTIONS)
                        cellInfo.mText1 = mContextWrapper.getString(R.string.tapToAskQuestion);
                    else
                        cellInfo.mText1 = mContextWrapper.getString(R.string.pullDownToRefresh);
                }
            } else if (shared.justShownHolidayMessage()) {
                cellInfo.mType = QuestionListCellInfo.Type.Text;
                cellInfo.mText0 = mContextWrapper.getString(R.string.notification);
                cellInfo.mText1 = shared.holidayMessage();
            } else
                cellInfo.mType = QuestionListCellInfo.Type.LoadStart;

            mRowsData.add(cellInfo);
            return;
        }

        if (notifications.size() > 0) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.EmptySpacing;
            mRowsData.add(cellInfo);

            for (int i = 0; i < notifications.size(); i++) {
                Question question = notifications.get(i);

                cellInfo = new QuestionListCellInfo();
                cellInfo.mType = QuestionListCellInfo.Type.Notification;
                cellInfo.mQuestion = question;

                mRowsData.add(cellInfo);
            }

            // The separator appears only when questions other than notifications follow.
            if (mQuestions.size() > notifications.size()) {
                cellInfo = new QuestionListCellInfo();
                cellInfo.mType = QuestionListCellInfo.Type.TopSeparator;
                mRowsData.add(cellInfo);
            }
        }

        // Questions locked by this user get a gold background, an alarm once older than 12 hours,
        // and the locked marker.
        for (int i = 0; i < lockedByMe.size(); i++) {
            Question question = lockedByMe.get(i);

            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.Question;
            cellInfo.mQuestion = question;
            cellInfo.mBackgroundType = QuestionListCellInfo.BackgroundType.Gold;
            cellInfo.mShowAlarm = question.getUpdatedAt().isBefore(startTime);
            cellInfo.mLockedByMe = true;

            mRowsData.add(cellInfo);
        }

        // Previously answered questions are gold as well, with the same 12-hour alarm but no lock
        // marker.
        for (int i = 0; i < previouslyAnswered.size(); i++) {
            Question question = previouslyAnswered.get(i);

            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.Question;
            cellInfo.mQuestion = question;
            cellInfo.mBackgroundType = QuestionListCellInfo.BackgroundType.Gold;
            cellInfo.mShowAlarm = question.getUpdatedAt().isBefore(startTime);

            mRowsData.add(cellInfo);
        }

        // Expired questions are red and always show the alarm.
        for (int i = 0; i < expiredAnswers.size(); i++) {
            Question question = expiredAnswers.get(i);

            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.Question;
            cellInfo.mQuestion = question;
            cellInfo.mBackgroundType = QuestionListCellInfo.BackgroundType.Red;
            cellInfo.mShowAlarm = true;

            mRowsData.add(cellInfo);
        }

        for (int i = 0; i < others.size(); i++) {
            Question question = others.get(i);

            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.Question;
            cellInfo.mQuestion = question;

            mRowsData.add(cellInfo);
        }

        // Unlike linearizeData, no LoadMore row is added before the first download.
        boolean shouldCellLoadOnTop = true;
        if (mHasDownloaded) {
            shouldCellLoadOnTop = !hasReachedStart();

            if (!hasReachedEnd()) {
                if (shared.justShownHolidayMessage()) {
                    QuestionListCellInfo lastCell = new QuestionListCellInfo();
                    lastCell.mType = QuestionListCellInfo.Type.TopSeparator;
                    mRowsData.add(lastCell);
                } else {
                    QuestionListCellInfo lastCell = new QuestionListCellInfo();
                    lastCell.mType = QuestionListCellInfo.Type.LoadMore;
                    mRowsData.add(lastCell);
                }
            }
        } else if (shared.justShownHolidayMessage()) {
            QuestionListCellInfo lastCell = new QuestionListCellInfo();
            lastCell.mType = QuestionListCellInfo.Type.TopSeparator;
            mRowsData.add(lastCell);

            shouldCellLoadOnTop = false;
        }

        if (mRowsData.size() > 0)
            mRowsData.get(0).mShouldCellLoadNew = shouldCellLoadOnTop;
    }
    // *********************************************************************************************
    // </editor-fold>

    // <editor-fold desc="Utility">
    // *********************************************************************************************
    private void processUpdatedQuestionIds(JSONObject updatedQuestionIds)
    {
        // Questions the server no longer exposes are removed, newly archived ones are flagged, and
        // the server's request date is stored for the next live request.
        Integer[] unexposedIds = JSONUtil.getIntArray(updatedQuestionIds, "unexposedIds", ",");
        if (unexposedIds != null)
            mDb.removeQuestionWithIds(unexposedIds, false);

        Integer[] archivedIds = JSONUtil.getIntArray(updatedQuestionIds, "archivedIds", ",");
        if (archivedIds != null)
            mDb.setRecentlyArchivedQuestionWithIds(archivedIds, false);

        String lastRequestDateValue = JSONUtil.getString(updatedQuestionIds, "lastRequestDate");
        DateTime updatedQuestionIdsLastRequestDate = mDb.getDateTimeInServerFormat(lastRequestDateValue);

        mDb.miscShared.setUpdatedQuestionIdsLastRequestDate(updatedQuestionIdsLastRequestDate);
    }

    /**
     * Creates or updates each notification question in one transaction, stopping at the first
     * entry that is not an object.
     */
    private void processQuestionNotifications(JSONArray questionsData)
    {
        mDb.beginTransaction();
        for (int i = 0; i < questionsData.length(); i++) {
            JSONObject questionData = JSONUtil.getObject(questionsData, i);
            if (questionData == null) break;

            Question.createFromJSON(mDb, questionData, null, true, false);
        }
        mDb.commitTransaction();
    }

    /**
     * One processed page: the stored questions, their oldest and newest relevant date and their
     * total_saved range; fields stay null when the page is empty.
     */
    private static class ResultProcess
    {
        ArrayList<Question> resultQuestions;
        DateTime minDate;
        DateTime maxDate;
        Integer minTotalSaved;
        Integer maxTotalSaved;
    }

    /**
     * For RECENT the relevant date is updatedAt; for other sorts it is refreshedAt, and the
     * total_saved range is tracked too. Saved counts 5, 12 and 8 give min 5 and max 12. New
     * questions are marked hidden when asked, and existing ones are left as they are.
     */
    private ResultProcess processResult(JSONArray questionsData, SortByType sortByValue, boolean markDownloadedQuestionsUsedAsHidden)
    {
        ArrayList<Question> resultQuestions = new ArrayList<>();
        Integer totalSavedFrom = null;
        Integer totalSavedTo = null;
        DateTime refreshedAtFrom = null;
        DateTime refreshedAtTo = null;

        mDb.beginTransaction();
        for (int i = 0; i < questionsData.length(); i++) {
            JSONObject questionData = JSONUtil.getObject(questionsData, i);
            if (questionData == null) continue;

            QuestionResultCreate createQuestion = Question.createFromJSON(mDb, questionData, null, true, false);
            // Entries that could not be created are skipped and do not affect the bounds.
            if (createQuestion == null) continue;

            Question question = createQuestion.question;
            if (question != null) {
                if (createQuestion.isNew && markDownloadedQuestionsUsedAsHidden)
                    question.hidden = true;

                DateTime questionAtDate = null;
                if (sortByValue == SortByType.RECENT)
                    questionAtDate = question.getUpdatedAt();
                else {
                    questionAtDate = question.getRefreshedAt();
                    if (totalSavedFrom == null || totalSavedFrom > question.total_saved)
                        totalSavedFrom = question.total_saved;

                    if (totalSavedTo == null || totalSavedTo < question.total_saved)
                        totalSavedTo = question.total_saved;
                }

                if (refreshedAtFrom == null || refreshedAtFrom.isAfter(questionAtDate))
                    refreshedAtFrom = questionAtDate;

                if (refreshedAtTo == null || refreshedAtTo.isBefore(questionAtDate))
                    refreshedAtTo = questionAtDate;

                resultQuestions.add(question);
            }
        }
        mDb.commitTransaction();

        ResultProcess result = new ResultProcess();
        result.minDate = refreshedAtFrom;
        result.maxDate = refreshedAtTo;
        result.minTotalSaved = totalSavedFrom;
        result.maxTotalSaved = totalSavedTo;
        result.resultQuestions = resultQuestions;
        return result;
    }
    // *********************************************************************************************
    // </editor-fold>

    // <editor-fold desc="Other Methods">
    // *********************************************************************************************
    private Handler mSearchDelayHandler;
    /**
     * Resets the download flags, rebuilds the rows from local data at once and tells the listener,
     * then downloads after the delay; each new call cancels a pending delayed download, so fast
     * typing triggers one request. A delay of 2 seconds waits 2000 ms.
     */
    void startSearchQuestions(int secondsForWaitToDownload)
    {
        mHasDownloaded = false;
        mIsDownloading = false;

        fetchQuestions();

        mDownloadListener.questionListProcessor_didChangedRowsFromSearching();

        if (secondsForWaitToDownload > 0) {

            if (mSearchDelayHandler == null)
                mSearchDelayHandler = new Handler(Looper.getMainLooper());
            else
                mSearchDelayHandler.removeCallbacksAndMessages(null);

            mSearchDelayHandler.postDelayed(() -> {
                startSearchRun();
                // Dropping the handler after it runs means the next call creates a fresh one.
                mSearchDelayHandler = null;
            }, secondsForWaitToDownload * 1000L);
        } else {

            // A delay of zero or less cancels any pending run and downloads at once.
            if (mSearchDelayHandler != null) {
                mSearchDelayHandler.removeCallbacksAndMessages(null);
                mSearchDelayHandler = null;
            }

            startSearchRun();
        }
    }

    private void startSearchRun()
    {
        downloadNewQuestions();
    }

    private void receivedDownloadOnBackground() {
        mIsDownloading = false;
    }

    /**
     * Returns true when the activity is not visible, there is no database or no signed-in user; in
     * that case mIsDownloading is cleared so a later download can start.
     */
    public boolean stopAfterDownload()
    {
        boolean shouldContinue = true;
        if (!MyApplication.isActivityVisible() || mDb == null || mDb.getCurrentUser() == null)
            shouldContinue = false;

        if (!shouldContinue)
            receivedDownloadOnBackground();

        return !shouldContinue;
    }

    /**
     * Same condition as the guard at the top of downloadQuestions.
     */
    boolean canDownload() {
        return !mIsDownloading && !mDb.miscShared.justShownHolidayMessage();
    }

    /**
     * When no DownloadPrevious row is among the first five rows, it clears the load-new markers
     * and inserts that row at the top if any question in the database is hidden; it returns true
     * only when the row was inserted.
     */
    public boolean addDownloadPreviousCell()
    {
        if (hasDownloadPreviousCell())
            return false;

        if (mRowsData == null)
            mRowsData = new ArrayList<>();

        removeLoadNewOnFirstCell();

        // Counts hidden questions across the whole database, not only in this list.
        long hiddenCount = mDb.mRealm.where(Question.class).equalTo("hidden", true).count();
        if (hiddenCount > 0) {
            QuestionListCellInfo cellInfo = new QuestionListCellInfo();
            cellInfo.mType = QuestionListCellInfo.Type.DownloadPrevious;
            mRowsData.add(0, cellInfo);
            return true;
        }
        return false;
    }

    /**
     * Within the first five rows, LoadStart rows are removed and every other row loses its
     * load-new flag.
     */
    boolean removeLoadNewOnFirstCell()
    {
        // Only the first few cells are inspected
        for (int i = 0; i < 5 && mRowsData != null && i < mRowsData.size(); i++) {
            QuestionListCellInfo info = mRowsData.get(i);
            if (info.mType == QuestionListCellInfo.Type.LoadStart)
                mRowsData.remove(info);
            else if (info.mShouldCellLoadNew)
                info.mShouldCellLoadNew = false;
        }

        return false;
    }

    /**
     * Only the first five rows are checked, matching where addDownloadPreviousCell inserts the
     * row.
     */
    public boolean hasDownloadPreviousCell()
    {
        for (int i = 0; i < 5 && mRowsData != null && i < mRowsData.size(); i++) {
            QuestionListCellInfo info = mRowsData.get(i);
            if (info.mType == QuestionListCellInfo.Type.DownloadPrevious)
                return true;
        }

        return false;
    }
    // *********************************************************************************************
    // </editor-fold>

    // <editor-fold desc="Interfaces">
    // *********************************************************************************************
    public interface DownloadListener
    {
        void questionListProcessor_didUpdatedTotalLiveAndArchivedQuestions(QuestionListProcessor processor);
        void questionListProcessor_didFinishedDownload(QuestionListProcessor processor, boolean ok, boolean isDownloadToStart, boolean hasMoreInSource, String errorMessage, boolean markDownloadedQuestionsUsedAsHidden);
        void questionListProcessor_didChangedRowsFromSearching();
    }
    // *********************************************************************************************
    // </editor-fold>
}
