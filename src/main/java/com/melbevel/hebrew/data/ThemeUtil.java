/*
 * Holds the app's light or dark decision and derives colours, drawable names, date text and toasts
 * from it. reloadMode() caches isDarkMode from MySettings and the system configuration. The colour
 * and drawable helpers pick the light or dark resource from that cache, so it must be reloaded
 * after either source changes. The static attachment sizes are copied from
 * RespondRecyclerViewAdapter and stay 0 until calculateImageAttachmentOneRowHeight has run.
 */
package com.melbevel.hebrew.data;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.types.DarkThemeOption;
import com.melbevel.hebrew.main.answer_list.RespondRecyclerViewAdapter;

import org.joda.time.DateTime;

public class ThemeUtil {

    //==========================================================================
    //////// MARK: - ThemeUtil - Image attachment rows

    public static int kImageAttachmentOneRowHeightPx = 0;
    public static int kImageAttachmentCellSpacingPx = 0;
    public static int kImageAttachmentCellDimensionPx = 0;

    // The sizes are computed by RespondRecyclerViewAdapter; they are kept here for the other screens
    public static void calculateImageAttachmentOneRowHeight(Activity activity) {

        // The adapter computes its static sizes first; the three copies below are only valid after
        // this call.
        RespondRecyclerViewAdapter.calculateImageAttachmentOneRowHeight(activity);
        kImageAttachmentOneRowHeightPx = RespondRecyclerViewAdapter.kImageAttachmentOneRowHeightPx;
        kImageAttachmentCellSpacingPx = RespondRecyclerViewAdapter.kImageAttachmentCellSpacingPx;
        kImageAttachmentCellDimensionPx = RespondRecyclerViewAdapter.kImageAttachmentCellDimensionPx;

    }

    //==========================================================================
    //////// MARK: - ThemeUtil - Variables

    private static final int kToastDurationMs = 3500;

    private final MyApplication mApplication;
    public DarkThemeOption mDarkThemeOption;
    /**
     * This is the cached result of reloadMode(), read by color() and themedDrawableName().
     */
    public boolean isDarkMode;

    //==========================================================================
    //////// MARK: - ThemeUtil - Constructor

    public ThemeUtil(MyApplication application) {

        mApplication = application;
        // mApplication must be set before reloadMode(), which reads mSettings through it;
        // MyApplication creates mSettings before ThemeUtil.
        reloadMode();

    }

    // Dark mode: the user's option (MySettings), or the system's night mode when the option is SYSTEM
    public void reloadMode() {

        mDarkThemeOption = mApplication.mSettings.getDarkThemeOption();

        if (mDarkThemeOption == DarkThemeOption.SYSTEM) {
            // The mask keeps only the night bits of uiMode, so NIGHT_NO and NIGHT_UNDEFINED both
            // give light mode.
            int nightMode = mApplication.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = (nightMode == Configuration.UI_MODE_NIGHT_YES);
        } else {
            // Any option other than DARK and SYSTEM gives light mode.
            isDarkMode = (mDarkThemeOption == DarkThemeOption.DARK);
        }

    }

    //==========================================================================
    //////// MARK: - ThemeUtil - Colors (a color resource id, or with resolved the color itself)

    private int color(int lightColorId, int darkColorId, boolean resolved) {

        // With resolved false the resource id itself comes back; with true, ContextCompat turns it
        // into an ARGB colour int.
        int colorId = isDarkMode ? darkColorId : lightColorId;
        return resolved ? ContextCompat.getColor(mApplication, colorId) : colorId;

    }

    public int baseBackgroundColor(boolean resolved) {
        return color(R.color.baseBackgroundColor, R.color.baseBackgroundColorDark, resolved);
    }

    public int baseTextColor(boolean resolved) {
        return color(R.color.baseTextColor, R.color.baseTextColorDark, resolved);
    }

    public int baseTextColorGray(boolean resolved) {
        return color(R.color.baseTextColorGray, R.color.baseTextColorGrayDark, resolved);
    }

    public int highlightBaseBackgroundColor(boolean resolved) {
        return color(R.color.highlightBaseBackgroundColor, R.color.highlightBaseBackgroundColorDark, resolved);
    }

    public int colorControlHighlight() {
        // The same colour is used in both modes; no dark variant is picked here.
        return ContextCompat.getColor(mApplication, R.color.colorControlHighlight);
    }

    public int editTextBackgroundDrawable() {
        return R.drawable.edit_text_background;
    }

    public int editTextBackgroundErrorDrawable() {
        return R.drawable.edit_text_background_error;
    }

    //==========================================================================
    //////// MARK: - ThemeUtil - Drawables

    public String themedDrawableName(String name) {
        // In dark mode "icon" becomes "icon_dark", so each themed drawable needs a resource with
        // that suffix.
        return isDarkMode ? name + "_dark" : name;
    }

    public int getDrawableResourceId(Activity activity, String imageName) {
        // The name is resolved after the dark suffix, if any, has been applied.
        return Util.getDrawableResourceId(activity, themedDrawableName(imageName));
    }

    //==========================================================================
    //////// MARK: - ThemeUtil - Dates

    public void updateDateTV(DateTime date, TextView textView) {
        // Formatting uses the view's own context for its resources.
        textView.setText(Util.shortTextDefaultTimelapseFormatDate(textView.getContext(), date));
    }

    //==========================================================================
    //////// MARK: - ThemeUtil - Prominent toast

    public void showProminentToast(String message, Activity activity, boolean isError) {
        // This overload passes no userInfo and no dismissal callback.
        showProminentToast(message, activity, isError, null, null);
    }

    // A toast across the top of the screen (layout toast_prominent; my_toast for errors);
    // onDismiss gets (true, userInfo) once it has gone
    public void showProminentToast(String message, Activity activity, boolean isError, Object userInfo, CompletionHandler onDismiss) {

        View view;
        if (isError) {
            // Error and normal toasts use different layouts and text ids; inflating from the
            // activity applies the activity's theme.
            view = activity.getLayoutInflater().inflate(R.layout.my_toast, null);
            ((TextView) view.findViewById(R.id.my_toast_text)).setText(message);
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.toast_prominent, null);
            ((TextView) view.findViewById(R.id.toast_prominent_tv)).setText(message);
        }

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // Pins the toast to the top and stretches it to the screen's full width.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();

        if (onDismiss != null) {
            // The callback is driven by this 3500 ms timer on the main thread, the length Android
            // gives LENGTH_LONG, and not by the toast itself.
            new Handler(Looper.getMainLooper()).postDelayed(() -> onDismiss.handle(true, userInfo), kToastDurationMs);
        }

    }
}
