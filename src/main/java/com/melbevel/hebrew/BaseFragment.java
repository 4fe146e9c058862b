/*
 * On attach to an activity, copies the shared DB, settings, theme helper and web API from
 * MyApplication and colors the window's status bar to match. It also records whether the fragment
 * is between onResume and onPause, in isActive.
 */
package com.melbevel.hebrew;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.WebAPI;

public class BaseFragment extends Fragment {
    public boolean isActive = false;
    /**
     * Read during onAttach, so it must be set before the fragment attaches to have any effect.
     * When set, the bar uses the primary color with light icons.
     */
    public boolean blueStatusBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.initWithActivity(activity);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    private void initWithActivity(Activity activity) {
        if (activity.getApplication() instanceof MyApplication) {
            MyApplication application = (MyApplication) activity.getApplication();
            this.mWebAPI = application.mWebAPI;
            this.mDb = application.mDb;
            this.mThemeUtil = application.mThemeUtil;
            this.mSettings = application.mSettings;

            // A blue bar uses the primary color; otherwise the bar uses the theme's base
            // background.
            int colorId = this.blueStatusBar? R.color.colorPrimary : mThemeUtil.baseBackgroundColor(false);

            Window window = activity.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));

            // Dark icons are used only on a light, non-blue bar; dark mode or the blue bar keeps
            // light icons.
            boolean lightStatusBars = !this.mThemeUtil.isDarkMode && !this.blueStatusBar;
            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            windowInsetsController.setAppearanceLightStatusBars(lightStatusBars);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isActive = true;
    }

    /**
     * These stay null if the application is not MyApplication, because initWithActivity skips the
     * assignment in that case.
     */
    protected DB mDb;
    protected MySettings mSettings;
    protected ThemeUtil mThemeUtil;
    protected WebAPI mWebAPI;

    protected <T extends View> T mFindViewById(View view, int id) {
        return view.findViewById(id);
    }
}
