/*
 * Checks that a pick in the system chooser, opened by the app's share shortcut, reaches the server
 * as an app share by the current user. The test plays the chooser itself: it reads the share text,
 * then sends the chooser's result sender an intent naming the chosen component.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;

import com.melbevel.hebrew.data.types.ShareContentType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboIntentSender;

public class ChooserBroadcastReceiverTest extends ServerTestBase {

    @Test
    public void theAppChosenToShareWithIsReportedToTheServer() throws Exception {
        startApp();
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClass(app(), MainTabBarActivity.class)
                .putExtra("app_shortcut", "share");
        MainTabBarActivity main = Robolectric.buildActivity(MainTabBarActivity.class, shortcut).setup().get();

        // The system's chooser: the user picks an app, and the chooser tells the app which one
        Intent chooser = nextIntent(main, Intent.ACTION_CHOOSER);
        assertEquals(main.getString(R.string.CheckOutThisGreatApp),
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        IntentSender report = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class);
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
        ((RoboIntentSender) report).getPendingIntent().send(app(), 0, chosen);
        // Runs the receiver's work queued on the main looper before the server is polled.
        shadowOf(Looper.getMainLooper()).idle();

        int uid = app().mDb.getCurrentUser().uid;
        // The entry must match all three parts: the uid, the APP content type and the chosen class
        // name relative to its package.
        waitUntil(() -> server.shares().contains(uid + " " + ShareContentType.APP.value + " .ContactPicker "));
    }
}
