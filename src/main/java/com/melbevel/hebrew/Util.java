/*
 * Static helpers used across the app's screens: unit and screen-size conversions, dialogs and
 * toasts, keyboard and loading-spinner handling, image scaling and JPEG compression, relative-date
 * and money formatting, and intents for the store, the browser, the share sheet and notification
 * settings. Most methods are independent and keep no state between calls. The one mutable static
 * is the counter behind manualGenerateViewId. Several methods delegate to each other. The Integer
 * resource overloads of presentConfirmAlert and presentGeneralAlert resolve their strings and
 * forward to the String versions, which build a GeneralDialogFragment. presentSuccessMessage and
 * presentErrorAlert go through MyApplication's theme helper. getCompressedBitmapV2 loads an image
 * through FileUtils and hands it to compressedBitmap, which sizes it from getRealScreenSizeDp.
 * showWindowLoadingSpinner returns the overlay that is later passed to dismissLoadingSpinner.
 */
package com.melbevel.hebrew;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melbevel.hebrew.data.CompletionHandler;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.types.ShareContentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private static final String TAG = "InstaRabbi-Util";
    /**
     * Joda formatter in the default locale's medium date style, used by
     * shortTextDefaultTimelapseFormatDate for future dates and for dates older than yesterday.
     */
    public static final DateTimeFormatter shortDateFormatter = DateTimeFormat.mediumDate();

    /**
     * Prefixes each Crashlytics breadcrumb with the current user's uid, giving e.g.
     * "User#abc#opened chat", or with "User#Null" when the database or its current user is
     * missing.
     */
    public static void crashlyticsLog(DB realmDb, String message) {
        String s = "User#Null";
        if (realmDb != null && realmDb.getCurrentUser() != null) {
            s = "User#" + realmDb.getCurrentUser().uid;
        }
        FirebaseCrashlytics.getInstance().log(s + "#" + message);
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 for an
     * unknown name, and the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeightPx(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Takes the first character of up to numberOfIntials pieces, split on space, underscore, comma
     * or hyphen, and uppercases the result; a requested count below 1 is raised to 1.
     */
    public static String getInitial(String phrase, int numberOfIntials) {
        String initials = "";
        String[] arrayInput = phrase.split("[ _,-]");

        numberOfIntials = Math.max(numberOfIntials, 1);

        for (int i = 0; i < arrayInput.length && i < numberOfIntials; i++) {
           String s = arrayInput[i];
           // Each empty piece comes from doubled or leading separators and raises the limit by
           // one, so it doesn't use up a slot: "john  smith" with 2 splits to ["john", "",
           // "smith"], the empty piece lifts the limit to 3, and the result is "JS".
           if(s.isEmpty()) {
               numberOfIntials++;
           } else {
               initials += s.charAt(0);
           }
        }
        return initials.toUpperCase();
    }

    /**
     * Multiplies by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3, so 10 dp
     * gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
    /**
     * scaledDensity already includes the user's font scale, so at density 3.0 with a 1.1 font
     * setting, 10 sp gives 33 px.
     */
    public static float convertSpToPixels(Context context, float sps) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return sps * scale;
    }

    /**
     * This method converts density independent pixels to scale independent pixels.
     *
     * @param px      A value in dp unit which we need to convert into sp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent sp (scale independent pixels) equivalent to the dp value for the device
     */
    public static float convertDpToSp(float px, Context context) {
        // A null context yields 1 instead of a converted value.
        if(context == null){
            return 1;
        }
        // Converts dp to px by the density factor, then px to sp by dividing by scaledDensity. At
        // 480 dpi with scaledDensity 3.3, 10 dp is 30 px and about 9.09 sp; with a font scale of 1
        // the value comes back unchanged.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return px * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) / scale;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
     */
    public static float convertPixelsToDp(float px, Context mContext){
        return px / ((float) mContext.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Returns a two-item array: first the leading column of the matching CountryCodes entry, or ""
     * when none matches, then the SIM's ISO country code in uppercase.
     */
    public static String[] getLocaleCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercased so it compares with the table's second column regardless of how the SIM
        // reports the case.
        String countryCodeValue = tm.getSimCountryIso().toUpperCase(); // "IL"

        final String[] countryData = context.getResources().getStringArray(R.array.CountryCodes);
        String countryCode = "";

        for (String aCountryData : countryData) {
            // Each entry is read as comma-separated with at least two parts; the trimmed second
            // part is compared with the ISO code, and the first part of the first match is
            // returned.
            String[] split = aCountryData.split(",");
            if (split[1].trim().equals(countryCodeValue.trim())) {
                // Found a match.
                countryCode = split[0];
                break;
            }
        }

        return new String[]{countryCode, countryCodeValue};
    }

    public static boolean isStringEmpty(String string) {
        // Treats null, "" and the literal four-letter text "null" alike as empty.
        return string == null || string.isEmpty() || string.equals("null");
    }

    /**
     * Null-safe size that returns 0 for a null list; this overload is picked for ArrayList
     * arguments and the List one below for other lists.
     */
    public static int getListSize(ArrayList<?> list) {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public static int getListSize(List<?> objectList) {
        if (objectList == null) {
            return 0;
        } else {
            return objectList.size();
        }
    }

    /**
     * Only the length is checked: 8 to 16 characters inclusive passes whatever the characters are,
     * and a null number throws.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        boolean isValid = true;
        if (phoneNumber.length() < 8 || phoneNumber.length() > 16) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Shows a non-error prominent toast through MyApplication's theme helper; under any other
     * Application class nothing is shown.
     */
    public static void presentSuccessMessage(FragmentActivity activity, String message) {
        Application application = activity.getApplication();
        if (application instanceof MyApplication) {
            ((MyApplication) application).mThemeUtil.showProminentToast(message, activity, false);
        }
    }


    /**
     *
     * @param activity the activity you wish to present the UI
     * @param titleResourceId the resource id ( Example: R.strings.title)
     * @param messageResourceId the resource id ( Example: R.strings.title)
     * @param textConfirmResourceId the resource id ( Example: R.strings.title)
     * @param textCancelResourceId the resource id ( Example: R.strings.title)
     * @param onConfirm called after user confirmation (clicks ok)
     * @param onCancel called after user cancelation (clicks cancel)
     */
    public static void presentConfirmAlert(FragmentActivity activity,
                                    Integer titleResourceId,
                                    Integer messageResourceId,
                                    Integer textConfirmResourceId,
                                    Integer textCancelResourceId,
                                    CompletionHandler onConfirm,
                                    CompletionHandler onCancel) {

        // A null title or message id leaves that text null; the two button ids are unboxed for
        // getString and must not be null.
        String title = titleResourceId == null ? null : activity.getString(titleResourceId);
        String message = messageResourceId == null ? null : activity.getString(messageResourceId);
        String textConfirm = activity.getString(textConfirmResourceId);
        String textCancel = activity.getString(textCancelResourceId);
        presentConfirmAlert(activity, title, message, textConfirm, textCancel, onConfirm, onCancel);
    }

    public static void presentConfirmAlert(FragmentActivity activity, String title, String message, String confirm, String cancel, CompletionHandler confirmHandler, CompletionHandler cancelHandler) {

        // Builds a two-button confirm dialog and shows it under the tag "confirm_dialog".
        try {
            GeneralDialogFragment dialog = GeneralDialogFragment.createConfirmDialog(title, message, confirmHandler, cancelHandler, confirm, cancel);

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "confirm_dialog");
        } catch (IllegalStateException e) {
            // show() throws IllegalStateException once the activity has saved its instance state;
            // the dialog is then dropped instead of crashing the app.
            log("Can't show fragment on save instance state");
        }
    }

    /**
     * Resource-id form without a handler; the title id may be null, but the message id must not
     * be.
     */
    public static void presentGeneralAlert(FragmentActivity activity, Integer titleResourceId, Integer messageResourceId) {
        String title = titleResourceId == null ? null : activity.getString(titleResourceId);
        String message = activity.getString(messageResourceId);
        presentGeneralAlert(activity, title, message);
    }

    public static void presentGeneralAlert(FragmentActivity activity, String title, String message) {
        // Forwards with no completion handler, which ends in the six-argument version with an "OK"
        // button and system dismiss allowed.
        presentGeneralAlert(activity, title, message, null);
    }

    public static void presentGeneralAlert(FragmentActivity activity,
                                           Integer titleResourceId,
                                           Integer messageResourceId,
                                           CompletionHandler completionHandler) {

        // Same null rules as the two-id version, with the handler passed on.
        String title = titleResourceId == null ? null : activity.getString(titleResourceId);
        String message = activity.getString(messageResourceId);
        presentGeneralAlert(activity, title, message, completionHandler);
    }

    public static void presentGeneralAlert(FragmentActivity activity,
                                    String title,
                                    String message,
                                    String completeButtonMessage,
                                    boolean shouldAllowSystemDismiss,
                                    CompletionHandler completionHandler) {

        // Single-button message dialog, shown under the same tag as the confirm dialog.
        try {
            GeneralDialogFragment dialog = GeneralDialogFragment.createMessageDialog(title, message, completionHandler, completeButtonMessage);
            // When false, back presses and outside taps cannot close the dialog, so it closes only
            // through its own button.
            dialog.setCancelable(shouldAllowSystemDismiss);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "confirm_dialog");
        } catch (IllegalStateException e) {
            // Same dropped-dialog handling as presentConfirmAlert.
            log("Can't show fragment on save instance state");
        }
    }

    public static void presentGeneralAlert(FragmentActivity activity,
                                    String title,
                                    String message,
                                    CompletionHandler completionHandler) {

        // Supplies the default button text "OK" and allows system dismiss.
        Util.presentGeneralAlert(activity, title, message, "OK", true, completionHandler);
    }

    /**
     * Error variant of presentSuccessMessage: the same toast with its error flag set, again shown
     * only under MyApplication.
     */
    public static void presentErrorAlert(FragmentActivity activity, String message) {
        Application application = activity.getApplication();
        if (application instanceof MyApplication) {
            ((MyApplication) application).mThemeUtil.showProminentToast(message, activity, true);
        }
    }


    /**
     * JSONObject.get throws JSONException for a missing key, and that case returns defaultValue
     * instead.
     */
    public static Object getJsonValue(JSONObject obj, String key, Object defaultValue) {
        try {
            return obj.get(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static void presentErrorMessage(FragmentActivity activity, JSONObject data) {
        // Reads "message" through JSONUtil; when it is null, empty or the text "null", "Unknown
        // Error" is shown in its place.
        String message = JSONUtil.getString(data, "message");
        if (isStringEmpty(message)) {
            message = "Unknown Error";
        }
        presentErrorAlert(activity, message);
    }

    /**
     * Returns the LinearLayout view instance that will be used to dismiss
     * the loading spinner
     *
     * @param activity Activity context
     * @return LinearLayout instance if the layout could be inflated.
     */
    public static LinearLayout showWindowLoadingSpinner(Activity activity) {
        // Inflates the full-screen spinner layout and adds it on top of the activity's content
        // view. Any failure returns null, which dismissLoadingSpinner accepts.
        try {
            ViewGroup group = activity.findViewById(android.R.id.content);

            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with a null parent, so the match-parent layout params are set by hand
            // before the view is added.
            LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.spinner_full_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainLayout.setLayoutParams(params);

            group.addView(mainLayout);

            // Consuming every touch keeps taps from reaching the views under the overlay while it
            // is shown.
            mainLayout.setOnTouchListener((v, event) -> {
                return true;
            });

            return mainLayout;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same status-bar lookup as getStatusBarHeightPx, taking an Activity.
     */
    public static int getStatusBarHeight(Activity context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the platform navigation_bar_height dimen, or returns 0 when it isn't defined; this is
     * the resource value and does not say whether a bar is currently shown.
     */
    public static int getNavigationBarSizePx(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Takes the pixel size from getRealScreenSizePx and converts each side to dp, truncating: 1080
     * x 2340 px at 480 dpi gives 360 x 780 dp.
     */
    public static Point getRealScreenSizeDp(Activity context) {
        Point point = getRealScreenSizePx(context);

        point.x = (int) convertPixelsToDp(point.x, context);
        point.y = (int) convertPixelsToDp(point.y, context);

        return point;
    }

    public static Point getRealScreenSizePx(Activity context) {

        Point point = new Point();

        // From API 30 the window bounds are used minus the system bar insets, counted even while
        // the bars are hidden, which leaves the area between the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = context.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets

            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            int horizontalInsetsWidth = windowInsets.left + windowInsets.right;
            int verticalInsetsWidth = windowInsets.top + windowInsets.bottom;

            int savedWidth = metrics.getBounds().width() - horizontalInsetsWidth;
            int savedHeight = metrics.getBounds().height() - verticalInsetsWidth;

            point.x = savedWidth;
            point.y = savedHeight;

            return point;
        }

        // Before API 30 getRealSize reports the full display with the bars included, so the two
        // branches can give different sizes on the same screen.
        Display display =  ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRealSize(point);

        return point;

    }

    public static boolean isToday(DateTime date) {
        // A one-day Joda interval starting at today's midnight in the default zone; contains()
        // includes the start and excludes the end, so the next midnight is not today.
        Interval interval = new Interval(DateTime.now().withTimeAtStartOfDay(), Days.ONE);
        return interval.contains(date);
    }

    public static boolean isLast24Hrs(DateTime date) {
        // True when the date is less than 24 hours in the past, and also for any future date,
        // since the difference is then negative; 24*60*60*1000 is 86,400,000 and fits in an int.
        return DateTime.now().getMillis() - date.getMillis() < 24 * 60 * 60 * 1000;
    }

    public static String clearPhoneNumber(String text) {
        // Trims, strips leading zeros, then removes spaces: " 050 123 4567 " becomes "501234567".
        // Zeros after a leading space survive, because the zeros are stripped before the spaces:
        // "0 05" becomes "05".
        return text.trim().replaceAll("^[0]+", "").replaceAll(" ", "");
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;

        // Requires the whole text to match the platform's email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Hides the keyboard for whichever view has focus; nothing happens when the activity or the
     * focused view is null.
     */
    public static void dismissKeyboard(Activity activity) {

        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the keyboard using the given view's window token and silently skips when either
     * argument is null.
     */
    public static void dismissKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openSoftKeyboard(Context context, EditText view) {
        // Focus is requested first because showSoftInput works on the focused view; SHOW_IMPLICIT
        // lets the system decline to open the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Removes the overlay from showWindowLoadingSpinner and ignores null. An overlay already
     * removed has no parent and the call then throws, so each overlay must be dismissed only once.
     */
    public static void dismissLoadingSpinner(LinearLayout mainLayout) {
        if (mainLayout != null) {
            ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
        }
    }

    /**
     * Unlike the two Activity versions, this one checks neither argument for null.
     */
    public static void dismissKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void focusOnView(View view, Activity activity) {
        // Sets the window's soft input mode to always visible only when the view actually took
        // focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static int boolToInt(Boolean bool) {
        // Boolean.compareTo(false) gives 1 for true and 0 for false; a null argument throws on the
        // call.
        return bool.compareTo(false);
    }

    public static void log(Object object) {
    }

    /**
     * Attaches a keyboard-hiding touch listener to the view and, when setupChildren is true, to
     * every descendant depth first; each view's existing touch listener is replaced.
     */
    public static void setupKeyboardDismissibleRootView(Activity activity, View view, boolean setupChildren) {
        // Set up touch listener to hide keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.dismissKeyboard(activity);
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });

        //If a layout  container, iterate over children and seed recursion.
        if (setupChildren && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupKeyboardDismissibleRootView(activity, innerView, setupChildren);
            }
        }
    }

    /**
     * Lays the view out at the given size and draws it into a new ARGB_8888 bitmap; width and
     * height must be positive or createBitmap throws.
     */
    public static Bitmap getScreenshotOfView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // layout() changes the view's real bounds, so a view already on screen is left at 0,0 with
        // this size.
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    public static Bitmap getScreenshotOfView(View v) {
        // Uses the view's current size, so a view that hasn't been laid out yet (0 x 0) makes
        // createBitmap throw.
        return getScreenshotOfView(v, v.getWidth(), v.getHeight());
    }


    /**
     * Loads the image with its orientation corrected by FileUtils, then compresses it through
     * compressedBitmap; returns null when no bitmap comes back.
     */
    public static ByteArrayOutputStream getCompressedBitmapV2(Activity context, String imagePath, int imageQuality) {

        Bitmap bitmap;
        if (new File(imagePath).exists()) {
            bitmap = FileUtils.getFixedImageOrientation(context, null, imagePath);
        } else {
            // Check if the path exists as the Uri resource
            Uri imageUri = Uri.parse(imagePath);
            bitmap = FileUtils.getFixedImageOrientation(context, imageUri, null);
        }

        if(bitmap == null){
            return null;
        }

        return compressedBitmap(context, bitmap, imageQuality);
    }
    public static ByteArrayOutputStream getCompressedBitmapV2(Activity context, Uri imageUri, int imageQuality) {

        // Uri form of the loader above, with the same null result when loading fails.
        Bitmap bitmap = FileUtils.getFixedImageOrientation(context, imageUri, null);

        if(bitmap == null){
            return null;
        }

        return compressedBitmap(context, bitmap, imageQuality);
    }

    /**
     * The limits are twice the screen size in dp, used directly as pixel counts: a 360 x 780 dp
     * screen gives a 720 x 1560 px box.
     */
    public static ByteArrayOutputStream compressedBitmap(Activity context, Bitmap bitmap, int imageQuality) {
        // Scale down to at most twice the screen size in dp, keeping the aspect ratio
        Point point = Util.getRealScreenSizeDp(context);
        final float MAX_PIXEL_WIDTH = (float) point.x * 2;
        final float MAX_PIXEL_HIGHT = (float)point.y * 2;

        int sWidth = (int) MAX_PIXEL_WIDTH;
        int sHeight = (int) MAX_PIXEL_HIGHT;

        float iWidth = bitmap.getWidth();
        float iHeight = bitmap.getHeight();

        // widthRatio is the image's aspect ratio and pxWidthRatio is the box's; comparing them
        // tells which side reaches its limit first.
        float widthRatio = iWidth / iHeight;

        float pxWidthRatio = MAX_PIXEL_WIDTH / MAX_PIXEL_HIGHT;

        // An image that fits inside the box on both sides keeps its full size and is only
        // compressed.
        if (iHeight > MAX_PIXEL_HIGHT || iWidth > MAX_PIXEL_WIDTH) {
            boolean shouldResizeHeight = widthRatio < pxWidthRatio;
            boolean shouldResizeWidth = widthRatio > pxWidthRatio;

            // Relatively taller than the box: the height is pinned to the box and the width
            // scaled. With the 720 x 1560 box, a 1500 x 4000 image (0.375 < 0.46) gets multiplier
            // 0.39 and becomes 585 x 1560.
            if (shouldResizeHeight) {
                float multiplier = MAX_PIXEL_HIGHT / iHeight;
                sWidth = (int) (multiplier * iWidth);
            }else if (shouldResizeWidth) {
                float multiplier = MAX_PIXEL_WIDTH / iWidth;
                sHeight = (int) (multiplier * iHeight);
            }

            // With equal aspect ratios neither branch runs and the box size itself is used, which
            // keeps the ratio; the positive check skips scaling when a side truncated to 0.
            if (sWidth > 0 && sHeight > 0) {
                //Scale the image using new width and height
                bitmap = Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, true);
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality is passed straight to JPEG compression, which expects a value from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, stream);
        return stream;
    }



    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw Image size
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions that falls in the requested size.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Shared counter for manualGenerateViewId, starting at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Lock-free id source: it reads the counter, computes the next value and retries if another
     * thread changed the counter in between. It returns 1 up to 0x00FFFFFF and then wraps back to
     * 1.
     */
    public static int manualGenerateViewId(){
        while (true) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int generateViewId() {
        // Delegates to the platform's own id generator.
        return View.generateViewId();
    }

    /**
     * Generic wrapper, so the caller's target type chooses T; a view of the wrong type fails with
     * ClassCastException at the assignment.
     */
    public static <T extends View> T findViewByID(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T findViewByID(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static boolean isFloating(Resources.Theme theme) {
        // Reads windowIsFloating from the theme, defaulting to false when unset, and recycles the
        // TypedArray as the platform requires.
        TypedArray a = theme.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating
        });
        boolean isFloating = a.getBoolean(0, false);
        a.recycle();
        return isFloating;
    }

    public static boolean isEqual(Object a, Object b){
        // Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
        return ((a == null && b == null) || (a != null && b != null && a.equals(b)));
    }

    /**
     * Splits on single spaces and keeps only non-blank words, so "a  b " gives ["a", "b"]; null,
     * "" and "null" give an empty array.
     */
    public static String[] getCleanKeywords(String text) {
        if (isStringEmpty(text)) {
            return new String[0];
        }
        String[] words = text.split(" ");
        List<String> keywords = new ArrayList<>();
        for (String word : words) {
            String keyword = word.trim();
            if (!keyword.isEmpty()) {
                keywords.add(keyword);
            }
        }
        if (!keywords.isEmpty()) {
            return keywords.toArray(new String[keywords.size()]);
        }
        return new String[0];
    }

    public static boolean isTablet(Context context) {
        try {
            // Compute screen size
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Works out the physical width and height in inches as pixels over dots per inch, then
            // compares the diagonal with 6: 1200 x 1920 px at 320 dpi is 3.75 x 6 inches, about
            // 7.07, so the result is true.
            float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // Tablet devices should have a screen size of at least 6 inches
            return size >= 6;
        } catch(Throwable t) {
            log("Failed to compute screen size"  + t.toString());
            // Any failure while measuring counts as not a tablet.
            return false;
        }
    }

    /**
     * Opens the app's store page through the market: scheme and falls back to the web address
     * through openURL when no app handles it.
     */
    public static void openPlayStore(FragmentActivity activity) {
        final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object

        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store is opened in a new, cleared task, and NO_HISTORY drops it from the back stack
        // once the user leaves it.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;

        intent.addFlags(flags);
        PackageManager packageManager = activity.getPackageManager();
        // resolveActivity returns null when no installed app accepts the intent; startActivity
        // would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent);
        } else {
            // This error text is what openURL shows if no browser accepts the web link either.
            Util.openURL(activity, "https://play.google.com/store/apps/details?id=" + appPackageName, packageManager, "Android Play Store or Web Browser not found.");
        }


    }

    /**
     * open URL in android default browser
     * without this code open URL in webview
     *
     * @param activity the activity
     * @param url      typically HTTP URL but here open in browser
     */
    public static void openURL(FragmentActivity activity, String url) {
        openURL(activity, url, activity.getPackageManager(), "Can't open link " + url);
    }

    /**
     * Same resolve-then-start pattern with NEW_DOCUMENT added; when nothing handles the URL, the
     * given message is shown as an error toast.
     */
    public static void openURL(FragmentActivity activity, String url, PackageManager packageManager, String errorMessage) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        intent.addFlags(flags);
        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent);
        } else {
            Util.presentErrorAlert(activity, errorMessage);
        }
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper; null compares unequal to the main looper,
        // so the result is false.
        Looper looper = Looper.myLooper();
        return looper == Looper.getMainLooper();
    }

    public static int getAppVersionCode() {
        // Build-time constant from the generated BuildConfig.
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Resolves the theme attribute and reads its resourceId. The attribute must point at a color
     * resource, since a literal color leaves resourceId at 0 and getColor then throws.
     */
    public static int getColorAttribute(Context context, int colorAttributeRef) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(colorAttributeRef, typedValue, true);
        int colorRef = typedValue.resourceId;
        return ContextCompat.getColor(context, colorRef);
    }

    public static boolean isYesterday(DateTime d) {
        // Truncates both dates to midnight and compares the instants, so any time during yesterday
        // in the default zone matches.
        DateTime yesterday = new DateTime().withTimeAtStartOfDay().minusDays(1);
        return d.withTimeAtStartOfDay().isEqual(yesterday);
    }

    /**
     * Relative label for a timestamp: "now", minutes or hours ago within a day, "yesterday",
     * otherwise the medium date; a null date gives "".
     */
    public static String shortTextDefaultTimelapseFormatDate(Context context, DateTime date) {
        if (date == null) {
            return "";
        }

        long now = DateTime.now().getMillis();
        long difference = (now - date.getMillis()) / 1000; //Diff in Seconds

        // Hours are rounded, not floored: 89 minutes is 1.48 hours and reads "an hour ago", 90
        // minutes gives 2 hours ago, and 23 hours 40 minutes rounds to 24 and goes on to the
        // yesterday check.
        long diffInHours = Math.round(difference/3600D);
        // Math.round rounds halves upward, so up to 30 minutes in the future still rounds to 0
        // hours and gives "now"; only later times reach this branch.
        if (diffInHours < 0) {
            // Date in the future, return default date
            return shortDateFormatter.print(date);
        } else if (diffInHours < 24) {
            if (diffInHours < 1) {
                // Minutes are rounded the same way: under 30 seconds is "now", 30 to 89 seconds is
                // "a minute ago", and 90 seconds becomes 2 minutes.
                long diffInMins = Math.round(difference/60D);
                if (diffInMins < 1) {
                    return context.getString(R.string.now);
                } else if (diffInMins == 1) {
                    return context.getString(R.string.aMinuteAgo);
                } else {
                    return context.getString(R.string.minutesAgo, diffInMins);
                }
            } else if (diffInHours == 1) {
                return context.getString(R.string.anHourAgo);
            } else {
                return context.getString(R.string.hoursAgo, diffInHours);
            }

        } else if (Util.isYesterday(date)) {
            // Reached after about a day; "yesterday" is used only when the date falls on the
            // previous calendar day, and anything older prints as a date.
            return context.getString(R.string.yesterday);
        } else {
            return shortDateFormatter.print(date);
        }
    }


    /**
     * Shorthand for makeSentence without a question mark.
     */
    static String makeSentence(String summaryRaw) {
        return makeSentence(summaryRaw, false);
    }
    /**
     * Trims the text and uppercases its first character. With appendQuestionMark, a "?" is added
     * unless the text already ends in "?" or ".": "how are you" gives "How are you?", and "ok."
     * stays "Ok.".
     */
    static String makeSentence(String summaryRaw, boolean appendQuestionMark) {
        String summary = summaryRaw.trim();

        //Capitalize first letter
        if (summary.length() != 0) {
            summary = summary.substring(0, 1).toUpperCase() + summary.substring(1);

            if (appendQuestionMark) {
                String lastPeriod = summary.substring(summary.length() - 1);
                if (lastPeriod.equals("?") || lastPeriod.equals(".")) {
                    appendQuestionMark = false;
                } else {
                    appendQuestionMark = true;
                }
            }

        }

        // Empty or all-space input skips the checks above, so with the flag set it comes back as
        // just "?".
        if (appendQuestionMark) {
            // Finish with a question mark
            summary += "?";
        }
        return summary;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name in the app package; 0 is also
     * returned on any exception.
     */
    public static int getDrawableResourceId(Activity activity, String imageName) {
        try {
            Resources resources = activity.getResources();
            return resources.getIdentifier(imageName, "drawable", activity.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Resizes to fraction times the intrinsic size without filtering, so 200 x 100 at 0.5 gives
     * 100 x 50. A null drawable gives null, and a side that rounds to 0 makes createScaledBitmap
     * throw.
     */
    public static BitmapDrawable scaleImage(BitmapDrawable drawable, float fraction, Resources resources) {

        if (drawable == null) {
            return null;
        }

        Bitmap b = drawable.getBitmap();
        int sizeX = Math.round(drawable.getIntrinsicWidth() * fraction);
        int sizeY = Math.round(drawable.getIntrinsicHeight() * fraction);
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, sizeX, sizeY, false);

        return new BitmapDrawable(resources, bitmapResized);
    }

    /**
     * Recursively unwraps ContextWrapper base contexts until an Activity turns up, returning null
     * when the chain ends elsewhere.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    /**
     * Null-safe unboxing with a default chosen by the caller.
     */
    public static boolean isTrue(Boolean applyNow, boolean valueDefault) {
        if (applyNow == null) {
            return valueDefault;
        }
        return applyNow;
    }

    /**
     * Reads OpenableColumns.SIZE, in bytes, from the first row of the provider's result; a null
     * cursor gives 0.
     */
    public static float getImageSize(Context context, Uri uri) {
        Cursor returnCursor =
                context.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor == null) {
            return 0;
        }
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and get the data.
         */
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // The cursor must be moved to its first row before reading; the method relies on that row
        // existing and on the provider reporting a SIZE column.
        returnCursor.moveToFirst();

        float sizeInBytes = returnCursor.getLong(sizeIndex);
        returnCursor.close();
        return  sizeInBytes;
    }

    /**
     * Short badge text: 999 stays "999", 1500 becomes "1k" and 2,500,000 becomes "2m". Values are
     * floored, never rounded up, and a null count throws on unboxing.
     */
    public static String getBadgeString(Integer pinnedSize) {
        int number = pinnedSize;
        String multiplier = "";

        if (number >= 1000000) {
            multiplier = "m";
            number = (int) Math.floor(number / 1000000D);
        } else if (number >= 1000) {
            multiplier = "k";
            number = (int) Math.floor(number / 1000D);
        }

        return number + multiplier;
    }

    /**
     * Opens the system share sheet with the app's share text; picking a target fires
     * ChooserBroadcastReceiver with shareContentType APP and empty data.
     */
    public static void shareApp(Activity context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String subject = context.getString(R.string.shareInstaRabbiWithFriendsAndFamily);
        String message = context.getString(R.string.CheckOutThisGreatApp);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        sharingIntent.setType("text/plain");
        Intent receiver = new Intent(context, ChooserBroadcastReceiver.class);
        receiver.putExtra("shareContentType", ShareContentType.APP.value);
        receiver.putExtra("data", "");
        // FLAG_MUTABLE lets the system add the chosen component to the broadcast;
        // FLAG_UPDATE_CURRENT refreshes the extras on the reused request code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Intent chooser = Intent.createChooser(sharingIntent, subject, pendingIntent.getIntentSender());
        context.startActivity(chooser);
    }

    public static Uri getDrawableImageUri(Context context, int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(id)
                + '/' + context.getResources().getResourceTypeName(id) + '/'
                + context.getResources().getResourceEntryName(id)
        );
    }

    /**
     * A null input gives an empty Spanned instead of throwing; flag 0 selects the legacy HTML
     * mode.
     */
    public static Spanned fromHtml(String html){
        if (html == null) {
            return new SpannableString("");
        } else {
            return Html.fromHtml(html, 0);
        }
    }

    public static boolean stringContainsAnchorTag(String text) {
        if (Util.isStringEmpty(text)) {
            return false;
        }
        // Case-insensitive check for the exact text "<a href=" with one space, so other spacing or
        // attribute orders are not found.
        return text.toUpperCase().contains("<A HREF=");
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Before API 26 there are no channels, so only the app-wide switch counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        // Any single channel turned off (IMPORTANCE_NONE) makes the result false; an app with no
        // channels gets true.
        for (NotificationChannel notificationChannel : notificationChannels) {
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
               return false;
            }
        }
        return true;
    }


    /**
     * Opens the app's notification settings screen; before API 26 the package name and uid are
     * added as plain extras.
     */
    public static void openSettings(Activity activity) {
        final Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        activity.startActivity(intent);
    }

    /**
     * Shows an amount in cents with the shekel sign, dropping decimals when the value is whole:
     * 1500 gives "₪15" and 1550 gives "₪15.50". Formatting uses the default locale.
     */
    public static String formatAmountCent(int amount) {
        double v = amount / 100D;

        if ((v % 1) == 0) {
            // integer
            return String.format("₪%d", (int) v);
        } else {
            // Float
            return String.format("₪%.02f", v);
        }
    }

    public static String printMoney(String currencySign, float number) {
        // Locale.ENGLISH fixes the digits and the "." separator whatever the device locale; whole
        // values print without decimals and others with two, so 12.5 gives "12.50" after the sign.
        if ((number % 1) == 0) {
            // integer
            return String.format(Locale.ENGLISH, "%s%d", currencySign, (int) number);
        } else {
            // Float
            return String.format(Locale.ENGLISH, "%s%.02f", currencySign, number);
        }

    }
    public static DateTime getDateTimeFromSeconds(double time) {
        // Converts seconds to milliseconds and truncates anything below a millisecond, so 1.5
        // gives 1500 ms.
        Date date = new Date((long) (time * 1000d));
        return new DateTime(date);
    }

    /**
     * Parses each string and skips any that aren't integers; it returns null rather than an empty
     * array when none parse, so callers must check for null.
     */
    public static Integer[] convertToIntArray(String[] strArray) {
        List<Integer> intArray = new ArrayList<>();
        for (String str : strArray) {
            try {
                Integer arrayEntry = Integer.parseInt(str);
                intArray.add(arrayEntry);
            } catch (Exception e) {
                /* Don't parse it, ignore */
            }
        }

        if (intArray.size() > 0) {
            return intArray.toArray(new Integer[intArray.size()]);
        } else {
            return null;
        }
    }


    /**
     * Encodes the boolean as "1" or "0".
     */
    public static String stringBoolean(boolean boolValue) {

        if (boolValue) {
            return "1";
        } else {
            return "0";
        }
    }
}
