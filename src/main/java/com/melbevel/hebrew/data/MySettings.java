/*
 * Wraps the app's private SharedPreferences file with typed setters and getters, and caches some
 * values in public fields. The constructor runs first: it opens the file, builds the UTC formatter
 * used for stored dates, loads the text size choice and preferred protocol into fields, and saves
 * the install date on first launch. Setters for cached values update both the stored entry and the
 * field, and setFontSize reads only the cached fields when sizing a TextView.
 */
package com.melbevel.hebrew.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.types.CustomFontSizeType;
import com.melbevel.hebrew.data.types.DarkThemeOption;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MySettings {


    //==========================================================================
    //////// MARK: - Settings - Macros

    public static final String kApp_SharedPreferencesName = "MyPreferences";
    private static final String kUD_CurrentUserKey = "CurrentUserId";
    private static final String kApp_InstallDate = "AppInstallDate";
    private static final String kApp_ThemeUtilDarkThemeOption = "ThemeUtilDarkThemeOption";
    private static final String kApp_TextSizeIsCustom = "ThemeUtilTextSizeIsCustom";
    private static final String kApp_TextSizeCustomType = "ThemeUtilTextSizeCustomType";
    /**
     * Public, so the device token key can be read from the file without going through this class.
     */
    public final static String kApp_DeviceTokenKey = "DeviceToken";
    private final static String kApp_CachePreferredProtocol = "AppCachePreferredProtocol";

    //==========================================================================
    //////// MARK: - Settings - Variable Misc

    public SharedPreferences preferences;
    /**
     * Dates are written and read in the fixed "yyyy-MM-dd HH:mm:ss" pattern in UTC, so stored
     * dates keep only whole seconds.
     */
    public final DateTimeFormatter serverDateFormatter;
    /**
     * Copies of stored values, loaded once in the constructor; only the matching setters keep them
     * in step with the file.
     */
    public boolean textSizeIsCustom;
    public CustomFontSizeType textSizeCustomType;
    public String preferredProtocol;

    //==========================================================================
    //////// MARK: - Settings - Constructor

    public MySettings(MyApplication app) {

        preferences = app
                .getSharedPreferences(kApp_SharedPreferencesName, Context.MODE_PRIVATE);

        // Fixed to UTC, so setDate and getDate round-trip the same instant whatever the device
        // time zone.
        serverDateFormatter =
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                        .withZoneUTC();

        textSizeIsCustom = preferences.getBoolean(kApp_TextSizeIsCustom, false);
        // Falls back to Medium's integer value when no size type has been stored.
        textSizeCustomType = CustomFontSizeType
                .fromInt(preferences.getInt(kApp_TextSizeCustomType,
                        CustomFontSizeType.Medium.value));

        // Saves the current time only when no install date exists, so the first launch's date is
        // kept on later launches.
        if (getInstallDate() == null) {
            setInstallDate(DateTime.now());
        }

        // Defaults to "https" until a protocol is saved.
        preferredProtocol = preferences.getString(kApp_CachePreferredProtocol, "https");
        Util.log("Init protocol " + preferredProtocol);

    }

    //==========================================================================
    //////// MARK: - Settings - Setters

    public void setDate(String key, DateTime dateTime) {

        // Converts to UTC before printing, so the stored string matches the formatter's zone.
        // Milliseconds are dropped, so 10:15:30.750 is saved as 10:15:30.
        DateTime inUTC = dateTime.withZone(DateTimeZone.UTC);
        String dateString = serverDateFormatter.print(inUTC);
        setString(key, dateString);

    }

    //==========================================================================
    //////// MARK: - Settings - Getters
    
    public DateTime getDate(String key) {
        
        // Returns null when the key is absent; parseDateTime gives a UTC DateTime for strings in
        // the stored pattern.
        String s = preferences.getString(key, null);
        if (s == null) { return null; }
        return serverDateFormatter.parseDateTime(s);
        
    }
    
    //==========================================================================
    //////// MARK: - Settings - Setters

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Returns the stored float, or defaultValue when the key is absent.
     */
    public Float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //==========================================================================
    //////// MARK: - Settings - CurrentUid

    public int getCurrentUid() {
        // Returns -1 when no user id has been stored.
        return preferences.getInt(kUD_CurrentUserKey, -1);
    }

    public void setCurrentUid(int uid) {
        setInt(kUD_CurrentUserKey, uid);
    }

    //==========================================================================
    //////// MARK: - Settings - kApp_DeviceTokenKey

    public String getDeviceToken() {
        // Returns an empty string when no token has been stored.
        return preferences.getString(kApp_DeviceTokenKey, "");
    }

    public void setDeviceToken(String deviceToken) {
        setString(kApp_DeviceTokenKey, deviceToken);
    }

    //==========================================================================
    //////// MARK: - Settings - InstallDate

    public void setInstallDate(DateTime installDate) {
        setDate(kApp_InstallDate, installDate);
    }

    public DateTime getInstallDate() {
        return getDate(kApp_InstallDate);
    }

    //==========================================================================
    //////// MARK: - Settings - kApp_CachePreferredProtocol

    public void setPreferredProtocol(String preferredProtocol) {
        // Updates the cached field first and then the stored entry, so both hold the new value.
        this.preferredProtocol = preferredProtocol;
        setString(kApp_CachePreferredProtocol, preferredProtocol);
    }

    public void switchPreferredProtocol() {

        // Picks "http" when the current value passes the emptiness check and is not "http".
        // Otherwise, including when it is already "http", it uses Config.securedProtocol. For
        // example, "https" becomes "http", and "http" becomes Config.securedProtocol.
        if (!Util.isStringEmpty(preferredProtocol)
                && !preferredProtocol.equals("http")) {
            setPreferredProtocol("http");
            Util.log("Using HTTP");
        }
        else {
            setPreferredProtocol(Config.securedProtocol);
            Util.log("Using HTTPS");
        }

    }

    //==========================================================================
    //////// MARK: - Settings - DarkThemeOption

    public DarkThemeOption getDarkThemeOption() {

        int defaultOption;
        // On Android 10 (API 29) and later the default follows the system theme; older versions
        // default to the light theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            defaultOption = DarkThemeOption.SYSTEM.value;
        } else {
            defaultOption = DarkThemeOption.LIGHT.value;
        }

        // The stored integer, or the default chosen above, is mapped back through
        // DarkThemeOption.fromInt.
        return DarkThemeOption.fromInt(preferences.getInt(kApp_ThemeUtilDarkThemeOption, defaultOption));

    }

    public void setDarkThemOption(DarkThemeOption darkThemeOption) {

        // Stores the option's integer value, which getDarkThemeOption reads back.
        setInt(kApp_ThemeUtilDarkThemeOption, darkThemeOption.value);

    }

    //==========================================================================
    //////// MARK: - Settings - textSizeIsCustom

    public void setTextSizeIsCustom(boolean textSizeIsCustom) {

        // Persists the flag and then refreshes the cached field that setFontSize reads.
        setBoolean(kApp_TextSizeIsCustom, textSizeIsCustom);
        this.textSizeIsCustom = textSizeIsCustom;

    }

    //==========================================================================
    //////// MARK: - Settings - textSizeCustomType

    public void setTextSizeCustomType(CustomFontSizeType customType) {

        // Stores the type's integer value, which the constructor maps back with fromInt on the
        // next launch.
        setInt(kApp_TextSizeCustomType, customType.value);
        this.textSizeCustomType = customType;

    }

    //==========================================================================
    //////// MARK: - Settings - setFontSize

    public void setFontSize(TextView textView) {

        // A custom size is set in dp, which does not follow the system font scale; the default 16
        // is set in sp, which does.
        if (textSizeIsCustom) {
            float dpValue =
                    CustomFontSizeType.getDpValueForType(textSizeCustomType);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , dpValue);
        }
        else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16.0f);
        }

    }

    // Uses the larger of the configured size and minSize
    public void setFontSize(TextView textView, float minSize) {

        if (textSizeIsCustom) {
            float value = CustomFontSizeType.getDpValueForType(textSizeCustomType);
            // For example, a custom size of 14 with minSize 18 gives 18, and a custom size of 20
            // gives 20.
            float finalValue = value < minSize ? minSize : value;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , finalValue);
        }
        else {
            // With the default size, the result is 16 sp unless minSize is larger, so a minSize of
            // 18 gives 18.
            float finalValue = 16.0f < minSize ? minSize : 16.0f;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP , finalValue);
        }

    }
}
