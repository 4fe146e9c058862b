/*
 * Base for the app's activities: onCreate takes the shared DB, settings, theme helper and web API
 * from MyApplication and applies the dark theme, a portrait lock and inset padding. A layout
 * listener tracks keyboard visibility, which decides whether the loading spinner is delayed.
 * Actions are gated on a cached, server-refreshed holiday flag, and the class also runs a two-step
 * Play Integrity request and throttled donation and notification prompts. Image input goes through
 * a bottom sheet to either the system photo picker or a camera picker behind a permission request
 * that is acted on at the next onResume. The camera output path survives recreation in the saved
 * state.
 */
package com.melbevel.hebrew;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melbevel.hebrew.dailygiver.DonatePopupActivity;
import com.melbevel.hebrew.data.BooleanCompletionHandler;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MiscShared;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.StringCompletionHandler;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.WebAPI;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.core.ImagePickerImpl;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements ImagePickerCallback, GeneralBottomSheetDialogFragment.DialogListener {
    /**
     * Request code for the camera permission dialog, matched in onRequestPermissionsResult; that
     * is a separate channel from the bottom-sheet row ids below, so sharing the value 0 does not
     * clash.
     */
    private static final int REQUEST_PERM_ADD_IMAGE_CAMERA = 0;
    /**
     * Bottom-sheet row ids carried in userData: 0 picks the camera and 1 the photo library, and
     * generalBottomSheetDialogFragment_selectAndDismissed branches on them.
     */
    private static final int REQUEST_BOTTOM_SHEET_CAMERA = 0;
    private static final int REQUEST_BOTTOM_SHEET_PHOTO = REQUEST_BOTTOM_SHEET_CAMERA + 1;

    public DB mDb;
    /**
     * When true, back sends the whole task to the background instead of finishing this activity;
     * see myOnBackPressed.
     */
    protected boolean mBackDisabled;
    public ThemeUtil mThemeUtil;
    public MySettings mSettings;
    protected WebAPI mWebAPI;
    private boolean mHasSetupKeyboard = false;
    /**
     * Updated by the global layout listener from setupKeyboardObserver; it stays false until the
     * first resume installs that listener.
     */
    protected boolean mIsSoftKeyboardShown = false;
    protected LinearLayout mLoadingSpinner;
    /**
     * Main-thread handler used only for the delayed spinner post, so hideLoadingSpinner can clear
     * everything on it without cancelling other work.
     */
    private final Handler mLoadingSpinnerHandler = new Handler(Looper.getMainLooper());
    private ActivityResultLauncher<Intent> mDonatePopupLauncher;
    protected ActivityResultLauncher<PickVisualMediaRequest> mImageDevicePikerLauncher;
    private ImagePickerImpl mImageCameraPicker;
    /**
     * Output path returned by the camera picker. It is kept across recreation through the instance
     * state bundle so that a new picker can be reinitialized when the result arrives, and it is
     * cleared after images arrive or on error.
     */
    private String mImageCameraPickerPath;

    /**
     * Deferred requests run by onResume; the camera flag is set when the camera permission is
     * granted.
     */
    private boolean presentImageCameraPickerOnResume = false;
    private boolean presentAddImageOptionsOnResume = false;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // Every activity reads these from the single Application instance, so all of them share
        // the same DB, settings, theme helper and API objects.
        this.mWebAPI = ((MyApplication) getApplication()).mWebAPI;
        this.mSettings = ((MyApplication) getApplication()).mSettings;
        this.mDb = ((MyApplication) getApplication()).mDb;
        this.mThemeUtil = ((MyApplication) getApplication()).mThemeUtil;

        // The dark theme is applied before super.onCreate, because setTheme must run before any
        // views are inflated; RootActivity is excluded and keeps whatever theme it already has.
        if (!(this instanceof RootActivity)) {
            if (this.mThemeUtil.isDarkMode) {
                setTheme(R.style.AppTheme_Dark);
            }
        }

        // The callback is enabled for the activity's whole lifetime, so the dispatcher always
        // routes back presses to myOnBackPressed instead of the default finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                runOnUiThread(() -> BaseActivity.this.myOnBackPressed());
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Restores the camera output path early, so it is already set before
        // onRestoreInstanceState runs.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mImageCameraPickerPath")) {
                this.mImageCameraPickerPath = savedInstanceState.getString("mImageCameraPickerPath");
            }
        }

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Pads the content frame so its children sit inside the system bars. The bottom uses
        // whichever is taller, the keyboard or the navigation bar: an 840 px keyboard over a 48 px
        // bar gives 840 px, and with the keyboard hidden the padding falls back to 48 px.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            int bottomPadding = Math.max(imeInsets.bottom, systemBarsInsets.bottom);

            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, bottomPadding);

            // return CONSUMED if you don't want want the window insets to keep passing
            // down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Generic wrapper that lets subclasses assign the result to any View subtype without a cast.
     */
    protected <T extends View> T mFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected  void attachBaseContext(Context base) {
        // Wraps the base context so that ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onResume() {
        // The DB timer runs only while an activity is in the foreground, because onPause pauses it
        // again.
        mDb.resumeTimer();
        super.onResume();
        MyApplication.activityResumed();
        // Installs the keyboard listener on the first resume only; later calls return early.
        setupKeyboardObserver();

        // At most one deferred action runs per resume, and the add-image options take precedence.
        // Each flag is cleared before its action runs, so the action fires only once.
        if (presentAddImageOptionsOnResume) {
            presentAddImageOptionsOnResume = false;
            presentAddImageOptions();
        }
        else if (presentImageCameraPickerOnResume) {
            presentImageCameraPickerOnResume = false;
            presentImageCameraPicker();
        }
    }

    @Override
    protected  void onPause() {
        mDb.pauseTimer();
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the launcher reference so that doPresentDonatePopup returns early on a destroyed
        // activity, and removes any spinner still on screen.
        mDonatePopupLauncher = null;
        hideLoadingSpinner();
    }

    public void showLoadingSpinner() {
        // Removing any existing spinner first keeps at most one on screen and also cancels a
        // delayed one that is still pending.
        hideLoadingSpinner();

        // While the keyboard is up, the spinner is created 100 ms later through the handler.
        // Calling hideLoadingSpinner within that window cancels the post, so the spinner never
        // appears.
        if (this.isKeyboardShown()) {
            mLoadingSpinnerHandler.postDelayed(() -> {
                mLoadingSpinner = Util.showWindowLoadingSpinner(this);
            }, 100);
        }
        else {
            this.mLoadingSpinner = Util.showWindowLoadingSpinner(this);
        }
    }

    public void hideLoadingSpinner() {
        // Clearing every message on the handler cancels a spinner that is still waiting to be
        // shown.
        mLoadingSpinnerHandler.removeCallbacksAndMessages(null);
        Util.dismissLoadingSpinner(this.mLoadingSpinner);
        this.mLoadingSpinner = null;
    }

    public boolean isKeyboardShown() {
        return this.mIsSoftKeyboardShown;
    }

    void setupKeyboardObserver() {
        // Guarded by a flag because onResume calls this on every resume, while the listener must
        // be added only once.
        if (mHasSetupKeyboard) {
            return;
        }

        mHasSetupKeyboard = true;

        // The first child of the content frame is observed, so this must run after setContentView
        // has added a layout.
        final View activityRootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            // This is the height hidden below the visible frame. With a 2000 px root and a frame
            // bottom of 1200 px, the gap is 800 px, above the 300 px threshold, so the keyboard
            // counts as shown; a 100 px gap does not.
            int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
            this.mIsSoftKeyboardShown = heightDiff > activityRootView.getRootView().getHeight() * 0.15; // if more than 15% of the screen, its probably a keyboard...
        });
    }

    /**
     * Reports through completion whether a holiday-gated action may proceed, which is true when it
     * is not a holiday. The cached flag is trusted for a while; otherwise the server is asked and
     * its answer is cached.
     */
    public void checkIfCanContinue(BooleanCompletionHandler completion) {
        boolean shouldCheck = true;
        MiscShared shared = this.mDb.miscShared;
        Boolean isHoliday = shared.isHolidayNumber();
        DateTime lastChecked = shared.checkHolidayLastCheckedDate();

        // A missing flag or a missing check date forces a server check.
        if (isHoliday != null && lastChecked != null) {
            DateTime now = new DateTime();
            if (isHoliday) {
                // During a holiday the server is asked again only once more than 10 whole minutes
                // have passed, so 11 minutes triggers a check and 10 does not.
                int minutesDiff = Minutes.minutesBetween(lastChecked, now).getMinutes();
                shouldCheck = minutesDiff > 10;

                // while being in holiday let's check if it's not holiday anymore
                if (!shouldCheck) {
                    DateTime nextNonHoliday = shared.nextNonHolidayDate();
                    if (nextNonHoliday != null) {
                        // Within those 10 minutes, once the stored end of the holiday has been
                        // reached or passed, the flag is cleared locally without a request.
                        int diff = Seconds.secondsBetween(now, nextNonHoliday).getSeconds();
                        if (diff <= 0) {
                            shared.setIsHoliday(false);
                        }
                    }
                }
            }
            else {
                // Outside a holiday the check repeats only when hoursBetween exceeds 1, which
                // means after two whole hours: 90 minutes gives 1 and reuses the cache, while 120
                // minutes gives 2 and checks.
                int hoursDiff = Hours.hoursBetween(lastChecked, now).getHours();
                shouldCheck = hoursDiff > 1;
            }
        }

        Util.log("shouldCheck#" + shouldCheck);

        if (shouldCheck) {
            this.showLoadingSpinner();
            mWebAPI.checkHoliday(this, true, (success, json, error) -> {
                this.hideLoadingSpinner();

                // If the app went to the background during the request, completion is never
                // called.
                if (!MyApplication.isActivityVisible()) {
                    return;
                }

                if (success) {
                    boolean successParam = JSONUtil.getBoolean(json, "success");
                    if (successParam) {
                        boolean isHolidayParam = JSONUtil.getBoolean(json, "is_holiday");
                        shared.setIsHoliday(isHolidayParam);
                        shared.setCheckHolidayLastCheckedDate(new DateTime());

                        if (isHolidayParam) {
                            // The server sends seconds; multiplying by 1000L in long arithmetic
                            // gives the milliseconds that DateTime expects, so 90 becomes 90000.
                            long nextTimestamp = JSONUtil.getInt(json, "next_timestamp")*1000L;
                            shared.setNextNonHolidayDate(new DateTime(nextTimestamp));

                            String holidayMessage = JSONUtil.getString(json, "holiday_message");
                            shared.setHolidayMessage(holidayMessage);

                            this.presentHolidayMessage();
                        }

                        if (completion != null) {
                            // The action may continue exactly when the server says it is not a
                            // holiday.
                            completion.handle(!isHolidayParam);
                        }
                        return;
                    }
                }

                // A failed request or a false success field leaves the cache untouched and lets
                // the action continue.
                if (completion != null) {
                    completion.handle(true);
                }
            });
            return;
        }

        // This is the cached path: a holiday shows the message and blocks the action; otherwise
        // the action continues without any request.
        if (shared.isHoliday()) {
            this.presentHolidayMessage();

            if (completion != null) {
                completion.handle(false);
            }
        }
        else {
            if (completion != null) {
                completion.handle(true);
            }
        }
    }

    /**
     * Runs a two-step Play Integrity flow: it fetches a nonce from the server, then passes the
     * playInt value to handleNonce to get a token. Completion runs only on success. Failures hide
     * the spinner and show the server's message, and if the app is hidden the result is dropped
     * without notice.
     */
    public void checkPlayIntegrity(StringCompletionHandler completion) {
        mWebAPI.getPlayIntegrityNonce(this, (success, json, error) -> {
            if (!MyApplication.isActivityVisible()) {
                this.hideLoadingSpinner();
                return;
            }

            if (success) {
                String playInt = JSONUtil.getString(json, "playInt");
                handleNonce(playInt, completion);
            } else {
                hideLoadingSpinner();
                String errorDesc = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(errorDesc, this, true);
            }
        });
    }

    void handleNonce(String nonce, StringCompletionHandler completion) {
        // On failure, the second argument carries the error text instead of a token, and that text
        // is shown as a toast. On success the spinner is not hidden here.
        mWebAPI.getPlayIntegrityToken(this, nonce, (success, token) -> {
            if (!MyApplication.isActivityVisible()) {
                this.hideLoadingSpinner();
                return;
            }

            if (success) {
                completion.handle(true, token);
            }
            else {
                hideLoadingSpinner();
                mThemeUtil.showProminentToast(token, this, true);
            }
        });
    }

    public void presentHolidayMessage() {
        // The shared store decides whether the message may be shown now, and each showing stamps
        // the current time there. An empty server message falls back to the generic
        // disabled-action text.
        if (this.mDb.miscShared.shouldShowHolidayMessage()) {
            String message = this.mDb.miscShared.holidayMessage();
            if (Util.isStringEmpty(message)) {
                message = this.getString(R.string.thisActionIsDisabled);
            }
            this.mDb.miscShared.setLastShownHolidayMessageError(new DateTime());
            Util.presentErrorAlert(this, message);
        }
    }

    public void myOnBackPressed() {
        // When back is disabled, moving the task to the background keeps this activity alive
        // instead of finishing it.
        if (this.mBackDisabled) {
            this.moveTaskToBack(true);
        }
        else {
            this.finish();
        }
    }

    public void loginFromServerResponse(JSONObject json) {
        this.mDb.loginFromServerResponse(json, this.mWebAPI);
    }

    public void presentDonatePopupIntervally() {
        // Shows the donation popup only when a timer has been started, at least
        // mIntervalBeforeDonationPopup seconds have passed, no popup is already scheduled, and it
        // is not a holiday.
        Util.log("shouldBeShownPopup presentDonatePopupIntervally 1#" + this.mDb.mIntervalBeforeDonationPopup);

        if (this.mDb.mDonatePopupTimerStart == null) {
            Util.log("shouldBeShownPopup presentDonatePopupIntervally 2");
            return;
        }

        // Counts whole seconds since the timer started: with 270000 ms elapsed this gives 270, and
        // an interval of 300 then returns early.
        long secondsPassed = (DateTime.now().getMillis() - this.mDb.mDonatePopupTimerStart.getMillis()) / 1000;
        Util.log("shouldBeShownPopup presentDonatePopupIntervally 3 " + secondsPassed);

        if (secondsPassed < this.mDb.mIntervalBeforeDonationPopup) {
            Util.log("shouldBeShownPopup presentDonatePopupIntervally 4 " + this.mDb.mIntervalBeforeDonationPopup);
            return;
        }

        if (this.mDb.mWillShowDonatePopupIntervally) {
            Util.log("shouldBeShownPopup presentDonatePopupIntervally 5 ");
            return;
        }

        if (this.mDb.miscShared.isHoliday()) {
            Util.log("shouldBeShownPopup presentDonatePopupIntervally 6 ");
            return;
        }

        // The flag lives on the shared DB, so a second call from any activity during the 500 ms
        // delay returns early. The flag is cleared just before the popup is presented.
        this.mDb.mWillShowDonatePopupIntervally = true;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            this.mDb.mWillShowDonatePopupIntervally = false;
            this.presentDonatePopupIfNeeded(false);
        }, 500);
    }

    /**
     * Shows the donation popup when the signed-in, non-anonymous user qualifies under the layout
     * settings. Otherwise, if asked, it falls back to the notification prompt, so at most one of
     * the two appears.
     */
    public void presentDonatePopupIfNeeded(boolean showNotificationsPopup) {
        if (this.mDb == null) {
            return;
        }

        User currentUser =  this.mDb.getCurrentUser();
        if (currentUser == null || currentUser.isAnonymous()) {
            return;
        }

        boolean shouldBePrompted = currentUser.shouldBeShownPopup(this.mDb.layoutSettings);

        if (shouldBePrompted) {
            this.doPresentDonatePopup();
        }
        else if (showNotificationsPopup) {
            this.promptAllowingPushNotificationIfNeeded();
        }
    }

    protected void promptAllowingPushNotificationIfNeeded() {
        // Asks only while notifications are disabled, and at most once every 7 whole days: if the
        // user was last asked 6 days ago it returns, and at 7 days it asks again. The date is
        // saved before the dialog opens, so declining still counts.
        if (!Util.areNotificationsEnabled(this)) {
            DateTime now = new DateTime();
            DateTime lastAsked = this.mDb.miscShared.lastAskedOpenPushNotificationSettingsDate();
            if (lastAsked != null) {
                int daysDiff = Days.daysBetween(lastAsked, now).getDays();
                if (daysDiff < 7) {
                    return;
                }
            }

            this.mDb.miscShared.setLastAskedOpenPushNotificationSettingsDate(now);

            Util.presentConfirmAlert(this, R.string.enablePushNotifications, R.string.enablePushNotificationsDetail, R.string.openSettings, R.string.no, (b, btn) -> {
                Util.openSettings(this);
            }, null);
        }
    }

    /**
     * Calling this more than once has no extra effect. registerForActivityResult must run before
     * the activity is started, so callers must do this during creation; until then
     * doPresentDonatePopup does nothing.
     */
    public void registerDonatePopupLauncher() {
        if (this.mDonatePopupLauncher != null) {
            return;
        }

        this.mDonatePopupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A successful donation refreshes the live tab's top bar, but only when this activity
            // is the main tab activity.
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (this instanceof MainTabBarActivity) {
                    ((MainTabBarActivity) this).updateLiveTabTopBar();
                }
            }
        });
    }

    public void doPresentDonatePopup() {
        // An unregistered launcher or a holiday stops the popup; otherwise the shared donation
        // timer is restarted before the popup activity is launched.
        if (this.mDonatePopupLauncher == null) {
            return;
        }

        if (this.mDb.miscShared.isHoliday()) {
            return;
        }

        this.mDb.startDonatePopupTimer(false);
        Intent intent = new Intent(this, DonatePopupActivity.class);
        this.mDonatePopupLauncher.launch(intent);
    }

    /**
     * Entry point for the camera row: it opens the picker directly when the permission is held,
     * and otherwise requests it and continues in onRequestPermissionsResult.
     */
    void checkPermissionAddImage_Camera() {
        // Check if the Camera permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            this.presentImageCameraPicker();
        } else {
            // Permission is missing and must be requested.
            requestPermissionAddImage_Camera();
        }
    }

    /**
     * In the rationale case the request waits behind an indefinite snackbar until OK is tapped;
     * otherwise the system dialog appears at once.
     */
    private void requestPermissionAddImage_Camera() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the request has been denied previously.
            Snackbar.make(getRootView(), R.string.permission_camera_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, view -> {
                        // Request the permission
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_PERM_ADD_IMAGE_CAMERA);
                    })
                    .show();
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERM_ADD_IMAGE_CAMERA);
        }
    }

    /**
     * Snackbar anchor: the first child of the content frame, or the window's root view when no
     * layout has been set.
     */
    protected View getRootView() {
        View contentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        if (contentView == null) {
            contentView = getWindow().getDecorView().getRootView();
        }
        return contentView;
    }

    @Override
    public void onError(String s) {
        mImageCameraPickerPath = null;
        hideLoadingSpinner();
        mThemeUtil.showProminentToast(s, this, true);
    }

    /**
     * Builds the two-row bottom sheet. Each row's userData carries the id that the selection
     * callback branches on, and the icon names come from the theme helper.
     */
    protected void presentAddImageOptions() {
        ArrayList<GeneralBottomSheetRowInfo> rows = new ArrayList<>();

        GeneralBottomSheetRowInfo row = new GeneralBottomSheetRowInfo();
        row.title = this.getString(R.string.camera);
        row.iconName = this.mThemeUtil.themedDrawableName("camera_action_icon");
        row.userData = REQUEST_BOTTOM_SHEET_CAMERA;
        rows.add(row);

        row = new GeneralBottomSheetRowInfo();
        row.title = this.getString(R.string.photoLibrary);
        row.iconName = this.mThemeUtil.themedDrawableName("image_icon");
        row.userData = REQUEST_BOTTOM_SHEET_PHOTO;
        rows.add(row);

        GeneralBottomSheetDialogFragment bottomSheetDialogFragment = GeneralBottomSheetDialogFragment.newInstance(this.getString(R.string.addImage), rows);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "image_options");
    }

    @Override
    public void generalBottomSheetDialogFragment_selectAndDismissed(int id, int userData) {
        if (userData == REQUEST_BOTTOM_SHEET_CAMERA) {
            this.checkPermissionAddImage_Camera();
        }
        else if (userData == REQUEST_BOTTOM_SHEET_PHOTO) {
            this.presentImageDevicePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A grant only sets a flag, and the camera is launched from the next onResume, which
        // follows the permission dialog closing.
        if (requestCode == REQUEST_PERM_ADD_IMAGE_CAMERA) {
            // Request for Camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Present the camera picker on resume.
                this.presentImageCameraPickerOnResume = true;
            } else {
                // Permission request was denied.
                Snackbar.make(getRootView(), R.string.permissions_not_granted,
                                Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera path so that a recreated activity can still finish processing the
        // photo; onCreate and onRestoreInstanceState both read it back.
        if (this.mImageCameraPickerPath != null) {
            outState.putString("mImageCameraPickerPath", this.mImageCameraPickerPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("mImageCameraPickerPath")) {
            this.mImageCameraPickerPath = savedInstanceState.getString("mImageCameraPickerPath");
        }
    }

    protected void registerImageDevicePickerLauncher() {
        // This must be called during creation, before the activity starts, or
        // presentImageDevicePicker stays a no-op. A null uri means the user cancelled, and it is
        // ignored.
        this.mImageDevicePikerLauncher = this.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                onImageDevicePickerDone(uri);
            }
        });
    }

    void presentImageCameraPicker() {
        // Each call builds a new picker with metadata off and thumbnails on. pickImage launches
        // the camera and returns the output path, which is saved for recreation, and any exception
        // goes to onError.
        try {
            this.mImageCameraPicker = new CameraImagePicker(this);
            this.mImageCameraPicker.setImagePickerCallback(this);
            this.mImageCameraPicker.shouldGenerateMetadata(false);
            this.mImageCameraPicker.shouldGenerateThumbnails(true);
            this.mImageCameraPickerPath = ((CameraImagePicker) this.mImageCameraPicker).pickImage();
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    protected void presentImageDevicePicker() {
        // The request is limited to images, and the chosen uri arrives through the callback set up
        // in registerImageDevicePickerLauncher.
        if (this.mImageDevicePikerLauncher == null) {
            return;
        }

        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        this.mImageDevicePikerLauncher.launch(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            // request code used by the camera image picker
            if (requestCode == 4222) {
                this.showLoadingSpinner();

                // After recreation the picker field is null, so a new picker is built and pointed
                // at the saved output path before the result intent is submitted. The library then
                // calls onImagesChosen or onError.
                if (this.mImageCameraPicker == null) {
                    this.mImageCameraPicker = new CameraImagePicker(this);
                    this.mImageCameraPicker.setImagePickerCallback(this);
                    if (this.mImageCameraPickerPath != null) {
                        ((CameraImagePicker) this.mImageCameraPicker).reinitialize(this.mImageCameraPickerPath);
                    }
                }

                this.mImageCameraPicker.submit(intent);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // The hook runs before the path is cleared.
        this.onImageCameraPickerDone(list);
        this.mImageCameraPickerPath = null;
    }

    /**
     * Empty hooks for subclasses: the camera hook receives the library's chosen images, and the
     * device hook receives the picked uri.
     */
    protected void onImageCameraPickerDone(List<ChosenImage> images) {}
    protected void onImageDevicePickerDone(Uri uri) {}
}
