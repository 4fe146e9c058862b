/*
 * Drives the login screens against the stub server. Separate tests log in by e-mail and by phone,
 * and recover a forgotten password through a code the server records. The rest check the fields
 * that keep the login, search and verify buttons off, or that make the reset screen show an error.
 * Members are created on the server first, and startApp runs before the flows that reach the
 * server. The validation-only tests build a single screen on its own.
 */
package com.melbevel.hebrew.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTestBase {

    @Test
    public void logInByEmail() {
        server.addUser("Rivka Stern", "rivka@example.com", "secret12");

        // logIn uses these details; afterwards the stored current user must carry this e-mail and
        // no longer be anonymous.
        logIn("rivka@example.com", "secret12");

        User user = app().mDb.getCurrentUser();
        assertEquals("rivka@example.com", user.email);
        assertFalse(user.isAnonymous());
        // The greeting takes only the first word of the name, so Rivka Stern gives Welcome, Rivka!
        waitUntil(() -> "Welcome, Rivka!".equals(lastToast()));
    }

    @Test
    public void logInByPhoneAfterAWrongPassword() {
        server.addUser("Natan Shapiro", "natan@example.com", "secret12");
        // The account's phone is stored in international form.
        server.setPhone("natan@example.com", "+12025550143");
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Typed in national form with spaces, 202 555 0143 must still match the stored
        // +12025550143, as the last assertion confirms.
        type(login, R.id.phoneET, "202 555 0143");
        type(login, R.id.passwordET, "secret13");
        click(login, R.id.loginButton);
        // secret13 differs from secret12 by one character; the server refuses it with a toast and
        // the user stays anonymous.
        waitUntil(() -> "The login details or the password are wrong".equals(lastToast()));
        assertTrue(app().mDb.getCurrentUser().isAnonymous());

        // Only the password is retyped; the phone field keeps 202 555 0143 from the first try.
        type(login, R.id.passwordET, "secret12");
        click(login, R.id.loginButton);

        next(login, MainTabBarActivity.class);
        assertEquals("+12025550143", app().mDb.getCurrentUser().phone);
    }

    @Test
    public void aForgottenPasswordIsReplacedByANewOne() {
        server.addUser("Rivka Stern", "rivka@example.com", "secret12");
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each step starts the next screen, which next picks up in turn: search, request, verify,
        // reset, success, then login again.
        click(login, R.id.forgotPasswordButton);

        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // The screen starts on phone entry, as the login screen does in the validation test below;
        // this button switches it to e-mail entry.
        click(forgot, R.id.changeLoginTypeButton);
        type(forgot, R.id.emailET, "rivka@example.com");
        click(forgot, R.id.searchButton);

        RequestResetActivity request = next(forgot, RequestResetActivity.class);
        // The address is masked: ri of rivka is kept and the rest of the local part becomes ***.
        assertTrue(texts(request).contains("E-mail a code to ri***@example.com"));
        click(request, R.id.getCodeButton);

        ResetPasswordVerifyActivity verify = next(request, ResetPasswordVerifyActivity.class);
        // Reads back the code the stub server recorded for this address, so the test needs no
        // fixed code.
        type(verify, R.id.codeET, server.lastCodeSentTo("rivka@example.com"));
        click(verify, R.id.verifyButton);

        ResetPasswordActivity reset = next(verify, ResetPasswordActivity.class);
        type(reset, R.id.password1ET, "newSecret34");
        type(reset, R.id.password2ET, "newSecret34");
        click(reset, R.id.resetPasswordButton);

        ResetPasswordSuccessActivity success = next(reset, ResetPasswordSuccessActivity.class);
        click(success, R.id.continueButton);

        // The success screen's continue leads back to login, where the new password must now let
        // the member in.
        LoginActivity again = next(success, LoginActivity.class);
        click(again, R.id.changeLoginTypeButton);
        type(again, R.id.emailET, "rivka@example.com");
        type(again, R.id.passwordET, "newSecret34");
        click(again, R.id.loginButton);
        next(again, MainTabBarActivity.class);
        assertEquals("rivka@example.com", app().mDb.getCurrentUser().email);
    }

    @Test
    public void theLoginNeedsAValidPhoneOrEmailAndSixLetterPassword() {
        // No server session is needed here; only the button's enabled state is checked as the
        // fields change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.loginButton);

        // Seven digits keep the button off even with the six-letter password; the ten digits of
        // 2025550143 turn it on, and clearing the password turns it off again.
        type(login, R.id.phoneET, "5550143");
        type(login, R.id.passwordET, "secret");
        assertFalse(button.isEnabled());
        type(login, R.id.phoneET, "2025550143");
        assertTrue(button.isEnabled());
        type(login, R.id.passwordET, "");
        assertFalse(button.isEnabled());

        click(login, R.id.changeLoginTypeButton);
        type(login, R.id.passwordET, "secret");
        type(login, R.id.emailET, "rivka.example.com");
        assertFalse(button.isEnabled());
        type(login, R.id.emailET, "rivka@example.com");
        assertTrue(button.isEnabled());
    }

    @Test
    public void theAccountSearchNeedsAValidPhoneOrEmail() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View button = forgot.findViewById(R.id.searchButton);

        // With empty fields search is off; seven digits starting with 0, and an address with
        // nothing after @, both keep it off.
        assertFalse(button.isEnabled());
        type(forgot, R.id.phoneET, "0555014");
        assertFalse(button.isEnabled());

        click(forgot, R.id.changeLoginTypeButton);
        type(forgot, R.id.emailET, "rivka@");
        assertFalse(button.isEnabled());
        type(forgot, R.id.emailET, "rivka@example.com");
        assertTrue(button.isEnabled());
    }

    @Test
    public void aShortOrWrongResetCodeIsRefused() {
        int userId = server.addUser("Rivka Stern", "rivka@example.com", "secret12");
        // Builds the verify screen from its extras alone: the masked address, the id the server
        // gave the user, and the e-mail login type.
        Intent start = new Intent(app(), ResetPasswordVerifyActivity.class)
                .putExtra("requestResetSendToEmail", "ri***@example.com")
                .putExtra("requestResetUserId", userId)
                .putExtra("requestResetSendToType", LoginType.EMAIL.value);
        ResetPasswordVerifyActivity verify = Robolectric.buildActivity(ResetPasswordVerifyActivity.class, start).setup().get();

        // A three-digit code leaves verify off; 000000 is long enough to send, but the server
        // refuses it with a toast and no screen follows.
        type(verify, R.id.codeET, "123");
        assertFalse(verify.findViewById(R.id.verifyButton).isEnabled());

        type(verify, R.id.codeET, "000000");
        click(verify, R.id.verifyButton);
        waitUntil(() -> "The code is wrong".equals(lastToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void theNewPasswordMustBeLongEnoughAndConfirmed() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        TextView error = reset.findViewById(R.id.errorTV);

        // The checks come one at a time: first the new password's length (short has five letters),
        // then the confirmation's length, then whether the two match. Each error replaces the text
        // in errorTV, and nothing is started.
        type(reset, R.id.password1ET, "short");
        click(reset, R.id.resetPasswordButton);
        assertEquals(reset.getString(R.string.newPasswordIsTooShort), error.getText().toString());

        type(reset, R.id.password1ET, "newSecret34");
        type(reset, R.id.password2ET, "new");
        click(reset, R.id.resetPasswordButton);
        assertEquals(reset.getString(R.string.confirmPasswordIsTooShort), error.getText().toString());

        type(reset, R.id.password2ET, "newSecret43");
        click(reset, R.id.resetPasswordButton);
        assertEquals(reset.getString(R.string.newPasswordAndConfirmPasswordDontMatch), error.getText().toString());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
