/*
 * Logs a member in with the top-bar setting turned on at the stub server, then brings the Live tab
 * back so the bar shows. Each test opens the donation popup from the bar and taps donate. The
 * tests differ only in the payment sheet's result. With none set, the payment is not completed, so
 * the server keeps an unpaid donation and the popup stays open. With Completed set, a thank-you
 * toast appears, the popup returns RESULT_OK and the bar is expected gone.
 */
package com.melbevel.hebrew.dailygiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import org.junit.Before;
import org.junit.Test;
// The "daily giver" popup, opened from the Live tab's top bar that asks a member to give monthly.
public class DonatePopupTest extends ServerTestBase {

    /**
     * The member's e-mail, used both to log in and to look up that member's donations on the stub
     * server.
     */
    private static final String EMAIL = "dan@example.com";

    private MainTabBarActivity main;

    @Before
    public void logInWithTheTopBarShown() {
        server.setLayoutSetting("LS_TOPBARMESSAGE2_SHOWN", true);
        main = logInMember("Dan Levi", EMAIL, "secret1");
        // the settings come after the first login has shown the Live tab: the member comes back to it
        waitUntil(() -> main.mDb.layoutSettings.booleanForKey("LS_TOPBARMESSAGE2_SHOWN", false));
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
        openTab(main, MainTabBarActivity.TabType.LIVE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.topBarLayout).getVisibility());
    }

    @Test
    public void canceledPaymentLeavesThePopupOpenAndNothingPaid() {
        click(main, R.id.topBarLayout);
        DonatePopupActivity popup = next(main, DonatePopupActivity.class);
        click(popup, R.id.donateButton);

        waitForAnswer(popup);
        assertFalse(popup.isFinishing());
        // The server's donation line ends with its amount, plan and paid state, here still unpaid.
        assertTrue(server.donationsOf(EMAIL).get(0).endsWith(" 10000 monthly unpaid"));
    }

    @Test
    public void completedPaymentThanksAndTheTopBarGoes() {
        // Set before the popup opens, so the sheet started by the donate button ends as Completed.
        PaymentSheet.setNextResultForTest(new PaymentSheetResult.Completed());
        click(main, R.id.topBarLayout);
        DonatePopupActivity popup = next(main, DonatePopupActivity.class);
        click(popup, R.id.donateButton);

        waitUntil(() -> popup.getString(R.string.thankYouForYourSupport).equals(lastToast()));
        // Hands the popup's result back to the tab bar; only after this is the top bar expected to
        // be gone.
        returnResult(main, popup);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals(View.GONE, main.findViewById(R.id.topBarLayout).getVisibility());
        assertTrue(server.donationsOf(EMAIL).get(0).contains(" 10000 monthly "));
    }
}
