/*
 * Tests RootActivity's start-up against the stub server: reaching the main screen by the reload
 * button after the server was down, falling back from https to http and keeping that choice,
 * reading back the stored user when the app's services are rebuilt, and logging out to an
 * anonymous user when the server refuses the token.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.WebAPI;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class RootActivityTest extends ServerTestBase {

    @Test
    public void reloadAfterAFailedStartReachesTheMainScreen() throws Exception {
        // Stopped before RootActivity is built, so its very first request fails.
        server.stop();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();

        waitUntil(() -> root.findViewById(R.id.reloadButton).getVisibility() == View.VISIBLE);
        TextView error = root.findViewById(R.id.errorLabel);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error label shows the same text as the last toast.
        assertEquals(lastToast(), error.getText().toString());
        assertNull(app().mDb.getCurrentUser());

        // A new server on the port taken from Config.serverHost after its last colon; the base
        // class stops it after the test.
        server = new StubServer(Integer.parseInt(Config.serverHost.substring(Config.serverHost.lastIndexOf(':') + 1)));
        server.start();
        click(root, R.id.reloadButton);

        next(root, MainTabBarActivity.class);
        assertTrue(app().mDb.getCurrentUser().isAnonymous());
    }

    @Test
    public void aFailedRequestIsSentAgainWithTheOtherProtocol() {
        // Fresh settings start out preferring https.
        assertEquals("https", app().mSettings.preferredProtocol);

        // https fails against the plain-HTTP server; the anonymous login still succeeds over http
        startApp();

        assertEquals("http", app().mSettings.preferredProtocol);
        // A new MySettings reads the stored preferences, so this shows the switch to http was
        // saved, not only held in memory.
        assertEquals("http", new MySettings(app()).preferredProtocol);
    }

    @Test
    public void theStoredUserIsReadBackWhenTheAppIsBuiltAgain() {
        startApp();
        User stored = app().mDb.getCurrentUser();
        int uid = stored.uid;
        String token = stored.token;

        // New instances of every service drop what was held in memory, so the user read below must
        // come from storage.
        MyApplication app = app();
        app.mSettings = new MySettings(app);
        app.mDb = new DB(app);
        app.mWebAPI = new WebAPI(app);
        app.mThemeUtil = new ThemeUtil(app);

        User user = app.mDb.getCurrentUser();
        // Cast so assertEquals compares two ints.
        assertEquals(uid, (int) user.uid);
        assertEquals(token, user.token);
        assertTrue(user.isAnonymous());

        // The next start goes straight to the tab bar with that user
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        next(root, MainTabBarActivity.class);
        assertEquals(uid, (int) app.mDb.getCurrentUser().uid);
    }

    @Test
    public void anExpiredTokenLogsTheUserOutBackToTheStart() {
        server.addUser("Avi Gold", "avi@example.com", "secret12");
        server.addQuestion(null, "May one sing while cooking on Shabbat?", "Just wondering.", 1, false);
        MainTabBarActivity main = logIn("avi@example.com", "secret12");
        waitUntil(() -> texts(main).contains("May one sing while cooking on Shabbat?"));   // the list is in
        AdditionalInfoActivity info = next(main, AdditionalInfoActivity.class);
        // Tokens expire only after the list has loaded, so the additional-info submit is the first
        // request refused.
        server.expireTokens("avi@example.com");

        info.findViewById(R.id.radioButtonGenderMale).performClick();
        info.findViewById(R.id.radioButtonMaritalStatusSingle).performClick();
        info.findViewById(R.id.radioButtonCustomSephardic).performClick();
        click(info, R.id.finishButton);

        // The refused request sends the user back to RootActivity, which logs in anonymously
        // again.
        RootActivity root = next(info, RootActivity.class);
        next(root, MainTabBarActivity.class);
        assertTrue(app().mDb.getCurrentUser().isAnonymous());
    }
}
