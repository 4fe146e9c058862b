/*
 * Logs a member in and opens the Account tab, then gives through the donate screen with the
 * payment sheet's result set in advance. The stub server keeps each donation as a space-separated
 * line: id first, then the amount in hundredths, the plan, the paid state and any cancellation.
 * The tests read these lines and mark them paid by id. From there they follow the My Donations
 * list to a donation's detail, its receipt page and its cancellation. With the server stopped, the
 * list shows no data.
 */
package com.melbevel.hebrew.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

// The donate screen (Account tab), and the member's donations: the list, a donation, cancelling it, its receipt.
public class AccountDonateTest extends ServerTestBase {

    private static final String EMAIL = "dan@example.com";

    private MainTabBarActivity main;

    @Before
    public void logInAndOpenTheAccountTab() {
        main = logInMember("Dan Levi", EMAIL, "secret1");
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
    }

    // The member gives the first fixed amount (₪50) on the donate screen and the payment sheet completes.
    private AccountDonateActivity donatePaying(boolean monthly) {
        // Set before the screen opens, so the sheet started by donate completes.
        PaymentSheet.setNextResultForTest(new PaymentSheetResult.Completed());
        click(main, R.id.accountDonateRow);
        AccountDonateActivity screen = next(main, AccountDonateActivity.class);
        // Monthly is the screen's starting choice, as the unpaid 18 below shows by ending in
        // monthly; a one-time gift must be picked.
        if (!monthly) {
            screen.findViewById(R.id.recurringOnce).performClick();
        }
        // The first fixed amount, ₪50, is recorded on the server as 5000.
        click(screen, R.id.amount1Button);
        click(screen, R.id.donateButton);
        return screen;
    }

    // Stripe tells the server that the member's last payment went through.
    private void stripeNotifiesPayment() {
        // Takes the last line of the member's donations and passes its first space-separated
        // field, the id, to markPaid.
        List<String> donations = server.donationsOf(EMAIL);
        server.markPaid(donations.get(donations.size() - 1).split(" ")[0]);
    }

    // The row of the list that shows the donation's amount (the total above it may show the same text).
    private static View donationRow(MyDonationsActivity list, String amount) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Only the rows the RecyclerView has laid out are searched, so this gives null until the
        // list is filled and the caller waits.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.hasOnClickListeners() && findText(row, amount) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void unpaidWhenThePaymentSheetIsCanceled() {
        click(main, R.id.accountDonateRow);
        AccountDonateActivity screen = next(main, AccountDonateActivity.class);
        click(screen, R.id.otherAmountLL);
        type(screen, R.id.otherAmountET, "1.5");
        // 1.5 keeps donate off; 18 turns it on and is recorded as 1800.
        assertFalse(screen.findViewById(R.id.donateButton).isEnabled());

        type(screen, R.id.otherAmountET, "18");
        click(screen, R.id.donateButton);

        // With no result set, the sheet doesn't complete, so the screen stays open and the single
        // donation is left unpaid.
        waitForAnswer(screen);
        assertFalse(screen.isFinishing());
        List<String> donations = server.donationsOf(EMAIL);
        assertEquals(1, donations.size());
        assertTrue(donations.get(0).endsWith(" 1800 monthly unpaid"));
    }

    @Test
    public void paidOnceDonationIsThankedListedAndItsReceiptShown() throws Exception {
        AccountDonateActivity screen = donatePaying(false);
        // returnResult hands the screen's result to the tab bar, where the thank-you toast shows.
        returnResult(main, screen);
        assertEquals(main.getString(R.string.thankYouForYourSupport), lastToast());
        stripeNotifiesPayment();

        click(main, R.id.accountMyDonationsRow);
        MyDonationsActivity list = next(main, MyDonationsActivity.class);
        // Waits for the title and a clickable ₪50 row together, then looks the row up again to
        // click it.
        waitUntil(() -> texts(list).contains(list.getString(R.string.myDonationsTitle)) && donationRow(list, "₪50") != null);
        donationRow(list, "₪50").performClick();
        MyDonationDetailActivity detail = next(list, MyDonationDetailActivity.class);
        assertEquals("₪50", ((TextView) detail.findViewById(R.id.amountTV)).getText().toString());
        assertTrue(texts(detail).contains(detail.getString(R.string.myDonationDetailThankYouOnce)));

        click(detail, R.id.viewReceiptButton);
        MyDonationReceiptActivity receipt = next(detail, MyDonationReceiptActivity.class);
        WebView webView = receipt.findViewById(R.id.webView);
        // The receipt URL is loaded some time after the screen opens; the test then fetches the
        // same page itself.
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        try (InputStream page = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The shekel sign arrives as an HTML entity, and the < after 50.00 makes sure the
            // amount ends there.
            assertTrue(html, html.contains("Donor: Dan Levi") && html.contains("Amount: &#8362;50.00<"));
        }
    }

    @Test
    public void monthlyDonationIsCancelledOnTheServer() {
        AccountDonateActivity screen = donatePaying(true);
        returnResult(main, screen);
        stripeNotifiesPayment();

        click(main, R.id.accountMyDonationsRow);
        MyDonationsActivity list = next(main, MyDonationsActivity.class);
        // A monthly donation is listed as its amount followed by the per-month text.
        String monthly = "₪50 " + list.getString(R.string.perMonth);
        waitUntil(() -> texts(list).contains(monthly));
        clickText(list, monthly);
        MyDonationDetailActivity detail = next(list, MyDonationDetailActivity.class);
        TextView cancelTV = detail.findViewById(R.id.cancelTV);
        Spanned link = (Spanned) cancelTV.getText();
        // The cancel link is the first clickable span in cancelTV's text; its onClick is called
        // directly, as a tap on it would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(cancelTV);

        MyDonationCancelActivity cancel = next(detail, MyDonationCancelActivity.class);
        click(cancel, R.id.cancelDonationButton);
        // Cancelling asks for confirmation in a dialog, and yes confirms it.
        clickInDialog(cancel, cancel.getString(R.string.yes));
        // After the result is passed back, the detail screen's link text is expected to read as
        // cancelled.
        returnResult(detail, cancel);

        // 5000 is the ₪50 in hundredths; the donation stays paid and cancelled is appended.
        assertTrue(server.donationsOf(EMAIL).get(0).endsWith(" 5000 monthly paid cancelled"));
        assertEquals(detail.getString(R.string.thisDonationHasBeenCanceled), cancelTV.getText().toString());
    }

    @Test
    public void offlineTheListShowsNoDonationsAndAnUnknownDonationIsNotOpened() {
        // With the server stopped, the list can only show its no-data message.
        server.stop();
        click(main, R.id.accountMyDonationsRow);
        MyDonationsActivity list = next(main, MyDonationsActivity.class);
        waitUntil(() -> texts(list).contains(list.getString(R.string.noDonationData)));

        // The id 404 is expected to match no donation, so the detail screen must finish during
        // create alone.
        Intent unknown = new Intent(list, MyDonationDetailActivity.class).putExtra("myDonationId", 404);
        assertTrue(Robolectric.buildActivity(MyDonationDetailActivity.class, unknown).create().get().isFinishing());
    }
}
