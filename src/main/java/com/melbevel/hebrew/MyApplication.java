package com.melbevel.hebrew;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.WebAPI;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application {

    private static boolean activityVisible;

    public MySettings mSettings;
    public DB mDb;
    public WebAPI mWebAPI;
    public ThemeUtil mThemeUtil;

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase reads its options from the string resources google_app_id, google_api_key, ...
        FirebaseApp.initializeApp(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ViewPump.init(ViewPump.builder().build());

        // DB reads mSettings; WebAPI reads mDb; ThemeUtil reads mSettings
        mSettings = new MySettings(this);
        mDb = new DB(this);
        mWebAPI = new WebAPI(this);
        mThemeUtil = new ThemeUtil(this);
    }

    //==========================================================================
    //////// MARK: - MyApplication - Activity visibility

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    //==========================================================================
    //////// MARK: - MyApplication - "My questions" badge

    // Stores the badge count (0 when reset) and shows it on the tab bar.
    // DB's constructor calls this (through logout) before mDb is set: there is nothing to store then.
    public void updateBadgeNumber(Activity activity, int badgeNumber, boolean reset) {
        if (mDb == null) {
            return;
        }

        mDb.miscShared.setMyQuestionsBadgeCount(reset ? 0 : badgeNumber);

        if (activity instanceof MainTabBarActivity) {
            ((MainTabBarActivity) activity).refreshMyQuestionsBadge();
        }
    }
}
