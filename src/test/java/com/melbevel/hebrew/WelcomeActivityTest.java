/*
 * Checks the welcome screen that an anonymous user meets. The Ask and Account tabs open it, and
 * Cancel finishes it. Its buttons lead to registration and to login. A Google account picked on it
 * logs a member in. During a holiday, the Account tab opens nothing.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.login.LoginActivity;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.register.RegisterNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends ServerTestBase {

    @Test
    public void anAnonymousUserIsSentToSignUpOrLogIn() {
        MainTabBarActivity main = startApp();

        openTab(main, MainTabBarActivity.TabType.ASKTAB);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        // Cancel finishes only the welcome screen, so the same tab bar is still there for the
        // Account tab to be opened next.
        click(welcome, R.id.cancelButton);
        assertTrue(welcome.isFinishing());

        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
        welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.button2);
        next(welcome, RegisterNameActivity.class);
        click(welcome, R.id.loginHereTV);
        next(welcome, LoginActivity.class);
    }

    @Test
    public void googleSignInLogsTheUserIn() throws Exception {
        startApp();
        // The welcome screen is built directly. startApp runs first so that the app already has
        // its anonymous user.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        click(welcome, R.id.googleBtn);
        chooseGoogleAccount(welcome, "108432957710", "yael.bd@example.com", "Yael Ben David");

        next(welcome, MainTabBarActivity.class);
        User user = app().mDb.getCurrentUser();
        assertFalse(user.isAnonymous());
        assertEquals("Yael Ben David", user.name);
        // The stored uid must equal the id the stub server gave the Google account, so the login
        // took its identity from the server's account.
        assertEquals(server.account("yael.bd@example.com").getInt("id"), (int) user.uid);
    }

    @Test
    public void inAHolidayTheWelcomeScreenIsNotOpened() {
        server.setHoliday(true);
        MainTabBarActivity main = startApp();
        waitUntil(() -> "The service is closed for the holiday".equals(lastToast()));
        shadowOf(main).clearNextStartedActivities();   // (the location permission request of the start)

        openTab(main, MainTabBarActivity.TabType.ACCOUNT);

        // The Account tab started nothing, while the holiday flag stored at the start is set.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(app().mDb.miscShared.isHoliday());
    }
}
