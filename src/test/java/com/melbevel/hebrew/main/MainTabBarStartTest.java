/*
 * Each test logs a member in, then opens the tab bar again with startApp so the checks it runs on
 * opening act for that member. The stub server supplies the latest release and records the review
 * status and the location. A browser is installed so the store links have something to open, and
 * the tests assert the view intent the dialogs fire.
 */
package com.melbevel.hebrew.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.data.types.ReviewStatus;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;

// What the tab bar checks when a member opens the app: a newer release, a review, the device's location.
public class MainTabBarStartTest extends ServerTestBase {

    private static final String EMAIL = "dan@example.com";

    @Test
    public void newerReleaseIsOfferedAndUpdateOpensTheStore() {
        // The stub server reports this as the latest release, and the update dialog is expected on
        // opening.
        server.setLatestVersion("3.3.0");
        logInMember("Dan Levi", EMAIL, "secret1");
        installBrowser();   // (no Play Store: the store's web page)

        MainTabBarActivity main = startApp();
        clickInDialog(main, main.getString(R.string.update));

        Intent store = nextIntent(main, Intent.ACTION_VIEW);
        // The store link must carry the app's own package name as its id query parameter.
        assertEquals(main.getPackageName(), store.getData().getQueryParameter("id"));
    }

    @Test
    public void reviewAskedAMonthAfterInstallingAndTheAnswerKeptOnTheServer() throws Exception {
        logInMember("Dan Levi", EMAIL, "secret1");
        // Thirty-one days back puts the install date just past a month, which is expected to bring
        // up the review prompt.
        app().mSettings.setInstallDate(DateTime.now().minusDays(31));
        installBrowser();   // (no Play Store: the store's web page)

        MainTabBarActivity main = startApp();
        clickInDialog(main, main.getString(R.string.reviewNow));

        // Tapping Review Now must set the account's review status on the server to Reviewed, as
        // well as open the store page.
        waitUntil(() -> server.account(EMAIL).optInt("review_status") == ReviewStatus.Reviewed.value);
        nextIntent(main, Intent.ACTION_VIEW);
    }

    @Test
    public void deviceLocationIsSentToTheServer() throws Exception {
        // Location access is granted, GPS is enabled and a fixed position is simulated, so the
        // start has a position to read without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.7767);
        here.setLongitude(35.2345);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        logInMember("Dan Levi", EMAIL, "secret1");

        startApp();

        waitUntil(() -> server.account(EMAIL).has("latitude"));
        JSONObject account = server.account(EMAIL);
        // The server holds the position rounded to three decimals: 31.7767 becomes 31.777 and
        // 35.2345 becomes 35.235.
        assertEquals(31.777, account.getDouble("latitude"), 1e-9);
        assertEquals(35.235, account.getDouble("longitude"), 1e-9);
    }
}
