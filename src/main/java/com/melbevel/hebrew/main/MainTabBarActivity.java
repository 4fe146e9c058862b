/*
 * Hosts the app's main screen: a bottom tab bar that swaps question-list, personal-list and
 * account fragments in one container, plus the startup prompts shown around it. onCreate reads any
 * app-shortcut or notification extras, picks the first tab (or restores it from saved state) and
 * calls tabSelected, which saves the outgoing fragment's filters and scroll position into this
 * activity's fields and seeds the new fragment from them. onResume handles a theme relaunch,
 * one-time first-screen logic, the badge and a layout-settings download. Results from the ask,
 * filter, donate and additional-info screens come back through activity-result launchers
 * registered in onCreate and cleared in onDestroy.
 */
package com.melbevel.hebrew.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.melbevel.hebrew.AdditionalInfoActivity;
import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.BaseFragment;
import com.melbevel.hebrew.BuildConfig;
import com.melbevel.hebrew.GPSTracker;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.SocialHandling;
import com.melbevel.hebrew.TabBarButton;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.WelcomeActivity;
import com.melbevel.hebrew.data.JSONCompletionHandler;
import com.melbevel.hebrew.data.LayoutSettings;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.model.Misc;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.DarkThemeOption;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.data.types.MyQuestionType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.ReviewStatus;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.data.types.UserStatus;
import com.melbevel.hebrew.main.account.AccountDonateActivity;
import com.melbevel.hebrew.main.account.MyAccountFragment;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;
import com.melbevel.hebrew.main.ask_edit_question.AskEditQuestionActivity;
import com.melbevel.hebrew.main.question_list.ArchivedQuestionListFragment;
import com.melbevel.hebrew.main.question_list.LiveQuestionListFragment;
import com.melbevel.hebrew.main.question_list.MyQuestionListFragment;
import com.melbevel.hebrew.main.question_list.filter.FilterQuestionActivity;
import com.melbevel.hebrew.register.RegisterVerifyActivity;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabBarActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult to tell the location request apart from
     * others, which are passed to the superclass.
     */
    private static final int REQUEST_PERM_GPS = 2;

    /**
     * Scroll state per list tab: an item position and a pixel offset. tabSelected copies them out
     * of the outgoing fragment and into the next fragment of that kind, and
     * onSaveInstanceState/onCreate carry them across recreation.
     */
    private int liveTab_Question_LastPosition = 0;
    private int liveTab_Question_LastPositionOffset = 0;

    private int myTab_LastPosition = 0;
    private int myTab_LastPositionOffset = 0;

    private int archivedTab_LastPosition = 0;
    private int archivedTab_LastPositionOffset = 0;


    /**
     * Archived-tab filter (question type, category id, search text) kept here so it survives the
     * archived fragment being replaced and re-created; a null category id means no category
     * filter.
     */
    private QuestionType storedArchivedCustom = QuestionType.UNKNOWN;
    private Integer storedArchivedCategoryId;
    private String storedArchivedSearchedText;
    private String storedMyQuestionsSearchedText;

    /**
     * Restored from saved state in onCreate and copied into the archived fragment after a filter
     * result.
     */
    private QuestionListType storedArchivedListType = QuestionListType.ARCHIVED_QUESTIONS;

    public MyQuestionType storedMyQuestionType = MyQuestionType.ALL;

    /**
     * Each value doubles as the tag of its tab-bar view: setupTabBar looks buttons up by
     * String.valueOf(value), and onTabItemClicked parses the tag back.
     */
    public enum TabType {
        LIVE(0),
        FAVORITE(1),
        ASKTAB(2),
        ARCHIVED(3),
        ACCOUNT(4);

        public final int value;

        private TabType(int value) {
            this.value = value;
        }

        /**
         * Any number that matches none of ARCHIVED, FAVORITE, ACCOUNT or ASKTAB, e.g. 7 or -1,
         * maps to LIVE, so a bad saved or extra value still opens a real tab.
         */
        static TabType fromInt(int i) {
            if (i == ARCHIVED.value) {
                return ARCHIVED;
            } else if (i == FAVORITE.value) {
                return FAVORITE;
            } else if (i == ACCOUNT.value) {
                return ACCOUNT;
            } else if (i == ASKTAB.value) {
                return ASKTAB;
            }
            return LIVE;
        }
    }

    /**
     * Tab whose fragment is shown; set in initTabs or from saved state before setupTabBar, then
     * updated only by tabSelected. ASKTAB is never stored here because selecting it opens a screen
     * instead.
     */
    private TabType currentTab;

    /**
     * Fragment currently in the container; null until the first tabSelected, which is how that
     * method decides between add and replace. Fragments can also report themselves through
     * mainTabBar_fragmentDidCreate.
     */
    private Fragment mTabCurrentFragment;

    private LinearLayout tabbar;
    private TabBarButton liveQuestionsTB;
    private TabBarButton favoriteTB;
    private TabBarButton archivedQuestionsTB;
    private TabBarButton accountTB;

    /**
     * Screen requested by an app shortcut; set in onCreate, read by initTabs for the tab choice
     * and consumed once by presentFirstScreenIfNecessary.
     */
    private enum OpenScreenFromShortCut {
        NONE,
        ARCHIVED,
        FAVORITE,
        SIGNUP,
        ASKQUESTION,
        SHARE
    }

    private OpenScreenFromShortCut openScreenFromShortCut;

    /**
     * Makes presentFirstScreenIfNecessary run on the first onResume of this instance only.
     */
    boolean mIsInit = true;
    /**
     * Set from the justLoggedIn extra in initTabs and cleared after the welcome toast is shown in
     * onResume.
     */
    boolean mShowWelcomeAlert = false;
    public SocialHandling mSocialHandling;

    private TextView totalMyQuestionsBadgeTV;

    private ActivityResultLauncher<Intent> mAskEditQuestionLauncher;
    private ActivityResultLauncher<Intent> mFilterQuestionLauncher;
    private ActivityResultLauncher<Intent> mHasNotFilledAdditionalInfoLauncher;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Layout must be set before setupTabBar looks up the tab-bar views further down.
        this.setContentView(R.layout.activity_main_tab_bar);

        // Launchers are registered here because AndroidX only allows registerForActivityResult
        // before the activity is started.
        initActivityLauncher();


        // social - start
        mSocialHandling = new SocialHandling(this);
        mSocialHandling.setup();
        // social - end

        openScreenFromShortCut = OpenScreenFromShortCut.NONE;

        // Applies the cached layout settings right away; downloadLayoutSettings in onResume
        // recomputes the interval once fresh settings arrive.
        setDonateInterval(mDb.layoutSettings);
        Util.log("Result " + mDb.layoutSettings.stringForKey("LS_DONATION_POPUP_FIXED_AMOUNTS", "--"));

        Intent intent = getIntent();
        // Maps the shortcut string to a target screen. The my_questions and ask_question shortcuts
        // send anonymous users to sign-up instead, and with no current user they leave the value
        // at NONE; an unrecognised string also leaves NONE.
        if (intent.hasExtra("app_shortcut")) {
            String shortcut = intent.getStringExtra("app_shortcut");
            if (shortcut != null) {
                switch (shortcut) {

                    case "archived":
                        openScreenFromShortCut = OpenScreenFromShortCut.ARCHIVED;
                        break;
                    case "my_questions":
                        if ((mDb != null && mDb.getCurrentUser() != null)) {
                            if (mDb.getCurrentUser().isAnonymous()) {
                                openScreenFromShortCut = OpenScreenFromShortCut.SIGNUP;
                            } else {
                                openScreenFromShortCut = OpenScreenFromShortCut.FAVORITE;
                            }
                        }
                        break;
                    case "ask_question":
                        if ((mDb != null && mDb.getCurrentUser() != null)) {
                            if (mDb.getCurrentUser().isAnonymous()) {
                                openScreenFromShortCut = OpenScreenFromShortCut.SIGNUP;
                            } else {
                                openScreenFromShortCut = OpenScreenFromShortCut.ASKQUESTION;
                            }
                        }
                        break;

                    case "share":
                        openScreenFromShortCut = OpenScreenFromShortCut.SHARE;
                        break;
                }
            }
        }

        initOutlets();

        // A null bundle means a fresh start, so the tab comes from shortcut or intent extras;
        // otherwise every stored filter, list type and scroll position is read back from the keys
        // written in onSaveInstanceState.
        if (icicle == null) {
            this.initTabs();
        } else {
            this.currentTab = TabType.fromInt(icicle.getInt("currentTab"));
            this.storedArchivedCustom = QuestionType.fromInt(icicle.getInt("storedArchivedCustom"));

            // The category id and search texts are only written when non-null, so their absence
            // means no filter and the fields stay null.
            if (icicle.containsKey("storedArchivedCategoryId")) {
                this.storedArchivedCategoryId = icicle.getInt("storedArchivedCategoryId");
            }

            if (icicle.containsKey("storedArchivedSearchedText")) {
                this.storedArchivedSearchedText = icicle.getString("storedArchivedSearchedText");
            }
            if (icicle.containsKey("storedMyQuestionsSearchedText")) {
                this.storedMyQuestionsSearchedText = icicle.getString("storedMyQuestionsSearchedText");
            }
            this.storedArchivedListType = QuestionListType.fromInt(icicle.getInt("storedArchivedListType"));
            this.storedMyQuestionType = MyQuestionType.fromInt(icicle.getInt("storedMyQuestionType"));

            // Positions are only saved when non-zero, so a missing key restores the default 0, the
            // same value that was skipped.
            this.liveTab_Question_LastPosition = icicle.getInt("liveTab_Question_LastPosition", 0);
            this.liveTab_Question_LastPositionOffset = icicle.getInt("liveTab_Question_LastPositionOffset", 0);

            this.myTab_LastPosition = icicle.getInt("myTab_LastPosition", 0);
            this.myTab_LastPositionOffset = icicle.getInt("myTab_LastPositionOffset", 0);

            this.archivedTab_LastPosition = icicle.getInt("archivedTab_LastPosition", 0);
            this.archivedTab_LastPositionOffset = icicle.getInt("archivedTab_LastPositionOffset", 0);
        }
        // Runs after currentTab is known; with mTabCurrentFragment still null, tabSelected builds
        // the first fragment instead of treating the call as a reselect.
        this.setupTabBar();

        // Posted to the UI thread so the stale-date check runs after onCreate returns.
        runOnUiThread(this::fixMaxUpdateDateArchived);
    }

    void initActivityLauncher() {
        // On success from the ask/edit screen, flags whichever list fragment is showing as having
        // just asked, shows the optional message returned in the message extra, then may offer the
        // donation popup.
        mAskEditQuestionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        if (mTabCurrentFragment instanceof LiveQuestionListFragment) {
                            ((LiveQuestionListFragment) mTabCurrentFragment).mJustAskedQuestion = true;
                        } else if (mTabCurrentFragment instanceof MyQuestionListFragment) {
                            ((MyQuestionListFragment) mTabCurrentFragment).mJustAskedQuestion = true;
                        }

                        Intent data = result.getData();
                        if (data != null) {
                            String successMessage = data.getStringExtra("message");

                            if (!Util.isStringEmpty(successMessage)) {
                                Util.presentSuccessMessage(this, successMessage);
                            }
                        }
                        askActivityDidFinished();
                    }
                }
        );

        // The filter screen's choices are applied only on RESULT_OK; a cancelled filter leaves the
        // archived list as it was.
        mFilterQuestionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        this.finishWithFilterQuestionActivity(result.getData());
                    }
                }
        );

        // Shows the thank-you text from layout settings, or the built-in string when the key is
        // absent, only when the donate screen reports RESULT_OK.
        mAccountDonateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Util.log("resultDonateLauncher " + result.getResultCode());
                    if (result.getResultCode() == RESULT_OK) {
                        String thanks = mDb.layoutSettings.stringForKey("LS_DONATION_THANK_YOU_TEXT", getString(R.string.thankYouForYourSupport));
                        mThemeUtil.showProminentToast(
                                thanks,
                                this,
                                false
                        );
                    }
                }
        );

        // Once the user finishes filling in additional info, greets them with the welcome toast.
        mHasNotFilledAdditionalInfoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        this.showWelcomeAlert();
                    }
                }
        );

        registerDonatePopupLauncher();
    }

    /**
     * Nulling the launchers makes presentDonateActivity, presentAdditionalInfo, doAskButtonClicked
     * and doFilterButtonClicked return early if a delayed Handler post fires after destruction.
     */
    void destroyActivityLauncher() {
        mAskEditQuestionLauncher = null;
        mFilterQuestionLauncher = null;
        mAccountDonateLauncher = null;
        mHasNotFilledAdditionalInfoLauncher = null;
    }

    void askActivityDidFinished() {
        // The donation popup after asking is controlled by a server layout flag that defaults to
        // off; the 250 ms delay lets the returning screen settle first.
        if (mDb.layoutSettings.booleanForKey("LS_DONATION_POPUP_S_ASK", false)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> presentDonatePopupIfNeeded(false), 250);
        }
    }

    void setupTabBar() {
        this.tabbar = this.findViewById(R.id.my_tabBar);
        // Buttons are found by tag, so each tab view's tag in the layout must equal its TabType
        // value as a string.
        this.favoriteTB = this.tabbar.findViewWithTag(String.valueOf(TabType.FAVORITE.value));
        this.archivedQuestionsTB = this.tabbar.findViewWithTag(String.valueOf(TabType.ARCHIVED.value));
        this.liveQuestionsTB = this.tabbar.findViewWithTag(String.valueOf(TabType.LIVE.value));
        this.accountTB = this.tabbar.findViewWithTag(String.valueOf(TabType.ACCOUNT.value));

        this.setupBadgeTV();
        this.tabSelected(this.currentTab);
    }

    public void onTabItemClicked(View sender) {
        String tagValue = (String) sender.getTag();
        // The tag must be a numeric string; a number outside the enum falls back to LIVE through
        // fromInt.
        TabType tabType = TabType.fromInt(Integer.valueOf(tagValue));
        this.tabSelected(tabType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentTab must already be set here, as it is read without a null check.
        outState.putInt("currentTab", currentTab.value);
        // Keys written here must match those read in onCreate; null or zero values are skipped and
        // restored as null or 0 there.
        outState.putInt("storedArchivedCustom", storedArchivedCustom.value);

        if (this.storedArchivedCategoryId != null) {
            outState.putInt("storedArchivedCategoryId", this.storedArchivedCategoryId);
        }

        if (this.storedArchivedSearchedText != null) {
            outState.putString("storedArchivedSearchedText", this.storedArchivedSearchedText);
        }

        if (this.storedMyQuestionsSearchedText != null) {
            outState.putString("storedMyQuestionsSearchedText", this.storedMyQuestionsSearchedText);

        }

        if (this.liveTab_Question_LastPosition != 0) {
            outState.putInt("liveTab_Question_LastPosition", this.liveTab_Question_LastPosition);
        }

        if (this.liveTab_Question_LastPositionOffset != 0) {
            outState.putInt("liveTab_Question_LastPositionOffset", this.liveTab_Question_LastPositionOffset);
        }

        if (this.myTab_LastPosition != 0) {
            outState.putInt("myTab_LastPosition", this.myTab_LastPosition);
        }

        if (this.myTab_LastPositionOffset != 0) {
            outState.putInt("myTab_LastPositionOffset", this.myTab_LastPositionOffset);
        }

        if (this.archivedTab_LastPosition != 0) {
            outState.putInt("archivedTab_LastPosition", this.archivedTab_LastPosition);
        }

        if (this.archivedTab_LastPositionOffset != 0) {
            outState.putInt("archivedTab_LastPositionOffset", this.archivedTab_LastPositionOffset);
        }

        outState.putInt("storedMyQuestionType", this.storedMyQuestionType.value);

        super.onSaveInstanceState(outState);
    }

    void initTabs() {
        Intent intent = getIntent();
        // Without a shortcut, the initTab extra chooses the tab (LIVE if missing); ARCHIVED and
        // FAVORITE shortcuts pick their tabs; SIGNUP, ASKQUESTION and SHARE start on LIVE and are
        // handled later in presentFirstScreenIfNecessary.
        if (this.openScreenFromShortCut == OpenScreenFromShortCut.NONE) {
            if (intent.hasExtra("initTab")) {
                this.currentTab = TabType.fromInt(intent.getIntExtra("initTab", TabType.LIVE.value));
            } else {
                this.currentTab = TabType.LIVE;
            }
        } else if (this.openScreenFromShortCut == OpenScreenFromShortCut.ARCHIVED) {
            this.currentTab = TabType.ARCHIVED;
        } else if (this.openScreenFromShortCut == OpenScreenFromShortCut.FAVORITE) {
            this.currentTab = TabType.FAVORITE;
        } else {
            this.currentTab = TabType.LIVE;
        }

        if (intent != null) {
            // A notification can name a question by numeric id, with -1 meaning absent, or by a
            // non-empty public id string; either one triggers opening it.
            int int_questionId = intent.getIntExtra("NOTIFICATION_OPEN_QUESTION_ID", -1);
            String str_public_questionId = intent.getStringExtra("NOTIFICATION_OPEN_QUESTION_PUBLIC_ID");

            if (int_questionId != -1 || (str_public_questionId != null && str_public_questionId.length() > 0)) {
                QuestionStatus status = QuestionStatus.fromInt(
                        intent.getIntExtra("NOTIFICATION_OPEN_QUESTION_STATUS", QuestionStatus.LIVE.value)
                );

                // An archived question moves the starting tab to ARCHIVED so the list behind the
                // opened question matches its status; any other status keeps the tab chosen above.
                if (status == QuestionStatus.ARCHIVED) this.currentTab = TabType.ARCHIVED;

                boolean fromPush = intent.getBooleanExtra("NOTIFICATION_FROM_PUSH", false);

                // Opening the question is delayed 250 ms so this screen starts first. The numeric
                // id wins over the public id, and the push flag is only forwarded with the numeric
                // id.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent i_openQuestion = new Intent(this, AnswersActivity.class);
                    if (int_questionId != -1) {
                        i_openQuestion.putExtra("questionId", int_questionId);
                        i_openQuestion.putExtra("NOTIFICATION_FROM_PUSH", fromPush);
                    } else {
                        i_openQuestion.putExtra("questionPublicId", str_public_questionId);
                    }
                    startActivity(i_openQuestion);
                }, 250);
            }

            // The flag is removed after reading so it is not picked up again from the same intent.
            mShowWelcomeAlert = intent.getBooleanExtra("justLoggedIn", false);
            intent.removeExtra("justLoggedIn");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // change theme if needed
        if (shouldChangeTheme()) {
            Intent mStartActivity;

            PackageManager pm = this.getBaseContext().getPackageManager();
            mStartActivity = pm.getLaunchIntentForPackage(this.getBaseContext().getPackageName());
            // With no launch intent the method also returns early, so badge and settings are not
            // refreshed on this resume.
            if (mStartActivity == null) {
                return;
            }

            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mStartActivity);

            return;
        }

        // First-screen logic runs once per activity instance, on the first resume only.
        if (mIsInit) {
            presentFirstScreenIfNecessary();
            mIsInit = false;
        }
        if (mShowWelcomeAlert) {
            this.showWelcomeAlert();
            mShowWelcomeAlert = false;
        }
        // Badge and layout settings refresh on every resume.
        this.refreshMyQuestionsBadge();
        this.downloadLayoutSettings();
    }

    public void downloadLayoutSettings() {
        // Passing the last update date lets the server reply relative to what is already cached; a
        // failed request is ignored and the cached settings stay in use.
        DateTime lastUpdate = Misc.dateForKey("LayoutSetting_LastUpdateDate", mDb);

        mWebAPI.getAppLayoutSettings(this, lastUpdate, new JSONCompletionHandler() {
            @Override
            public void handle(boolean success, JSONObject jsonObject, int statusCodeMaybe) {
                if (success) {
                    processLayoutSettings(jsonObject);
                }
            }
        });
    }

    void processLayoutSettings(JSONObject jsonObject) {
        LayoutSettings ls = mDb.layoutSettings;
        // Loads the new values into the shared settings object, then recomputes the donation
        // interval, which depends on them.
        ls.createFromJson(jsonObject);
        setDonateInterval(ls);
    }

    void setDonateInterval(LayoutSettings ls) {
        // Values below 3, or a missing key, give 19. Example: a server value of 2 becomes 19, and
        // 19 × 60 = 1140 is stored; a value of 4.5 gives 270.
        float interval = ls.numberFloatForKey("LS_DONATION_POPUP_AFTER_BROWSING_MINUTES2", 19);
        if (interval < 3) interval = 19;

        Util.log("Setting donate interval " + interval);
        mDb.mIntervalBeforeDonationPopup = interval * 60;
    }

    public void showWelcomeAlert() {
        // Uses the first space-separated word of the name: "Ann Lee" gives "Ann", a name without
        // spaces is used whole, and a name starting with a space gives an empty word.
        String firstName = mDb.getCurrentUser().name.split(" ")[0];
        String msg = String.format(getString(R.string.welcomeSomeone), firstName);
        mThemeUtil.showProminentToast(msg, this, false);
    }

    private ActivityResultLauncher<Intent> mAccountDonateLauncher;

    public void presentDonateActivity() {
        // No-op once onDestroy has cleared the launcher.
        if (mAccountDonateLauncher == null) return;

        Intent intent = new Intent(this, AccountDonateActivity.class);
        mAccountDonateLauncher.launch(intent);
    }

    void presentFirstScreenIfNecessary() {

        // Takes the shortcut and resets the field at once so it acts only once even if this runs
        // again.
        OpenScreenFromShortCut sc = this.openScreenFromShortCut;
        this.openScreenFromShortCut = OpenScreenFromShortCut.NONE;

        if ((mDb != null && mDb.getCurrentUser() != null)) {
            // Anonymous users get the share sheet or sign-up screen from a shortcut, then the
            // location check; they never get the review or version prompts.
            if (mDb.getCurrentUser().isAnonymous()) {
                if (sc == OpenScreenFromShortCut.SHARE) {
                    Util.shareApp(this);
                } else if (sc == OpenScreenFromShortCut.SIGNUP) {
                    new Handler(Looper.getMainLooper()).postDelayed(this::presentSigningUpScreen, 10);
                }

                checkForGPSPermission();
            } else {
                // A registered user who has not filled in additional info is sent there first, and
                // every other startup step is skipped; because mIsInit is cleared afterwards, they
                // are not retried on later resumes of this instance.
                if (!mDb.getCurrentUser().hasFilledAdditionalInfo()) {
                    new Handler(Looper.getMainLooper()).postDelayed(this::presentAdditionalInfo, 10);
                    return;
                }

                // Ask and share shortcuts end the startup flow, so the review, version, location
                // and info-update steps are skipped for that launch.
                if (sc == OpenScreenFromShortCut.ASKQUESTION) {
                    // The 10 ms posts run the action after the current onResume finishes instead
                    // of starting another screen from inside it.
                    new Handler(Looper.getMainLooper()).postDelayed(this::doAskButtonClicked, 10);
                    return;
                } else if (sc == OpenScreenFromShortCut.SHARE) {
                    Util.shareApp(this);
                    return;
                }

                // The review check and the version check never run in the same launch; the
                // location check runs in both branches.
                if (shouldAskForReviewLocal()) {
                    checkForGPSPermission();
                    presentAskForReviewIfNecessary();
                } else {
                    checkForGPSPermission();
                    checkVersion();
                    mWebAPI.updateMyInfoFromServer(this);
                }
            }
        }
    }

    boolean shouldAskForReviewLocal() {
        MyApplication myApp = (MyApplication) this.getApplication();
        DateTime installDate = myApp.mSettings.getInstallDate();

        long now_millis = DateTime.now().getMillis();
        long installDate_millis = installDate.getMillis();
        long diff_in_millis = now_millis - installDate_millis;

        // Integer division by 86,400,000 ms per day drops any part-day, e.g. 29.9 days gives 29.
        long days = diff_in_millis / (1000 * 60 * 60 * 24);

        // Only installs at least 30 days old that have not yet been asked qualify; younger
        // installs always return false.
        if (days >= 30) {
            return !mDb.miscShared.hasAskedForReview();
        } else {
            return false;
        }
    }

    private void checkForGPSPermission() {
        // Without the permission, a request is made and the result arrives in
        // onRequestPermissionsResult; with it, the current location is sent to the server, or
        // cleared there if the tracker cannot get one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERM_GPS);
        } else {
            gpsTracker = new GPSTracker(this);
            boolean canGetLocation = gpsTracker.canGetLocation();

            if (canGetLocation) {
                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();

                this.mWebAPI.setMobileGPS(this, latitude, longitude);
            } else {
                this.mWebAPI.unsetMobileGPS(this);
            }
        }
    }

    /**
     * Kept as a field so the tracker outlives the method that created it; set to null when
     * location is refused.
     */
    private GPSTracker gpsTracker;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERM_GPS) {
            // An empty result array means the request was cancelled, which is treated like a
            // refusal in the final else branch.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gpsTracker = new GPSTracker(this);
                    boolean canGetLocation = gpsTracker.canGetLocation();

                    if (canGetLocation) {
                        double latitude = gpsTracker.getLatitude();
                        double longitude = gpsTracker.getLongitude();

                        this.mWebAPI.setMobileGPS(this, latitude, longitude);
                    } else {
                        this.mWebAPI.unsetMobileGPS(this);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // When the system no longer offers a rationale, the refusal is taken as final
                    // and the server's stored location is cleared; otherwise an indefinite
                    // snackbar explains the need, and its OK button asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        gpsTracker = null;
                        this.mWebAPI.unsetMobileGPS(this);
                    } else {
                        Snackbar.make(
                                findViewById(android.R.id.content),
                                R.string.permission_gps_use,
                                Snackbar.LENGTH_INDEFINITE
                        ).setAction(
                                R.string.ok,
                                view -> ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        REQUEST_PERM_GPS
                                )
                        ).show();
                    }
                }
            } else {
                gpsTracker = null;
                this.mWebAPI.unsetMobileGPS(this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void presentAskForReviewIfNecessary() {
        mWebAPI.getShouldAskReview(this, (success, jsonObject, statusCodeMaybe) -> {
            // The callback does nothing if the app is no longer visible, so no dialog opens over
            // another app.
            if (MyApplication.isActivityVisible()) {
                if (success) {
                    boolean should_ask = JSONUtil.getBoolean(jsonObject, "should_ask_review");

                    if (should_ask) {
                        presentAskForReview();
                    }

                    // Recorded after any successful reply, whether or not a review was asked for,
                    // so shouldAskForReviewLocal will return false from then on; a failed request
                    // leaves the flag unset and the check repeats on a later launch.
                    mDb.miscShared.setHasAskedForReview(true);
                }
            }
        });
    }

    void presentAskForReview() {
        // Both choices report a status to the server; only "review now" also opens the store page.
        Util.presentConfirmAlert(
                this,
                R.string.feedback,
                R.string.pleaseWriteUsAReview,
                R.string.reviewNow,
                R.string.skip,
                (command, object) -> {
                    mWebAPI.updateReviewStatus(this, ReviewStatus.Reviewed, null);
                    Util.openPlayStore(this);
                },
                (command, object) -> mWebAPI.updateReviewStatus(this, ReviewStatus.Skipped, null)
        );
    }

    void checkVersion() {
        String currentVersion = BuildConfig.VERSION_NAME;
        Util.log("version " + currentVersion);

        // The last-asked date and the current version name are sent so the server decides whether
        // to prompt.
        DateTime lastAskedTime = mDb.miscShared.checkVersionLastAskedDate();

        mWebAPI.getLatestVersion(
                this,
                lastAskedTime,
                currentVersion,
                (success, jsonObject, statusCodeMaybe) -> {
                    if (success) {
                        Util.log(jsonObject);
                        // A missing should_ask counts as false, so no prompt appears.
                        boolean should_ask = JSONUtil.getBoolean(jsonObject, "should_ask", false);

                        if (should_ask) {
                            JSONArray notes_array = JSONUtil.getArray(jsonObject, "notes");
                            String notes = "";
                            try {
                                // org.json join quotes string items, so the quotes are stripped
                                // after joining: ["Fix A","Fix B"] becomes "* Fix A\n* Fix B". A
                                // JSONException leaves the notes empty.
                                notes = "* " + notes_array.join("\n* ").replaceAll("\"", "");
                            } catch (JSONException e) {
                            }

                            // The minimum OS level, if present, decides in
                            // presentUserWithUpdateNewRelease whether the prompt can be dismissed.
                            String minOSVersion = JSONUtil.getString(jsonObject, "min_os_version", null);
                            presentUserWithUpdateNewRelease(notes, minOSVersion);
                        }
                    }
                }
        );
    }

    void presentUserWithUpdateNewRelease(String notes, String minOSVersion) {
        Util.log("hello " + Build.VERSION.SDK_INT);
        String titleCancel = null;
        // A cancel button is added only when the minimum level parses as an integer and this
        // device is below it. Example: min_os_version "26" on SDK 24 gives a "no" option; on SDK
        // 30, or with a non-numeric value, only the update button is offered.
        if (!Util.isStringEmpty(minOSVersion)) {
            int versionInt = -1;

            try {
                versionInt = Integer.parseInt(minOSVersion);
            } catch (NumberFormatException e) {
            }

            if (versionInt != -1) {
                if (Build.VERSION.SDK_INT < versionInt) {
                    titleCancel = getString(R.string.no);
                }
            }
        }

        String title = getString(R.string.aNewUpdateIsAvailable);
        String titleOk = getString(R.string.update);

        // With no cancel title, a single-button alert is shown whose button opens the store.
        if (titleCancel == null) {
            Util.presentGeneralAlert(
                    this,
                    title,
                    notes,
                    titleOk, false,
                    (command, object) -> {
                        Util.openPlayStore(this);
                    }
            );
        } else {
            // The confirm alert passes null for the cancel action, so "no" only closes the dialog.
            Util.presentConfirmAlert(
                    this,
                    title,
                    notes,
                    titleOk,
                    titleCancel,
                    (command, object) -> {
                        Util.openPlayStore(this);
                    },
                    null
            );
        }
    }

    void tabSelected(TabType newType) {
        User currentUser = mDb.getCurrentUser();
        // Without a current user, only the LIVE tab can be shown, whatever was asked for.
        if (currentUser == null) newType = TabType.LIVE;

        // Reselecting the visible tab scrolls its list to the top instead of rebuilding it. The
        // null check lets the first call, where currentTab is already set but nothing is shown
        // yet, go on to create the fragment.
        if (newType == this.currentTab && this.mTabCurrentFragment != null) {
            Util.log("Should scroll to top");
            if (this.mTabCurrentFragment instanceof ArchivedQuestionListFragment) {
                ((ArchivedQuestionListFragment) this.mTabCurrentFragment).scrollToTop();
            } else if (this.mTabCurrentFragment instanceof LiveQuestionListFragment) {
                ((LiveQuestionListFragment) this.mTabCurrentFragment).scrollToTop();
            } else if (this.mTabCurrentFragment instanceof MyQuestionListFragment) {
                ((MyQuestionListFragment) this.mTabCurrentFragment).scrollToTop();
            }
            return;
        }

        if (currentUser != null) {
            if (currentUser.isAnonymous()) {
                // Anonymous users asking for FAVORITE, ACCOUNT or ASKTAB get the sign-up screen
                // and the current tab stays.
                if (newType == TabType.FAVORITE || newType == TabType.ACCOUNT || newType == TabType.ASKTAB) {
                    this.presentSigningUpScreen();
                    return;
                }
            } else {
                // The ask tab opens the ask screen instead of a fragment, so currentTab and the
                // shown fragment are unchanged.
                if (newType == TabType.ASKTAB) {
                    this.doAskButtonClicked();
                    return;
                }
            }
        }

        // All buttons are deselected, and the one for the new tab is selected below.
        this.favoriteTB.setSelected(false);
        this.archivedQuestionsTB.setSelected(false);
        this.liveQuestionsTB.setSelected(false);
        this.accountTB.setSelected(false);

        // Before the outgoing fragment is replaced, its filters and scroll position are copied
        // into this activity's fields so a later fragment of the same tab can start where it left
        // off. calculateLastPositions must run first to refresh the fragment's position fields.
        if (this.mTabCurrentFragment != null) {
            if (this.mTabCurrentFragment instanceof MyQuestionListFragment) {
                MyQuestionListFragment fragment = (MyQuestionListFragment) this.mTabCurrentFragment;
                this.storedMyQuestionType = fragment.mMyQuestionType;
                if (fragment.mListProcessor != null) {
                    this.storedMyQuestionsSearchedText = fragment.mListProcessor.mSearchedText;
                } else {
                    // Without a list processor, an empty string is stored, clearing any earlier
                    // search.
                    this.storedMyQuestionsSearchedText = "";
                }
                fragment.calculateLastPositions();

                this.myTab_LastPosition = fragment.mScrollViewLastPosition;
                this.myTab_LastPositionOffset = fragment.mScrollViewLastPositionOffset;

            } else if (this.mTabCurrentFragment instanceof ArchivedQuestionListFragment) {
                ArchivedQuestionListFragment fragment = (ArchivedQuestionListFragment) this.mTabCurrentFragment;
                // Without a list processor, the previous archived filter values are kept
                // unchanged.
                if (fragment.mListProcessor != null) {
                    this.storedArchivedCustom = fragment.mListProcessor.mQuestionType;

                    if (fragment.mListProcessor.mCategory == null) {
                        this.storedArchivedCategoryId = null;
                    } else {
                        this.storedArchivedCategoryId = fragment.mListProcessor.mCategory.cid;
                    }
                    this.storedArchivedSearchedText = fragment.mListProcessor.mSearchedText;
                }

                fragment.calculateLastPositions();

                this.archivedTab_LastPosition = fragment.mScrollViewLastPosition;
                this.archivedTab_LastPositionOffset = fragment.mScrollViewLastPositionOffset;

            } else if (this.mTabCurrentFragment instanceof LiveQuestionListFragment) {
                LiveQuestionListFragment fragment = (LiveQuestionListFragment) this.mTabCurrentFragment;
                fragment.calculateLastPositions();

                this.liveTab_Question_LastPosition = fragment.mQuestionLastPosition;
                this.liveTab_Question_LastPositionOffset = fragment.mQuestionLastPositionOffset;
            }
        }

        BaseFragment fragment;

        // Each new fragment gets the stored state before it is attached, and the scroll flag asks
        // it to return to that position. Any other tab type ends here without a change, though the
        // buttons were already deselected above.
        if (newType == TabType.ARCHIVED) {
            ArchivedQuestionListFragment at = new ArchivedQuestionListFragment();
            fragment = at;
            at.tmpArchivedCustom = this.storedArchivedCustom;
            at.tmpArchivedCategoryId = this.storedArchivedCategoryId;
            at.tmpArchivedSearchedText = this.storedArchivedSearchedText;

            at.mScrollViewLastPosition = this.archivedTab_LastPosition;
            at.mScrollViewLastPositionOffset = this.archivedTab_LastPositionOffset;
            at.mShouldScrollToLastPosition = true;

            this.archivedQuestionsTB.setSelected(true);
        } else if (newType == TabType.FAVORITE) {
            MyQuestionListFragment at = new MyQuestionListFragment();
            fragment = at;
            at.mMyQuestionType = this.storedMyQuestionType;
            at.mSearchedText = this.storedMyQuestionsSearchedText;

            at.mScrollViewLastPosition = this.myTab_LastPosition;
            at.mScrollViewLastPositionOffset = this.myTab_LastPositionOffset;
            at.mShouldScrollToLastPosition = true;

            this.favoriteTB.setSelected(true);
        } else if (newType == TabType.LIVE) {
            LiveQuestionListFragment at = new LiveQuestionListFragment();
            fragment = at;
            at.mQuestionLastPosition = this.liveTab_Question_LastPosition;
            at.mQuestionLastPositionOffset = this.liveTab_Question_LastPositionOffset;
            at.mShouldScrollToLastPosition = true;

            this.liveQuestionsTB.setSelected(true);
        } else if (newType == TabType.ACCOUNT) {
            fragment = new MyAccountFragment();
            this.accountTB.setSelected(true);
        } else {
            return;
        }

        // The first fragment is added to the empty container; later ones replace the current one.
        // commitAllowingStateLoss lets the switch go ahead even after state has been saved, where
        // commit would throw.
        boolean isFirstTab = this.mTabCurrentFragment == null;
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (this.mTabCurrentFragment == null) {
            ft.add(R.id.fragment_container, fragment);
        } else {
            ft.replace(R.id.fragment_container, fragment);
        }
        ft.commitAllowingStateLoss();

        // Set right away so a quick second tap sees the new tab and scrolls to top instead of
        // switching again.
        this.mTabCurrentFragment = fragment;
        this.currentTab = newType;

        // Switching tabs may show the periodic donation popup, but the first tab shown at startup
        // never does.
        if (!isFirstTab) {
            new Handler(Looper.getMainLooper()).postDelayed(this::presentDonatePopupIntervally, 100);
        }
    }

    void presentAdditionalInfo() {
        // Tells the additional-info screen it was opened from the question list; a success result
        // leads to the welcome toast.
        if (this.mHasNotFilledAdditionalInfoLauncher == null) return;

        Intent intent = new Intent(this, AdditionalInfoActivity.class);
        intent.putExtra("fromScreenType", AdditionalInfoActivity.FromScreenType.QuestionListScreen.value);
        this.mHasNotFilledAdditionalInfoLauncher.launch(intent);
    }

    void doAskButtonClicked() {
        if (this.mAskEditQuestionLauncher == null) return;

        Intent intent = new Intent(this, AskEditQuestionActivity.class);
        mAskEditQuestionLauncher.launch(intent);
    }

    /**
     * Lets a fragment register itself as the current one.
     */
    public void mainTabBar_fragmentDidCreate(Fragment fragment) {
        this.mTabCurrentFragment = fragment;
    }

    public void filterButtonClicked() {
        // Opens the filter only when checkIfCanContinue reports true.
        this.checkIfCanContinue(canContinue -> {
            if (canContinue) {
                doFilterButtonClicked();
            }
        });
    }


    void doFilterButtonClicked() {
        if (mFilterQuestionLauncher == null) return;

        Intent intent = new Intent(this, FilterQuestionActivity.class);
        // The screen starts with the current archived filter; the category extra is left out when
        // no category is chosen.
        intent.putExtra("selectedCustom", this.storedArchivedCustom.value);
        if (this.storedArchivedCategoryId != null) {
            intent.putExtra("selectedCategoryId", this.storedArchivedCategoryId);
        }
        mFilterQuestionLauncher.launch(intent);
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
    }

    void finishWithFilterQuestionActivity(Intent data) {
        // Precondition: the archived fragment is showing and has a list processor, since it is
        // cast and used without checks. A missing selectedCustom extra becomes UNKNOWN.
        this.storedArchivedCustom = QuestionType.fromInt(data.getIntExtra("selectedCustom", QuestionType.UNKNOWN.value));

        Category foundCategory = null;
        // The returned category id is kept only if Category.findById finds it; an unknown id, or
        // no extra, clears the category filter. The check below repeats the lookup on the stored
        // id.
        if (data.hasExtra("selectedCategoryId")) {
            int lid = data.getIntExtra("selectedCategoryId", -1);
            foundCategory = Category.findById(this.mDb, lid);

            if (foundCategory != null) {
                this.storedArchivedCategoryId = foundCategory.cid;
            } else {
                this.storedArchivedCategoryId = null;
            }
        } else {
            this.storedArchivedCategoryId = null;
        }

        if (this.storedArchivedCategoryId != null) {
            foundCategory = Category.findById(mDb, this.storedArchivedCategoryId);

            if (foundCategory == null) {
                this.storedArchivedCategoryId = null;
            }
        }

        ArchivedQuestionListFragment fragment = ((ArchivedQuestionListFragment) this.mTabCurrentFragment);
        // The new filter and stored list type are applied to the live fragment's processor, then
        // the list is reloaded from scratch; the search text is left as it was.
        fragment.mListProcessor.mQuestionType = this.storedArchivedCustom;
        fragment.mListProcessor.mCategory = foundCategory;

        fragment.mListProcessor.mListType = this.storedArchivedListType;
        fragment.reloadEverything();
    }

    public void openQuestion(Integer questionId) {
        Intent intent = new Intent(this, AnswersActivity.class);
        intent.putExtra("questionId", questionId);
        this.startActivity(intent);
    }

    void initOutlets() {

    }

    void setupBadgeTV() {
        // The badge sits over the tab bar. Its position uses the tab buttons' measured x and
        // width, which only exist after layout, so it is set in a one-time global layout listener.
        this.totalMyQuestionsBadgeTV = this.findViewById(R.id.myQuestionsBadgeTV);
        this.tabbar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the adjustment run once, not on every
                        // later layout pass.
                        MainTabBarActivity.this.tabbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) MainTabBarActivity.this.totalMyQuestionsBadgeTV.getLayoutParams();
                        // Right margin = archived button's x + half its width + 13. Example: x =
                        // 200 and width = 100 give 200 + 50 + 13 = 263; the half width is integer
                        // division before the float sum is cast to int.
                        layoutParams.rightMargin = (int) (MainTabBarActivity.this.archivedQuestionsTB.getX() + MainTabBarActivity.this.archivedQuestionsTB.getWidth() / 2 + 13);
                        MainTabBarActivity.this.totalMyQuestionsBadgeTV.setLayoutParams(layoutParams);
                    }
                }
        );


        this.refreshMyQuestionsBadge();
    }

    public void refreshMyQuestionsBadge() {
        // A count above zero is shown as text; zero or less hides the badge with GONE, so it takes
        // no space.
        int tc = mDb.miscShared.myQuestionsBadgeCount();

        if (tc > 0) {
            this.totalMyQuestionsBadgeTV.setVisibility(View.VISIBLE);
            this.totalMyQuestionsBadgeTV.setText(String.valueOf(tc));
        } else {
            this.totalMyQuestionsBadgeTV.setVisibility(View.GONE);
        }
    }

    public void presentSigningUpScreen() {
        // Opens the welcome screen only when checkIfCanContinue reports true.
        this.checkIfCanContinue(canContinue -> {
            if (canContinue) {
                Intent mainScreen = new Intent(this, WelcomeActivity.class);
                startActivity(mainScreen);
            }
        });
    }

    private void forceLogin(String username, String password) {
        this.showLoadingSpinner();
        String firebaseToken = mSettings.getDeviceToken();

        mWebAPI.login(
                this,
                username,
                LoginType.EMAIL,
                password,
                firebaseToken,
                (success, jsonObject, statusCodeMaybe) -> {
                    hideLoadingSpinner();
                    if (!MyApplication.isActivityVisible()) return;

                    if (success) {
                        loginFromServerResponse(jsonObject);
                        User currentUser = mDb.getCurrentUser();

                        if (currentUser.getStatus() == UserStatus.VERIFIED_BLOCKED) {
                            String errorMessage = getString(R.string.yourAccountIsBlocked);
                            mThemeUtil.showProminentToast(errorMessage, this, true);
                        } else if (currentUser.getStatus() == UserStatus.UNVERIFIED) {
                            Intent intent = new Intent(this, RegisterVerifyActivity.class);
                            intent.putExtra("cutOffRegistration", true);
                            startActivity(intent);
                        } else if (currentUser.getStatus() == UserStatus.VERIFIED_OK) {
                            Intent appScreen = new Intent(this, MainTabBarActivity.class);
                            // clear back stack
                            appScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(appScreen);
                        } else {
                            String errorMessage = getString(R.string.yourAccountStatusIsUnknown);
                            mThemeUtil.showProminentToast(errorMessage, this, true);
                        }
                    } else {
                        String fullMessage = JSONUtil.getString(jsonObject, "message");

                        mThemeUtil.showProminentToast(fullMessage, this, true);
                    }
                }
        );
    }

    public boolean shouldChangeTheme() {
        // Only the follow-system option reacts to the night-mode setting, and only on Android 10
        // (API 29) and later.
        if (mThemeUtil.mDarkThemeOption != DarkThemeOption.SYSTEM) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;

        int currentNightMode = getApplication().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        // A mismatch between the system night flag and the theme in use reloads the mode and
        // returns true, which makes onResume relaunch. Example: the system turns night mode on
        // while isDarkMode is false, so this returns true; if both agree it returns false.
        boolean shouldBeDark = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        if (mThemeUtil.isDarkMode == shouldBeDark) return false;

        mThemeUtil.reloadMode();
        return true;
    }

    void fixMaxUpdateDateArchived() {
        // Checks the stored newest-update date of the default archived list: no question type
        // filter, no category, recent-first sort.
        DateTime dt = mDb.miscShared.maxUpdateDateFor(QuestionListType.ARCHIVED_QUESTIONS, QuestionType.UNKNOWN, null, SortByType.RECENT, null);

        if (dt != null) {
            // Days.daysBetween counts whole days, so 20 days and 23 hours count as 20 and nothing
            // resets; from 21 days on, the stored date is cleared and the reached-start flag is
            // set back to false for that same list key.
            int days = Days.daysBetween(dt, new DateTime()).getDays();
            if (days > 20) {
                // reset max update date
                mDb.miscShared.setMaxUpdateDateFor(QuestionListType.ARCHIVED_QUESTIONS, QuestionType.UNKNOWN, null, SortByType.RECENT, null, null);
                mDb.miscShared.setHasReachedStartFor(QuestionListType.ARCHIVED_QUESTIONS, QuestionType.UNKNOWN, null, SortByType.RECENT, null, false);
            }
        }
    }

    public void updateLiveTabTopBar() {
        // Does nothing unless the live list is the fragment in view.
        if (mTabCurrentFragment instanceof LiveQuestionListFragment) {
            ((LiveQuestionListFragment) mTabCurrentFragment).updateTopBar(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the launchers after super.onDestroy makes late Handler posts that use them
        // return early.
        destroyActivityLauncher();
    }
}
