/*
 * Robolectric tests that log a member in against the test server, open the Account tab and drive
 * the screen behind each row, then check both what the app shows and what the server stores. Every
 * test starts from the state the @Before method leaves: "Dan Levi" logged in with the Account tab
 * showing. Steps chain through the base class helpers: click and type act on a view, next returns
 * the screen of the given class that the last step opened, and waitUntil polls until an
 * asynchronous reply has been handled. Logging out, deleting the account and changing the theme
 * each produce a new tab bar activity, which the tests then use in place of main.
 */
package com.melbevel.hebrew.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melbevel.hebrew.AdditionalInfoActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.RootActivity;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.WelcomeActivity;
import com.melbevel.hebrew.data.types.CustomFontSizeType;
import com.melbevel.hebrew.data.types.GenderType;
import com.melbevel.hebrew.data.types.MaritalStatusType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

// The Account tab's rows and the screens they open, for a member who has logged in.
public class MyAccountTest extends ServerTestBase {

    /**
     * The tab bar that the setup opens; tests that log out or restart the app go on with the new
     * instance returned by next instead.
     */
    private MainTabBarActivity main;

    /**
     * Runs before each test, so each test gets its own freshly logged-in member and never depends
     * on another test's changes.
     */
    @Before
    public void logInAndOpenTheAccountTab() {
        main = logInMember("Dan Levi", "dan@example.com", "secret1");
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
    }

    @Test
    public void nameOfAtLeastFourLettersIsChangedOnTheServer() throws Exception {
        // The Account tab shows the name and email given at log in.
        assertTrue(texts(main).containsAll(Arrays.asList("Dan Levi", "dan@example.com")));
        click(main, R.id.accountNameRow);
        AccountNameActivity screen = next(main, AccountNameActivity.class);

        // "Dan" has three letters, one short of the minimum, so the update button has to stay
        // disabled.
        type(screen, R.id.nameET, "Dan");
        assertFalse(screen.findViewById(R.id.updateButton).isEnabled());
        type(screen, R.id.nameET, "Daniel Levi");
        click(screen, R.id.updateButton);

        // The screen finishes only after the update succeeds, so the server is checked after that
        // and not before.
        waitUntil(screen::isFinishing);
        assertEquals("Daniel Levi", server.account("dan@example.com").getString("name"));
        // Switching to another tab and back makes the Account tab rebuild its rows, so the new
        // name proves the app stored the reply locally.
        openTab(main, MainTabBarActivity.TabType.LIVE);
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
        assertTrue(texts(main).contains("Daniel Levi"));
    }

    @Test
    public void emailIsChangedWithTheCodeSentToIt() throws Exception {
        click(main, R.id.accountEmailRow);
        AccountEmailActivity screen = next(main, AccountEmailActivity.class);
        type(screen, R.id.emailET, "dan.levi@example.org");
        // A wrong password is only caught by the server, so the test waits for the info text to
        // become visible before reading it.
        type(screen, R.id.passwordET, "wrong-password");
        click(screen, R.id.updateButton);
        waitUntil(() -> screen.findViewById(R.id.infoTV).getVisibility() == View.VISIBLE);
        assertTrue(texts(screen).contains("The password is wrong"));

        type(screen, R.id.passwordET, "secret1");
        click(screen, R.id.updateButton);
        AccountUpdateVerifyActivity verify = next(screen, AccountUpdateVerifyActivity.class);
        // crash reports may name the request's parameters, but carry none of their values
        waitUntil(() -> crashReportKeys().contains("has_captcha"));
        assertFalse(crashReportKeys().contains("password#"));
        // A made-up code that the server rejects; the screen stays open and shows a toast.
        type(verify, R.id.codeET, "0000");
        click(verify, R.id.verifyButton);
        waitUntil(() -> "The code is wrong".equals(lastToast()));

        // The code the server recorded as sent to the new address, read back from the test server.
        type(verify, R.id.codeET, server.lastCodeSentTo("dan.levi@example.org"));
        click(verify, R.id.verifyButton);
        next(verify, MainTabBarActivity.class);
        // After verifying, the account is found under the new address and no longer under the old
        // one.
        assertNotNull(server.account("dan.levi@example.org"));
        assertNull(server.account("dan@example.com"));
    }

    @Test
    public void phoneIsAddedAfterTheDeviceCheckWithTheResentCode() throws Exception {
        click(main, R.id.accountPhoneRow);
        AccountPhoneActivity screen = next(main, AccountPhoneActivity.class);
        // The number is typed without a country code, yet the server files codes under
        // "+12025550123", so the app sends it in international form.
        type(screen, R.id.phoneET, "202 555 0123");
        type(screen, R.id.passwordET, "secret1");
        click(screen, R.id.updateButton);

        AccountUpdateVerifyActivity verify = next(screen, AccountUpdateVerifyActivity.class);
        String firstCode = server.lastCodeSentTo("+12025550123");
        // Resend starts disabled right after the first code is sent.
        assertFalse(verify.findViewById(R.id.resendCodeButton).isEnabled());
        // Advances the main looper's clock by 61 seconds so the delayed tasks that re-enable the
        // resend button run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(verify, R.id.resendCodeButton);
        // A different last code proves a second code was sent, and only the newest one is typed
        // below.
        waitUntil(() -> !firstCode.equals(server.lastCodeSentTo("+12025550123")));

        type(verify, R.id.codeET, server.lastCodeSentTo("+12025550123"));
        click(verify, R.id.verifyButton);
        next(verify, MainTabBarActivity.class);
        // The phone is added to the same account: the account found by the phone number still
        // carries the original email.
        assertEquals("dan@example.com", server.account("+12025550123").getString("email"));
    }

    @Test
    public void passwordRulesThenTheNewPasswordLogsIn() {
        click(main, R.id.accountPasswordRow);
        AccountPasswordActivity screen = next(main, AccountPasswordActivity.class);
        type(screen, R.id.currentPasswordET, "secret1");
        type(screen, R.id.newPasswordET, "short");
        type(screen, R.id.confirmNewPasswordET, "short");
        // "short" has five letters and is rejected on the device, so the message is checked at
        // once without waiting for the server.
        click(screen, R.id.updateButton);
        assertTrue(texts(screen).contains(screen.getString(R.string.newPasswordIsTooShort)));
        type(screen, R.id.newPasswordET, "better-secret");
        // The confirmation differs from the new password only in the case of its last letter, so
        // the comparison is case sensitive.
        type(screen, R.id.confirmNewPasswordET, "better-secreT");
        click(screen, R.id.updateButton);
        assertTrue(texts(screen).contains(screen.getString(R.string.newPasswordAndConfirmPasswordDontMatch)));

        type(screen, R.id.confirmNewPasswordET, "better-secret");
        // A wrong current password passes the local checks and is rejected only by the server,
        // hence the wait.
        type(screen, R.id.currentPasswordET, "secret2");
        click(screen, R.id.updateButton);
        waitUntil(() -> texts(screen).contains("The current password is wrong"));

        type(screen, R.id.currentPasswordET, "secret1");
        click(screen, R.id.updateButton);
        waitUntil(screen::isFinishing);

        click(main, R.id.accountLogoutRow);
        // Logging out goes through the root screen to a new tab bar as a guest; logging in there
        // with the new password must succeed.
        logIn(next(next(main, RootActivity.class), MainTabBarActivity.class), "dan@example.com", "better-secret");
        assertEquals("dan@example.com", app().mDb.getCurrentUser().email);
    }

    @Test
    public void additionalInfoIsChangedOnTheServer() throws Exception {
        click(main, R.id.accountAdditionalInfoRow);
        AdditionalInfoActivity screen = next(main, AdditionalInfoActivity.class);
        // With no choice made yet, the Ashkenazi custom is the one checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButtonCustomAshkenazi)).isChecked());
        screen.findViewById(R.id.radioButtonGenderFemale).performClick();
        screen.findViewById(R.id.radioButtonMaritalStatusSingle).performClick();
        screen.findViewById(R.id.radioButtonCustomSephardic).performClick();
        click(screen, R.id.finishButton);

        waitUntil(screen::isFinishing);
        JSONObject account = server.account("dan@example.com");
        // The server stores the choices as the numeric values of the app's enums.
        assertEquals(GenderType.FEMALE.value, account.getInt("gender"));
        assertEquals(MaritalStatusType.SINGLE.value, account.getInt("marital_status"));
        assertEquals(QuestionType.SEPHARDIC.value, account.getInt("custom"));
    }

    @Test
    public void customTextSizeIsKeptAndShown() {
        click(main, R.id.accountTextSizeRow);
        AccountTextSizeActivity screen = next(main, AccountTextSizeActivity.class);
        // System default is the starting choice.
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButtonTextSizeSystemDefault)).isChecked());

        SeekBar seekBar = screen.findViewById(R.id.customTextSizeSeekBar);
        // One right-arrow key press moves the seek bar one step; the asserts below show that this
        // step alone chooses Large and switches to the custom size.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        assertTrue(app().mSettings.textSizeIsCustom);
        assertEquals(CustomFontSizeType.Large, app().mSettings.textSizeCustomType);
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButtonTextSizeCustom)).isChecked());
        // Expected size in pixels is the dp value for Large times the screen density; for example,
        // 20 dp at density 2.0 would be 40 px.
        float px = CustomFontSizeType.getDpValueForType(CustomFontSizeType.Large) * screen.getResources().getDisplayMetrics().density;
        // A tolerance of 0.01 allows for float rounding in the text size.
        assertEquals(px, ((TextView) screen.findViewById(R.id.sampleTV)).getTextSize(), 0.01);
    }

    @Test
    public void darkAppearanceOpensTheTabsAgainInTheDarkTheme() {
        click(main, R.id.accountAppearanceRow);
        AccountAppearanceActivity screen = next(main, AccountAppearanceActivity.class);
        screen.findViewById(R.id.radioButtonAppearanceDark).performClick();

        // Choosing dark restarts the tabs, so the appearance screen opens a new tab bar.
        MainTabBarActivity dark = next(screen, MainTabBarActivity.class);
        assertTrue(app().mThemeUtil.isDarkMode);
        TypedValue background = new TypedValue();
        // The window background is resolved through the new activity's theme, following
        // references, so resourceId names the colour the theme really uses.
        dark.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.baseBackgroundColorDark, background.resourceId);
    }

    @Test
    public void deletedAccountIsGoneFromTheServerAndTheAppStartsAgain() {
        click(main, R.id.accountDeleteRow);
        AccountDeleteActivity screen = next(main, AccountDeleteActivity.class);
        click(screen, R.id.deleteButton);

        // Deleting restarts the app through the root screen, and the new tab bar runs with an
        // anonymous user.
        MainTabBarActivity again = next(next(screen, RootActivity.class), MainTabBarActivity.class);
        assertNull(server.account("dan@example.com"));
        assertTrue(again.mDb.getCurrentUser().isAnonymous());
    }

    @Test
    public void logOutStartsAgainAsAGuest() {
        click(main, R.id.accountLogoutRow);

        // Logging out restarts the app as a guest, the same path a deleted account takes.
        MainTabBarActivity again = next(next(main, RootActivity.class), MainTabBarActivity.class);
        assertTrue(again.mDb.getCurrentUser().isAnonymous());
    }

    @Test
    public void googleAccountIsLinkedLogsInAndIsUnlinked() throws Exception {
        TextView google = main.findViewById(R.id.accountGoogleTV);
        assertEquals("Not linked", google.getText().toString());
        click(main, R.id.accountGoogleRow);
        // Supplies the Google identity that the sign-in flow would return, with this id, email and
        // name.
        chooseGoogleAccount(main, "108432957710", "dan.levi@gmail.com", "Dan Levi");
        waitUntil(() -> "Linked".equals(google.getText().toString()));
        // The link is stored on the server, not only shown in the row.
        assertTrue(server.account("dan@example.com").getBoolean("google_linked"));

        // Another member signs up with Google; with no password she cannot unlink it
        MainTabBarActivity ruth = logOutAndContinueWithGoogle(main, "207734110029", "ruth.k@gmail.com");
        next(ruth, AdditionalInfoActivity.class);   // (a new member is asked for it first)
        // Tapping the linked row asks whether to unlink; answering yes sends the request, which
        // fails for a member without a password.
        openTab(ruth, MainTabBarActivity.TabType.ACCOUNT);
        click(ruth, R.id.accountGoogleRow);
        clickInDialog(ruth, ruth.getString(R.string.yes));
        waitUntil(() -> "Please set a password before unlinking your Google account".equals(lastToast()));

        // Continuing as a guest with Dan's Google id finds his existing account: the current
        // user's uid matches his server id.
        MainTabBarActivity dan = logOutAndContinueWithGoogle(ruth, "108432957710", "dan.levi@gmail.com");
        assertEquals(server.account("dan@example.com").getInt("id"), (int) app().mDb.getCurrentUser().uid);
        openTab(dan, MainTabBarActivity.TabType.ACCOUNT);
        TextView danGoogle = dan.findViewById(R.id.accountGoogleTV);
        assertEquals("Linked", danGoogle.getText().toString());
        // Dan has a password, so the unlink succeeds and the row goes back to "Not linked".
        click(dan, R.id.accountGoogleRow);
        clickInDialog(dan, dan.getString(R.string.yes));
        waitUntil(() -> "Not linked".equals(danGoogle.getText().toString()));
        assertFalse(server.account("dan@example.com").getBoolean("google_linked"));

        // Ruth's Google id is already taken, so linking it to Dan fails with a toast and his row
        // stays unchanged.
        click(dan, R.id.accountGoogleRow);
        chooseGoogleAccount(dan, "207734110029", "ruth.k@gmail.com", "Ruth Katz");
        waitUntil(() -> "This Google account is linked to another user".equals(lastToast()));
        assertEquals("Not linked", danGoogle.getText().toString());
    }

    // The custom keys that Crashlytics would send with a crash report (it keeps them in its user metadata).
    private static String crashReportKeys() {
        try {
            // The walk starts at the Crashlytics singleton; each pass replaces metadata with the
            // value of one private field, in the order core, controller, userMetadata.
            Object metadata = FirebaseCrashlytics.getInstance();
            for (String field : new String[]{"core", "controller", "userMetadata"}) {
                // Looks the field up on the runtime class of the current object, so a missing
                // field throws NoSuchFieldException.
                Field inner = metadata.getClass().getDeclaredField(field);
                inner.setAccessible(true);
                metadata = inner.get(metadata);
            }
            // Returns the keys as text, so callers match them with a substring check.
            return metadata.getClass().getMethod("getCustomKeys").invoke(metadata).toString();
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    // The member logs out of the Account tab; the guest's welcome screen continues with this Google account.
    private static MainTabBarActivity logOutAndContinueWithGoogle(MainTabBarActivity main, String googleId, String email) {
        // Logging out leads through the root screen to a new tab bar as a guest.
        click(main, R.id.accountLogoutRow);
        MainTabBarActivity guest = next(next(main, RootActivity.class), MainTabBarActivity.class);
        // For a guest, opening the Account tab opens the welcome screen instead.
        openTab(guest, MainTabBarActivity.TabType.ACCOUNT);
        WelcomeActivity welcome = next(guest, WelcomeActivity.class);
        click(welcome, R.id.googleBtn);
        // No name is given; the Google id and email are enough to sign up or to find the linked
        // account.
        chooseGoogleAccount(welcome, googleId, email, null);
        // The welcome screen opens a new tab bar once the sign-in has been handled; that tab bar
        // is returned for the next steps.
        return next(welcome, MainTabBarActivity.class);
    }
}
