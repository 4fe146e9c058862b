/*
 * Shows one question and its answers as a single scrolling list, and lets the user act on the
 * question. The question is identified either by a public id (from a deep-link URI or an extra) or
 * by a numeric id, and is first read from the local Realm cache. The question and its answers are
 * flattened into a list of AnswerCellInfo rows by linearizeData and handed to the adapter.
 * downloadData then fetches fresh data, writes it into Realm inside a transaction and rebuilds the
 * rows. Menu actions and cell buttons call the web API, update the cached Question inside a
 * transaction on success, then refresh the rows or leave the screen. The same linearizedData list
 * instance is cleared and refilled on every rebuild, so the instance passed to the adapter stays
 * current.
 */
package com.melbevel.hebrew.main.answer_list;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.ChooserBroadcastReceiver;
import com.melbevel.hebrew.GeneralBottomSheetDialogFragment;
import com.melbevel.hebrew.GeneralBottomSheetRowInfo;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.WelcomeActivity;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.model.QuestionResultCreate;
import com.melbevel.hebrew.data.model.SavedQuestionId;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.ShareContentType;
import com.melbevel.hebrew.data.types.UserType;
import com.melbevel.hebrew.main.ServerImageInfo;
import com.melbevel.hebrew.main.answer_list.edit_question_category.EditQuestionCategoryActivity;
import com.melbevel.hebrew.main.ask_edit_question.AskEditQuestionActivity;
import com.melbevel.hebrew.main.ask_edit_question.ImageViewerActivity;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as listener for both the answers adapter (cell taps, buttons, image, save, quote) and the
 * bottom sheet menu, so every user action reaches one of this activity's methods.
 */
public class AnswersActivity extends BaseActivity implements AnswersRecyclerViewAdapter.AdapterListener, GeneralBottomSheetDialogFragment.DialogListener {

    /**
     * Request code for the POST_NOTIFICATIONS permission, matched in onRequestPermissionsResult;
     * it shares the value 3 with a bottom sheet code, but the two travel through separate
     * callbacks.
     */
    private final static int REQUEST_PERM_PUSH = 3;
    /**
     * Numeric id of the question; -1 means none was supplied. setQuestion overwrites it with the
     * cached or downloaded question's qid, so it can start as null when a public id is used and is
     * filled in later.
     */
    private Integer questionId;
    /**
     * True when the question is addressed by its public id rather than by questionId; decides
     * which id downloadData sends and what onSaveInstanceState stores.
     */
    private boolean isUsingPublicId;
    private String publicId;
    private Question question;
    /**
     * Realm answers for questionId, oldest first; null whenever question is null, and re-queried
     * by getAnswers after each download.
     */
    private RealmResults<Answer> answers;
    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private AnswersRecyclerViewAdapter adapter;
    /**
     * Flat row list shown by the adapter: question cell first, then answers, then status or button
     * rows.
     */
    private List<AnswerCellInfo> linearizedData;
    private TextView _subjectTV;

    /**
     * Launchers are registered once in initActivityLauncher during onCreate; each result callback
     * decides how much of the screen to refresh.
     */
    private ActivityResultLauncher<Intent> mRespondLauncher, mEditQuestionLauncher;

    private boolean hasSetupKeyboard = false;

    /**
     * Menu action codes stored in each row's userData and mapped back to actions in
     * generalBottomSheetDialogFragment_selectAndDismissed.
     */
    private final static int REQUEST_BOTTOM_SHEET_SHARE = 0;
    private final static int REQUEST_BOTTOM_SHEET_CLOSE = 1;
    private final static int REQUEST_BOTTOM_SHEET_REOPEN = 2;
    private final static int REQUEST_BOTTOM_SHEET_DELETE_QUESTION = 3;
    private final static int REQUEST_BOTTOM_SHEET_MAKE_PUBLIC = 4;
    private final static int REQUEST_BOTTOM_SHEET_MAKE_PRIVATE = 5;
    private final static int REQUEST_BOTTOM_SHEET_EDIT_QUESTION = 6;
    private final static int REQUEST_BOTTOM_SHEET_CLOSE_THREAD = 7;

    private ActivityResultLauncher<Intent> mEditCategoryLauncher, mEditCategoryAndAnswerLauncher, mAskAndQuoteLauncher;

    /**
     * Set from the push extra; downloadData reads it once and clears it, so only the first request
     * after opening from a notification carries the notification flag.
     */
    private boolean mFromPush = false;
    /**
     * Stays false until the first download finishes (successfully or with a network error); while
     * false, linearizeData appends a Loading row instead of the status rows.
     */
    private boolean hasLoading = false;
    /**
     * Guards against overlapping downloads; also delays the notification permission prompt until
     * the current download ends.
     */
    private boolean isDownloading = false;
    /**
     * Set after a failed download that was not a not-found error; it only changes the placeholder
     * row shown when no valid question exists.
     */
    private boolean isNetworkError = false;
    private boolean _showDonatePopupAfterSaving = false;
    private boolean _showDonatePopupAfterAsking = false;

    private final int keyboardHeight = 0;

    /**
     * Blocks a second save request while one is in flight; cleared at the start of the save
     * callback.
     */
    boolean isProcessingSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer_list);

        initOutlets();

        // A deep-link URI wins over extras: its last path segment is taken as the public id only
        // if it has at least five characters, e.g. a segment "ab12" (4 chars) is ignored and the
        // extras are used instead.
        isUsingPublicId = false;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null && lastPathSegment.length() >= 5) {
                isUsingPublicId = true;
                publicId = lastPathSegment;
            }
        }

        // On a fresh start the ids come from the launching intent's extras; after recreation they
        // come from the bundle written by onSaveInstanceState.
        if (!isUsingPublicId) {
            if (savedInstanceState == null) {
                intent = getIntent();
                if (intent.hasExtra("questionPublicId")) {
                    isUsingPublicId = true;
                    publicId = getIntent().getStringExtra("questionPublicId");
                } else {
                    // getIntExtra returns -1 when the extra is missing, which the check below
                    // treats as no question.
                    questionId = intent.getIntExtra("questionId", -1);
                }
            } else {
                isUsingPublicId = savedInstanceState.getBoolean("isUsingPublicId");
                if (isUsingPublicId) {
                    publicId = savedInstanceState.getString("questionPublicId");
                } else {
                    questionId = savedInstanceState.getInt("questionId", -1);
                }
            }

            // The push flag is read from the launching intent in both branches, since intent still
            // holds getIntent() when the bundle branch runs.
            mFromPush = intent.getBooleanExtra("NOTIFICATION_FROM_PUSH", false);
        }

        // && binds tighter than ||, so this is (public id expected but null) or (numeric id
        // expected but -1). finish() does not return, so the rest of onCreate still runs before
        // the activity closes.
        if (isUsingPublicId  && publicId == null || !isUsingPublicId  && questionId == -1) {
            finish();
        }

        setupNavbar();

        // Looks up the cached question by whichever id is in use; the result is null when nothing
        // is cached yet, in which case setQuestion leaves questionId and the title untouched.
        setQuestion(isUsingPublicId ? mDb.mRealm.where(Question.class).equalTo("public_id", publicId).findFirst() : mDb.mRealm.where(Question.class).equalTo("qid", questionId).findFirst());

        // Launchers must be registered while the activity is being created, before it starts,
        // which is why this runs inside onCreate.
        initActivityLauncher();
        getAnswers();

        // Must run before setupRecyclerView: the adapter is constructed with linearizedData, which
        // is still null until the first linearizeData call creates it.
        linearizeData();

        setupRecyclerView();
        // Started only after the adapter exists, because the download callback calls
        // adapter.notifyDataSetChanged.
        downloadData();

        // Donation popup switches come from layout settings and are read once per activity
        // creation.
        _showDonatePopupAfterAsking = mDb.layoutSettings.booleanForKey("LS_DONATION_POPUP_S_ASK", false);
        _showDonatePopupAfterSaving = mDb.layoutSettings.booleanForKey("LS_DONATION_POPUP_S_SAVE", false);
    }

    void initActivityLauncher() {

        // Whatever the result code, re-queries answers and rebuilds every row so a newly posted
        // answer appears and the list scrolls to the end.
        mRespondLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    refreshRows(true);

                });

        // Only a confirmed edit refreshes the question cell and re-downloads, so server-side
        // changes to the edited question are pulled in.
        mEditQuestionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    if (result.getResultCode() == RESULT_OK) {
                        refreshQuestionRow();
                        downloadData();
                    }

                });

        // Runs for any result code; refreshQuestionRow redraws only the question cell with the
        // current category names.
        mEditCategoryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    refreshQuestionRow();
                });

        // Chains category selection into answering: once the category screen returns RESULT_OK,
        // the respond screen opens directly.
        mEditCategoryAndAnswerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        refreshQuestionRow();
                        respondQuestion();
                    }
                });

        // A confirmed ask-and-quote may be followed by the donation popup via
        // askAndQuoteDidFinished.
        mAskAndQuoteLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        askAndQuoteDidFinished();
                    }
                });

        // Registered here, in onCreate alongside the other launchers.
        registerDonatePopupLauncher();
    }

    /**
     * Posts the donation popup 250 ms later on the main looper, only when the ask-after setting is
     * on; false is passed where userClickedSaveButton passes true.
     */
    void askAndQuoteDidFinished() {

        if (_showDonatePopupAfterAsking) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> presentDonatePopupIfNeeded(false), 250 /*ms*/);
        }
    }

    void setupNavbar() {
    }

    /**
     * A null question is stored but does not reset questionId or change the title, so the previous
     * id remains usable for the next download.
     */
    void setQuestion(Question question) {
        this.question = question;
        if (question != null) {
            questionId = question.qid;
            updateMainTitle();
        }
    }

    /**
     * Requires a non-null question; setQuestion only calls it after its own null check.
     */
    void updateMainTitle() {

        if (question.isItNotification()) {
            _subjectTV.setText(R.string.notification);
        } else {
            _subjectTV.setText(R.string.question);
        }
    }

    /**
     * Picks the menu by account type: NORMAL users get the owner menu, staff types the moderation
     * menu; any other type, or no current user, opens nothing.
     */
    public void onRightButtonClicked(View v) {

        User currentUser = mDb.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        UserType userType = currentUser.getType();

        if (userType == UserType.NORMAL) {
            moreButtonClickedForNormalUser();
        } else if (UserType.isStaffType(userType)) {
            moreButtonClickedForRabbi();
        }
    }

    public void shareButtonClicked() {

        if (question == null) {
            return;
        }

        sharePublicURL();
    }

    /**
     * Shares the public URL of the question as plain text. The chooser's IntentSender is a
     * broadcast PendingIntent to ChooserBroadcastReceiver carrying the content type and question
     * id, so the system can report which target was picked; FLAG_MUTABLE lets the system add the
     * chosen component to that intent, and FLAG_UPDATE_CURRENT with request code 0 replaces the
     * extras of any earlier share.
     */
    void sharePublicURL() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, Config.publicBaseURL + this.question.public_id);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.appName) + " - " + this.question.title);

        String shareString = getString(R.string.shareQuestion);

        Intent receiveIntent = new Intent(this, ChooserBroadcastReceiver.class);

        receiveIntent.putExtra("shareContentType", ShareContentType.QUESTION.value);
        receiveIntent.putExtra("data", String.valueOf(questionId));

        int broadcastRequestCode = 0;
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, broadcastRequestCode, receiveIntent, flag);

        startActivity(Intent.createChooser(shareIntent, shareString, pendingIntent.getIntentSender()));
    }

    /**
     * Staff menu rules: Share and Edit always appear; Set private only for public questions; Close
     * only for live non-notification questions; Reopen and Close permanently only for archived
     * questions not yet closed; Delete only for a superadmin or the poster.
     */
    public void moreButtonClickedForRabbi() {

        if (question == null) {
            return;
        }

        ArrayList<GeneralBottomSheetRowInfo> rows = new ArrayList<>();

        GeneralBottomSheetRowInfo row = new GeneralBottomSheetRowInfo();
        row.title = getString(R.string.share);
        row.iconName = mThemeUtil.themedDrawableName("share_icon");
        row.userData = REQUEST_BOTTOM_SHEET_SHARE;
        rows.add(row);

        if (!question.is_private) {

            row = new GeneralBottomSheetRowInfo();
            row.title = getString(R.string.setPrivate);
            row.iconName = mThemeUtil.themedDrawableName("make_private_icon");
            row.userData = REQUEST_BOTTOM_SHEET_MAKE_PRIVATE;
            rows.add(row);
        }

        if (question.getStatus() == QuestionStatus.LIVE) {

            if (!question.isItNotification()) {

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.closeThisQuestion);
                row.iconName = mThemeUtil.themedDrawableName("close_icon");
                row.userData = REQUEST_BOTTOM_SHEET_CLOSE;
                rows.add(row);
            }
        } else if (question.getStatus() == QuestionStatus.ARCHIVED) {

            if (!question.closed) {

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.reopenThisQuestion);
                row.iconName = mThemeUtil.themedDrawableName("reopen_icon");
                row.userData = REQUEST_BOTTOM_SHEET_REOPEN;
                rows.add(row);

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.closeThreadPermanently);
                row.iconName = mThemeUtil.themedDrawableName("close_thread_icon");
                row.userData = REQUEST_BOTTOM_SHEET_CLOSE_THREAD;
                rows.add(row);
            }
        }

        row = new GeneralBottomSheetRowInfo();
        row.title = getString(question.isItNotification() ? R.string.editNotification : R.string.editQuestion);
        row.iconName = mThemeUtil.themedDrawableName("edit_action_icon");
        row.userData = REQUEST_BOTTOM_SHEET_EDIT_QUESTION;
        rows.add(row);

        // Both the current user and question.poster are dereferenced here without checks;
        // onRightButtonClicked has already returned when there is no current user.
        if (mDb.getCurrentUser().getType() == UserType.SUPERADMIN || mDb.getCurrentUser().uid.equals(question.poster.uid)) {

            row = new GeneralBottomSheetRowInfo();
            row.title = getString(question.isItNotification() ? R.string.deleteThisNotification : R.string.deleteThisQuestion);
            row.iconName = mThemeUtil.themedDrawableName("trash_icon");
            row.userData = REQUEST_BOTTOM_SHEET_DELETE_QUESTION;
            rows.add(row);
        }

        GeneralBottomSheetDialogFragment.newInstance(getString(R.string.moreActions), rows).show(getSupportFragmentManager(), "more_actions");
    }

    /**
     * Non-staff users see Share, and only the poster of the question also gets Edit (when
     * canUserEditTheirOwnQuestion), Set private (when public) and Delete (when
     * canUserDeleteTheirOwnQuestion).
     */
    public void moreButtonClickedForNormalUser() {

        if (question == null) {
            return;
        }

        ArrayList<GeneralBottomSheetRowInfo> rows = new ArrayList<>();

        GeneralBottomSheetRowInfo row = new GeneralBottomSheetRowInfo();
        row.title = getString(R.string.share);
        row.iconName = mThemeUtil.themedDrawableName("share_icon");
        row.userData = REQUEST_BOTTOM_SHEET_SHARE;
        rows.add(row);

        // Compares uids rather than objects, since poster and current user can be different Realm
        // objects for the same person.
        if (question.poster.uid.equals(mDb.getCurrentUser().uid)) {

            if (canUserEditTheirOwnQuestion()) {

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.editQuestion);
                row.iconName = mThemeUtil.themedDrawableName("edit_action_icon");
                row.userData = REQUEST_BOTTOM_SHEET_EDIT_QUESTION;
                rows.add(row);
            }

            if (!question.is_private) {

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.setPrivate);
                row.iconName = mThemeUtil.themedDrawableName("make_private_icon");
                row.userData = REQUEST_BOTTOM_SHEET_MAKE_PRIVATE;
                rows.add(row);
            }

            if (canUserDeleteTheirOwnQuestion()) {

                row = new GeneralBottomSheetRowInfo();
                row.title = getString(R.string.deleteThisQuestion);
                row.iconName = mThemeUtil.themedDrawableName("trash_icon");
                row.userData = REQUEST_BOTTOM_SHEET_DELETE_QUESTION;
                rows.add(row);
            }
        }

        GeneralBottomSheetDialogFragment.newInstance(getString(R.string.moreActions), rows).show(getSupportFragmentManager(), "more_actions");
    }

    /**
     * Maps the userData code of the picked row back to its action; an unknown code does nothing,
     * and adapterPos is not used.
     */
    @Override
    public void generalBottomSheetDialogFragment_selectAndDismissed(int adapterPos, int userData) {

        if (userData == REQUEST_BOTTOM_SHEET_SHARE) {
            shareButtonClicked();
        } else if (userData == REQUEST_BOTTOM_SHEET_CLOSE) {
            closeButtonClicked();
        } else if (userData == REQUEST_BOTTOM_SHEET_REOPEN) {
            reopenButtonClicked();
        } else if (userData == REQUEST_BOTTOM_SHEET_MAKE_PRIVATE) {
            changeVisibilityButtonClicked(true);
        } else if (userData == REQUEST_BOTTOM_SHEET_MAKE_PUBLIC) {
            changeVisibilityButtonClicked(false);
        } else if (userData == REQUEST_BOTTOM_SHEET_DELETE_QUESTION) {
            deleteButtonClicked();
        } else if (userData == REQUEST_BOTTOM_SHEET_EDIT_QUESTION) {
            editQuestion();
        } else if (userData == REQUEST_BOTTOM_SHEET_CLOSE_THREAD) {
            closeQuestionThreadButtonClicked();
        }
    }

    /// true if question is not locked and has no answers
    private boolean canUserEditTheirOwnQuestion() {
        // A null answers result counts as zero answers, so this holds before the first getAnswers
        // query as well.
        if (question.locked_by == null && (answers == null || answers.size() == 0)) {
            return true;
        }
        return false;
    }

    private boolean canUserDeleteTheirOwnQuestion() {
        // An archived question may always be deleted by its poster; otherwise deletion follows the
        // same unlocked-and-unanswered rule as editing.
        if (question.getStatus() == QuestionStatus.ARCHIVED) {
            return true;
        }
        return canUserEditTheirOwnQuestion();
    }

    public void closeButtonClicked() {

        Util.presentConfirmAlert(this, R.string.closeThisQuestion, R.string.areYouSure, R.string.close, R.string.no, (confirmed, arg1) -> closeQuestion(), null);
    }

    public void reopenButtonClicked() {

        Util.presentConfirmAlert(this, R.string.reopenThisQuestion, R.string.areYouSure, R.string.reopen, R.string.no, (confirmed, arg1) -> reopenQuestion(), null);
    }

    /**
     * Reopens on the server, then marks the cached question LIVE and leaves the screen. The
     * spinner is hidden before the visibility check so it is never left showing.
     */
    void reopenQuestion() {

        showLoadingSpinner();

        mWebAPI.reopenQuestion(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            // When the app is not visible the callback returns without touching Realm or showing
            // anything, so the local status stays as it was until the next download.
            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.beginTransaction();
                question.setStatus(QuestionStatus.LIVE);
                mDb.commitTransaction();

                myOnBackPressed();

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * Mirror of reopenQuestion: on success the cached question becomes ARCHIVED and the screen is
     * closed; on failure the server message is shown.
     */
    void closeQuestion() {

        showLoadingSpinner();

        mWebAPI.closeQuestion(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.beginTransaction();
                question.setStatus(QuestionStatus.ARCHIVED);
                mDb.commitTransaction();

                myOnBackPressed();

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * Notifications and questions get different title and message strings; the confirmation then
     * leads to deleteQuestion.
     */
    public void deleteButtonClicked() {

        int subMessage;
        if (question.isItNotification()) {
            subMessage = R.string.deleteThisNotification;
        } else {
            subMessage = R.string.thisWillAlsoDeleteQuestion;
        }

        int title;
        if (question.isItNotification()) {
            title = R.string.deleteThisNotification;
        } else {
            title = R.string.deleteThisQuestion;
        }
        Util.presentConfirmAlert(this, title, subMessage, R.string.delete, R.string.no, (confirmed, arg1) -> deleteQuestion(), null);
    }

    /**
     * On success the local copy is removed through mDb.deleteQuestion before leaving, so the
     * previous screen no longer finds it in the cache.
     */
    void deleteQuestion() {

        showLoadingSpinner();

        mWebAPI.deleteQuestion(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.deleteQuestion(question, questionId);
                myOnBackPressed();

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * The same confirmation path serves both directions; makePrivate picks the title and
     * explanatory message and is passed through to makeQuestionPrivate.
     */
    public void changeVisibilityButtonClicked(boolean makePrivate) {

        int title = makePrivate ? R.string.setPrivate : R.string.setPublic;
        int message;
        if (makePrivate) {
            message = R.string.onlyYouAndRabbisCanSeeThisQuestion;
        } else {
            message = R.string.otherCanSeeThisQuestion;
        }
        Util.presentConfirmAlert(this, title, message, R.string.yes, R.string.no, (confirmed, arg1) -> makeQuestionPrivate(makePrivate), null);
    }

    /**
     * Only the is_private flag changes, so the rows are not rebuilt; notifyDataSetChanged redraws
     * the existing cells, which hold the same question object.
     */
    void makeQuestionPrivate(boolean isPrivate) {

        showLoadingSpinner();

        mWebAPI.makePrivate(this, questionId, isPrivate, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.beginTransaction();
                question.is_private = isPrivate;
                mDb.commitTransaction();

                adapter.notifyDataSetChanged();

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * canEdit is granted to staff types and canSaveQuestion to any signed-in, non-anonymous user;
     * with no current user both stay false.
     */
    void setupRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        User currentUser = mDb.getCurrentUser();

        boolean canSaveQuestion = false;
        boolean canEdit = false;

        if (currentUser != null && !currentUser.isAnonymous()) {
            canEdit = UserType.isStaffType(currentUser.getType());
            canSaveQuestion = true;
        }

        adapter = new AnswersRecyclerViewAdapter(mThemeUtil, mDb, mSettings, linearizedData, this, this, canEdit, canSaveQuestion);
        recyclerView.setAdapter(adapter);

        // A pull while a download is running is dropped and the spinner stopped at once, since
        // downloadData would ignore it anyway.
        swipeContainer.setOnRefreshListener(() -> {

            if (isDownloading) {
                swipeContainer.setRefreshing(false);
                return;
            }

            downloadData();
        });

        swipeContainer.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        swipeContainer.setColorSchemeResources(android.R.color.white);

        swipeContainer.setEnabled(false); //downloadData enables this on end
    }

    /**
     * Returns the newest updatedAt among the cached answers, or null when answers is null or
     * empty; e.g. 10:00, 10:05 and 09:50 give 10:05. downloadData sends it so the server can limit
     * the reply to newer changes.
     */
    @Nullable
    DateTime getLastAnswerUpdatedDate() {

        if (answers == null) {
            return null;
        }

        DateTime latestDate = null;

        for (Answer answer: answers) {
            if (latestDate == null) {
                latestDate = answer.getUpdatedAt();
            } else {
                DateTime date = answer.getUpdatedAt();
                if (date.isAfter(latestDate)) {
                    latestDate = date;
                }
            }
        }

        return latestDate;
    }

    /**
     * Sends exactly one identifier: the public id when isUsingPublicId, otherwise questionId, with
     * the other left null; 200 is passed alongside them.
     */
    void downloadData() {

        if (isDownloading == true) {
            return;
        }
        isDownloading = true;

        boolean isNotificationFlag = false;
        if (mFromPush) {
            isNotificationFlag = true;
            mFromPush = false;
        }

        DateTime lastAnswerUpdatedDate = getLastAnswerUpdatedDate();

        String publicId_ = null;
        Integer questionId_ = null;
        if (isUsingPublicId) {
            publicId_ = publicId;
        } else {
            questionId_ = questionId;
        }

        mWebAPI.getAnswers(this, questionId_, publicId_, 200, lastAnswerUpdatedDate, isNotificationFlag, (success, response, errorCode) -> {

            // Reset before the visibility check, so a download that finishes while the app is
            // hidden does not leave the guard stuck and pull-to-refresh disabled.
            isDownloading = false;
            swipeContainer.setEnabled(true);

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                // Question creation, the read flag and the answers are written in one transaction,
                // so they are committed together.
                mDb.beginTransaction();

                JSONObject questionJSON = JSONUtil.getObject(response, "question");
                JSONObject quotedQuestionJSON = JSONUtil.getObject(response, "quotedQuestion");

                QuestionResultCreate result = Question.createFromJSON(mDb, questionJSON, quotedQuestionJSON, false, false);

                if (result != null) {

                    // Replaces the displayed question and sets questionId from the server copy,
                    // which fills in the numeric id when the screen was opened by public id.
                    setQuestion(result.question);

                    if (response.has("answers")) {

                        JSONArray answersArray = JSONUtil.getArray(response, "answers");
                        question.read = true;

                        // Uses the questionId just set by setQuestion, so answers are stored under
                        // the server's qid even on a public-id launch.
                        Answer.processAnswersJSON(mDb, questionId, answersArray, false);
                    }
                }

                mDb.commitTransaction();

            } else {

                // A question_not_found message ends the callback through onQuestionNotFound
                // without rebuilding rows; any other failure only marks a network error and falls
                // through to the rebuild.
                String errorMessage = JSONUtil.getString(response, "message");
                if (errorMessage != null && errorMessage.equalsIgnoreCase("question_not_found")) {

                    onQuestionNotFound();
                    return;

                } else {

                    isNetworkError = true;
                }
            }

            // Marks the first load as done so the trailing Loading row is replaced by status rows,
            // then re-queries answers and rebuilds the list for the adapter.
            hasLoading = true;
            getAnswers();
            linearizeData();

            this.swipeContainer.setRefreshing(false);
            this.adapter.notifyDataSetChanged();
        });
    }

    /**
     * Deletes the cached copy (with an extra true argument) and clears question, then shows an
     * alert whose dismissal leaves the screen.
     */
    void onQuestionNotFound() {

        if (question != null) {
            mDb.deleteQuestion(question, questionId, true);
            question = null;
        }

        int subMessage = R.string.thisQuestionWasDeletedOrSetToPrivate;

        Util.presentGeneralAlert(this, R.string.sorry, subMessage, (confirmed, arg1) -> myOnBackPressed());
    }

    /**
     * Rebuilds rows in a fixed order: the question or notification cell, one cell per answer, then
     * either a Loading row or status and button rows, and finally a closed note for staff. Without
     * a valid question, a single Loading or network-error row is produced instead.
     */
    void linearizeData() {

        if (linearizedData == null) {
            linearizedData = new ArrayList<>();
        } else {
            linearizedData.clear();
        }

        User currentUser = mDb.getCurrentUser();

        // isValid is false once the Realm object has been deleted, e.g. after onQuestionNotFound
        // or a delete on another screen.
        if (question == null || !question.isValid()) {

            AnswerCellInfo answerCellInfo = new AnswerCellInfo();
            if (isNetworkError) {
                answerCellInfo.type = AnswerCellInfo.Type.NetworkError;
                answerCellInfo.string1 = getString(R.string.loadingError);
            } else {
                answerCellInfo.type = AnswerCellInfo.Type.Loading;
            }
            linearizedData.add(answerCellInfo);

            return;
        }

        AnswerCellInfo answerCellInfo = new AnswerCellInfo();
        answerCellInfo.type = question.isItNotification() ? AnswerCellInfo.Type.Notification : AnswerCellInfo.Type.Question;
        answerCellInfo.question = question;

        if (question.quoted_qid != null) {
            // The quoted question is only looked up in the local cache; if it is not stored there
            // the cell gets null.
            answerCellInfo.quotedQuestion = mDb.mRealm.where(Question.class).equalTo("qid", question.quoted_qid).findFirst();
        }

        int countAnswers = answers == null ? 0 :answers.size();
        answerCellInfo.isAsker = true;

        // Question
        if (UserType.isStaffType(mDb.getCurrentUser().getType())) {
            String categoryNamesText = question.getCategoriesString(mDb);
            if (Util.isStringEmpty(categoryNamesText)) {
                categoryNamesText = getString(R.string.categoryNotSelected2);
            }
            answerCellInfo.categoryNamesText = categoryNamesText;
        }
        linearizedData.add(answerCellInfo);

        User poster = question.poster;

        for (int i = 0; i < countAnswers; i++) {
            Answer answer = answers.get(i);
            if (answer == null) {
                continue;
            }
            answerCellInfo = new AnswerCellInfo();
            answerCellInfo.type = AnswerCellInfo.Type.Answer;
            answerCellInfo.question = question;
            answerCellInfo.answer = answer;
            // When the question has no poster every answer counts as from the asker; otherwise
            // uids are compared, and each answer.poster must be non-null here.
            answerCellInfo.isAsker = poster == null ? true : answer.poster.uid.equals(poster.uid);

            if (answerCellInfo.isAsker) {
                answerCellInfo.answerWithoutDisclaimer = answer.detail;
            } else {
                // For answers by someone other than the asker, the text from the last
                // case-insensitive "disclaimer" onward is cut off and the rest trimmed; e.g. "Yes,
                // allowed. Disclaimer: general guidance" becomes "Yes, allowed.". Text without the
                // word is kept whole.
                int index = answer.detail.toLowerCase().lastIndexOf("disclaimer");
                if (index == -1) {
                    answerCellInfo.answerWithoutDisclaimer = answer.detail;
                } else {
                    answerCellInfo.answerWithoutDisclaimer = answer.detail.substring(0, index).trim();
                }
            }
            linearizedData.add(answerCellInfo);
        }

        if (hasLoading == false) {

            answerCellInfo = new AnswerCellInfo();
            answerCellInfo.type = AnswerCellInfo.Type.Loading;
            linearizedData.add(answerCellInfo);

        } else {

            // The status rows depend on status, lock holder, answer_pending and the viewer's type;
            // only LIVE and ARCHIVED produce rows here.
            QuestionStatus status = question.getStatus();
            if (status == QuestionStatus.LIVE) {

                if (question.locked_by == null) {

                    // A normal user on an unlocked live question sees "no answer yet" only while
                    // no answer comes from a non-NORMAL poster, and never for notifications.
                    if (currentUser.getType() == UserType.NORMAL) {

                        boolean hasStaffMemberAnswer = false;

                        if (answers != null) {
                            for (Answer answer: answers) {
                                if (answer.poster.getType() != UserType.NORMAL) {
                                    hasStaffMemberAnswer = true;
                                    break;
                                }
                            }
                        }

                        if (hasStaffMemberAnswer == false) {

                            if (!question.isItNotification()) {

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.Text;
                                answerCellInfo.string1 = getString(R.string.noAnswerYet);
                                linearizedData.add(answerCellInfo);
                            }
                        }
                    } else {

                        // Staff on an unlocked, live, non-notification question get a single Lock
                        // button.
                        if (!question.isItNotification()) {

                            answerCellInfo = new AnswerCellInfo();
                            answerCellInfo.type = AnswerCellInfo.Type.ButtonSingle;
                            answerCellInfo.buttonType1 = AnswerCellInfo.ButtonType.Lock;
                            answerCellInfo.string1 = getString(R.string.lockThisQuestion);
                            linearizedData.add(answerCellInfo);
                        }
                    }
                } else {

                    // A locked question shows normal users only the name of the staff member who
                    // holds the lock.
                    if (currentUser.getType() == UserType.NORMAL) {

                        answerCellInfo = new AnswerCellInfo();
                        answerCellInfo.type = AnswerCellInfo.Type.Text;
                        answerCellInfo.string1 = getString(R.string.willAnswerThisQuestion, question.locked_by.name);
                        linearizedData.add(answerCellInfo);

                    } else {

                        // The staff member holding the lock sees either the pending-approval note
                        // or the answer and unlock buttons, depending on answer_pending.
                        if (question.locked_by.uid.equals(currentUser.uid)) {

                            if (question.answer_pending) {

                                // Pending answer approval

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.Text;
                                answerCellInfo.string1 = getString(R.string.yourAnswerForThisQuestionIsPendingApproval);
                                linearizedData.add(answerCellInfo);

                            } else {

                                // Your Lock

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.Text;
                                answerCellInfo.string1 = getString(R.string.youAreAnsweringThisQuestion);
                                linearizedData.add(answerCellInfo);

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.ButtonSingle;
                                answerCellInfo.buttonType1 = AnswerCellInfo.ButtonType.Answer;
                                answerCellInfo.string1 = getString(R.string.typeAnAnswer);
                                linearizedData.add(answerCellInfo);

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.ButtonSingle;
                                answerCellInfo.buttonType1 = AnswerCellInfo.ButtonType.Unlock;
                                answerCellInfo.string1 = getString(R.string.unlockThisQuestion);
                                linearizedData.add(answerCellInfo);
                            }

                        } else {

                            // A superadmin may unlock someone else's lock unless an answer is
                            // pending; other staff only see who holds it.
                            if (currentUser.getType() == UserType.SUPERADMIN) {

                                if (question.answer_pending) {

                                    // Pending answer approval

                                    answerCellInfo = new AnswerCellInfo();
                                    answerCellInfo.type = AnswerCellInfo.Type.Text;
                                    answerCellInfo.string1 = getString(R.string.thereIsAPendingAnswer);
                                    linearizedData.add(answerCellInfo);

                                } else {

                                    // Locked by other rabbi

                                    answerCellInfo = new AnswerCellInfo();
                                    answerCellInfo.type = AnswerCellInfo.Type.Text;
                                    answerCellInfo.string1 = getString(R.string.willAnswerThisQuestion, question.locked_by.name);
                                    linearizedData.add(answerCellInfo);

                                    answerCellInfo = new AnswerCellInfo();
                                    answerCellInfo.type = AnswerCellInfo.Type.ButtonSingle;
                                    answerCellInfo.buttonType1 = AnswerCellInfo.ButtonType.Unlock;
                                    answerCellInfo.string1 = getString(R.string.unlockThisQuestion);
                                    linearizedData.add(answerCellInfo);
                                }

                            } else {

                                // Locked by other rabbi

                                answerCellInfo = new AnswerCellInfo();
                                answerCellInfo.type = AnswerCellInfo.Type.Text;
                                answerCellInfo.string1 = getString(R.string.willAnswerThisQuestion, question.locked_by.name);
                                linearizedData.add(answerCellInfo);
                            }
                        }
                    }
                }
            } else if (status == QuestionStatus.ARCHIVED) {

                // On an archived, not yet closed question, its own NORMAL poster gets Reply and
                // Thanks-and-close buttons; everyone else may see a thanks note instead.
                if (currentUser.getType() == UserType.NORMAL && question.poster != null && currentUser.uid.equals(question.poster.uid) && question.closed == false) {

                    answerCellInfo = new AnswerCellInfo();
                    answerCellInfo.type = AnswerCellInfo.Type.DoubleButton;
                    answerCellInfo.buttonType1 = AnswerCellInfo.ButtonType.Reply;
                    answerCellInfo.buttonType2 = AnswerCellInfo.ButtonType.ThanksAndClose;
                    answerCellInfo.string1 = getString(R.string.reply);
                    answerCellInfo.string2 = getString(R.string.replyThanksAndCloseQuestion);
                    linearizedData.add(answerCellInfo);

                } else {

                    if (question.poster != null && question.isThanked()) {

                        answerCellInfo = new AnswerCellInfo();
                        answerCellInfo.type = AnswerCellInfo.Type.Text;
                        String text;
                        String thanksText;
                        // The poster sees the second-person text, others see the poster's name in
                        // it; both variables end up holding the same string.
                        if (currentUser.uid.equals(question.poster.uid)) {
                            thanksText = getString(R.string.youSaidThanksForThisQuestion);
                            text = thanksText;
                        } else {
                            text = getString(R.string.XSaidThanksForThisQuestion, question.poster.name);
                            thanksText = text;
                        }
                        answerCellInfo.string1 = thanksText;
                        Util.log("XSaidThanksForThisQuestion");
                        Util.log(text);
                        linearizedData.add(answerCellInfo);
                    }
                }
            }
        }

        // Added after all other rows, so staff always see the closed note last, whatever the
        // status branch produced.
        if (UserType.isStaffType(currentUser.getType()) && question.closed) {
            answerCellInfo = new AnswerCellInfo();
            answerCellInfo.type = AnswerCellInfo.Type.Text;
            answerCellInfo.string1 = getString(R.string.thisQuestionIsClosedPermanently);
            linearizedData.add(answerCellInfo);
        }
    }

    /**
     * Oldest answers come first, which is why refreshRows scrolls to the last row to show the
     * newest one.
     */
    void getAnswers() {

        if (question == null) {
            answers = null;
            return;
        }

        answers = mDb.mRealm.where(Answer.class).equalTo("question_id", questionId).sort("created_at", Sort.ASCENDING).findAll();
    }

    void initOutlets() {

        swipeContainer = findViewById(R.id.swipeContainer);
        // The list is looked up inside the swipe container, which must wrap it in the layout.
        recyclerView = swipeContainer.findViewById(R.id.recyclerView);
        _subjectTV = findViewById(R.id.subjectTV);

        // Turns a short tap on the list into performClick and consumes that ACTION_UP; anything
        // else returns false so scrolling keeps working.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            view.performClick();
                            return true;
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }

            // A tap counts as a click only if both axes moved at most 5 pixels; e.g. down at (100,
            // 200) and up at (103, 204) is a click, up at (100, 210) is not.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                int MAX_CLICK_DISTANCE = 5;
                if (differenceX > MAX_CLICK_DISTANCE || differenceY > MAX_CLICK_DISTANCE) {
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void userWantsToViewImage(ServerImageInfo imageInfo) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        // The thumbnail URI is only passed once the image info has checked for a thumbnail and
        // found one; the full image URI is always passed.
        if (imageInfo.hasCheckedIfThumb && imageInfo.hasThumb) {
            intent.putExtra("ThumbImageUri", imageInfo.getThumbImageUri());
        }
        intent.putExtra("ImageUri", imageInfo.getFullImageUri());

        this.startActivity(intent);
    }

    /**
     * Updates the save button before the server answers. Example: not saved with total_saved 4
     * shows saved with 5; saved with a null total computes -1, clamped to 0. Anonymous users are
     * sent to sign-up instead.
     */
    @Override
    public void userClickedSaveButton(AnswersRecyclerViewAdapter.QuestionCell cell) {

        User user = mDb.getCurrentUser();
        if (user.isAnonymous()) {
            presentSigningUpScreen();
            return;
        }

        if (isProcessingSave) {
            return;
        }

        isProcessingSave = true;

        boolean isSaved = question.saved;
        boolean saveVal = !isSaved;

        int totalSaved;
        if (question.total_saved == null) {
            totalSaved = 0;
        } else {
            totalSaved = question.total_saved;
        }
        totalSaved += isSaved ? -1 : 1;
        if (totalSaved < 0) {
            totalSaved = 0;
        }

        cell.updateSaveButton(saveVal, totalSaved);

        // The newest saved-question update date is sent so the response can carry changed
        // saved-question records back for SavedQuestionId.updateOrCreate.
        DateTime updatedDate = mDb.miscShared.maxUpdateDateSavedQuestionId();
        Integer expectedTotalSaved = totalSaved;

        mWebAPI.saveQuestion(this, questionId, saveVal, updatedDate, (success, response, errorCode) -> {

            // Cleared before the visibility check so a reply arriving while hidden still unblocks
            // later saves.
            isProcessingSave = false;
            if (MyApplication.isActivityVisible() == false) {
                return;
            }

            if (success) {

                JSONArray update = JSONUtil.getArray(response, "updatedSavedQuestions");
                SavedQuestionId.updateOrCreate(mDb, update);

                int totalSaved_ = JSONUtil.getInt(response, "total_saved", -1);
                if (totalSaved_ >= 0) {

                    mDb.beginTransaction();
                    question.total_saved = totalSaved_;
                    mDb.commitTransaction();
                }
            }

            // If the stored total or saved flag differs from what the cell was optimistically
            // shown, row 0, the question cell, is redrawn from the model.
            if (!expectedTotalSaved.equals(question.total_saved) || question.saved != saveVal) {
                adapter.notifyItemChanged(0);
            }

            // Runs whenever a save (not an unsave) was requested, whether or not the request
            // succeeded.
            if (saveVal) {
                questionDidSave();
            }
        });

        // Scheduled right after sending, without waiting for the reply, and only when saving
        // rather than unsaving.
        if (!isSaved && _showDonatePopupAfterSaving) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> presentDonatePopupIfNeeded(true), 250 /*ms*/);
        }
    }

    protected void questionDidSave() {
        // for subclass override
    }

    /**
     * Applies only on Android 13 and later to signed-in, non-anonymous users without the
     * permission. While a download runs it retries every 250 ms, so the system dialog appears
     * after loading finishes.
     */
    private void checkForPushNotificationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            User currentUser = mDb.getCurrentUser();
            if (currentUser != null && !currentUser.isAnonymous()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    if (isDownloading) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> checkForPushNotificationPermission(), 250 /*ms*/);
                        return;
                    }

                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERM_PUSH);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == REQUEST_PERM_PUSH) {

            // Below Android 13 the result is passed to the base class unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            if (grantResults.length > 0) {

                int resVal = grantResults[0];

                if (resVal == PackageManager.PERMISSION_GRANTED) {

                    // nothing to do when granted

                } else if (resVal == PackageManager.PERMISSION_DENIED) {
                    // After a denial where Android says a rationale should be shown, an indefinite
                    // Snackbar explains the need and its OK action asks again with the same
                    // request code.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.POST_NOTIFICATIONS)) {

                        Snackbar.make(findViewById(android.R.id.content),
                                R.string.enablePushNotificationsDetail,
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.ok, view -> ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                        REQUEST_PERM_PUSH)).show();
                    }
                }
            }


        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens another instance of this activity for the quoted question by its numeric id; nothing
     * happens when there is no quote.
     */
    @Override
    public void onQuotedQuestionClicked() {

        if (question.quoted_qid != null) {

            Intent intent = new Intent(this, AnswersActivity.class);
            intent.putExtra("questionId", question.quoted_qid);
            this.startActivity(intent);
        }
    }

    /**
     * Only staff types may open the category editor; its result refreshes the question cell
     * through mEditCategoryLauncher.
     */
    @Override
    public void userWantsToEditQuestionCategory() {

        User user = mDb.getCurrentUser();
        if (!UserType.isStaffType(user.getType())) {
            return;
        }

        Intent intent = new Intent(this, EditQuestionCategoryActivity.class);
        intent.putExtra("questionId", questionId);
        mEditCategoryLauncher.launch(intent);
    }

    @Override
    public void onAskAndQuoteButtonClicked() {

        Intent intent = new Intent(this, AskEditQuestionActivity.class);
        // The current question is passed as the question to quote; the launcher's OK result may
        // trigger the donation popup.
        intent.putExtra("quoted_question_id", questionId);
        mAskAndQuoteLauncher.launch(intent);
    }

    public void editQuestion() {
        Intent intent = new Intent(this, AskEditQuestionActivity.class);
        intent.putExtra("edited_question_id", questionId);
        mEditQuestionLauncher.launch(intent);
    }

    @Override
    public void onAnswerCellButtonFitClicked(AnswerCellInfo cell) {
        // for subclass overrides
    }

    /**
     * An Answer tap on a question without category ids first opens the category editor, whose OK
     * result then opens the respond screen; otherwise the respond screen opens directly.
     */
    @Override
    public void onAnswerCellButtonClicked(AnswerCellInfo.ButtonType buttonType) {

        if (buttonType == AnswerCellInfo.ButtonType.Lock) {

            lockQuestion();

        } else if (buttonType == AnswerCellInfo.ButtonType.Reply) {

            respondQuestion();

        } else if (buttonType == AnswerCellInfo.ButtonType.Answer) {

            if (Util.isStringEmpty(question.category_ids)) {
                updateCategoryAndAnswer();
            } else {
                respondQuestion();
            }

        } else if (buttonType == AnswerCellInfo.ButtonType.Unlock) {

            unlockQuestion();

        } else if (buttonType == AnswerCellInfo.ButtonType.ThanksAndClose) {

            replyThanksAndClose();
        }
    }

    public void presentDonateActivity() {
        doPresentDonatePopup();
    }

    void updateCategoryAndAnswer() {

        Intent intent = new Intent(this, EditQuestionCategoryActivity.class);
        intent.putExtra("questionId", questionId);
        mEditCategoryAndAnswerLauncher.launch(intent);
    }

    /**
     * Whatever the respond screen returns, mRespondLauncher re-queries answers and rebuilds the
     * rows.
     */
    void respondQuestion() {

        Intent intent = new Intent(this, RespondActivity.class);
        intent.putExtra("question_id", questionId);
        mRespondLauncher.launch(intent);
    }

    /**
     * locked_by is replaced with the user object built from the response's lockedBy field, then
     * rows are rebuilt without re-querying answers.
     */
    void unlockQuestion() {

        showLoadingSpinner();

        mWebAPI.unlockQuestion(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                JSONObject lockedBy = JSONUtil.getObject(response, "lockedBy");
                mDb.beginTransaction();
                question.locked_by = User.getOrCreateSimpleUserInfo(mDb, lockedBy, false);
                mDb.commitTransaction();

                refreshRows(false);

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * Same flow as unlockQuestion; the lockedBy user from the response decides which lock rows
     * linearizeData shows next.
     */
    void lockQuestion() {

        showLoadingSpinner();

        mWebAPI.lockQuestion(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                JSONObject lockedBy = JSONUtil.getObject(response, "lockedBy");
                mDb.beginTransaction();
                question.locked_by = User.getOrCreateSimpleUserInfo(mDb, lockedBy, false);
                mDb.commitTransaction();

                refreshRows(false);

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    /**
     * Marks the question archived, closed and thanked in one transaction, matching the server's
     * change so the status rows switch to the thanks note.
     */
    void replyThanksAndClose() {

        showLoadingSpinner();

        mWebAPI.replyThanksAndCloseQuestion(this,questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.beginTransaction();
                question.setStatus(QuestionStatus.ARCHIVED);
                question.closed = true;
                question.thanked = true;
                mDb.commitTransaction();

                refreshRows(false);

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }

    void setupKeyboardObserver() {

        // onResume calls this on every resume; the flag keeps it from adding another layout
        // listener each time.
        if (hasSetupKeyboard) {
            return;
        }

        hasSetupKeyboard = true;

        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
        });
    }

    /**
     * True only until the first onResume, so the permission check is scheduled once per activity
     * instance.
     */
    private boolean mIsInit = true;

    @Override
    protected void onResume() {

        super.onResume();

        if (mIsInit) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::checkForPushNotificationPermission, 250 /*ms*/);

            mIsInit = false;
        }

        setupKeyboardObserver();
    }

    /**
     * Pass true only when answers may have changed; then the list scrolls to its last row, where
     * new answers and action rows appear.
     */
    void refreshRows(boolean refreshAnswers) {

        if (refreshAnswers) {
            getAnswers();
        }

        linearizeData();
        adapter.notifyDataSetChanged();

        if (recyclerView != null) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Updates only the first question or notification cell in place, with current categories and
     * quoted question, and redraws just that position; with no such cell nothing happens.
     */
    void refreshQuestionRow() {

        if (linearizedData.size() == 0) {
            return;
        }

        int indexToReload = -1;
        for (int i = 0; i < linearizedData.size(); i++) {
            AnswerCellInfo cell = linearizedData.get(i);
            if (cell.type == AnswerCellInfo.Type.Question || cell.type == AnswerCellInfo.Type.Notification) {
                indexToReload = i;
                cell.categoryNamesText = question.getCategoriesString(mDb);
                if (question.quoted_qid == null) {
                    cell.quotedQuestion = null;
                } else {
                    cell.quotedQuestion = mDb.mRealm.where(Question.class).equalTo("qid", question.quoted_qid).findFirst();
                }
                break;
            }
        }

        if (indexToReload == -1) {
            return;
        }

        adapter.notifyItemChanged(indexToReload);
    }

    @Override
    public void onCellClicked(int cellIndex) {
        Util.dismissKeyboard(this);
    }

    /**
     * questionId is written only when known; onCreate then falls back to -1 when reading a bundle
     * without it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (questionId != null) {
            outState.putInt("questionId", questionId);
        }

        outState.putBoolean("isUsingPublicId", isUsingPublicId);

        if (publicId != null) {
            outState.putString("questionPublicId", publicId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void myOnBackPressed() {

        // Hides the keyboard before the base class handles going back.
        Util.dismissKeyboard(this);
        super.myOnBackPressed();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    public void cancelButtonClicked(View sender) {
        finish();
    }

    public void presentSigningUpScreen() {

        // Opens the welcome screen only if checkIfCanContinue reports that the user may proceed.
        checkIfCanContinue(canContinue -> {
            if (canContinue) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                this.startActivity(intent);
            }
        });
    }

    /**
     * Ignored on holidays; anonymous users are sent to sign-up instead of the donation popup.
     */
    @Override
    public void onDailyGiverUserClicked() {

        if (mDb.miscShared.isHoliday()) {
            return;
        }

        if (mDb.isUserAnonymous()) {
            presentSigningUpScreen();
            return;
        }

        presentDonatePopupIfNeeded(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Called each time the window regains focus, so presentDonatePopupIntervally decides
        // itself whether it is time to show.
        if (hasFocus) {
            presentDonatePopupIntervally();
        }
    }

    public void closeQuestionThreadButtonClicked() {

        Util.presentConfirmAlert(this, R.string.closeThreadPermanently, R.string.areYouSure, R.string.close, R.string.no, (confirmed, arg1) -> closeQuestionThread(), null);
    }

    /**
     * Only the closed flag is set; the status stays as it was, and the rebuilt rows drop the Reply
     * and Thanks buttons and add the closed note for staff.
     */
    public void closeQuestionThread() {

        showLoadingSpinner();

        mWebAPI.closeThreadPermanently(this, questionId, (success, response, errorCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) {
                return;
            }

            if (success) {

                mDb.beginTransaction();
                question.closed = true;
                mDb.commitTransaction();

                refreshRows(false);

            } else {

                Util.presentErrorMessage(this, response);
            }
        });
    }
}
