/*
 * Logs a member in and opens the Account tab, then sends feedback from its form and opens the
 * About screen from their rows.
 */
package com.melbevel.hebrew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

// Feedback and About, from the Account tab.
public class FeedbackAboutTest extends ServerTestBase {

    private MainTabBarActivity main;

    @Before
    public void logInAndOpenTheAccountTab() {
        main = logInMember("Dan Levi", "dan@example.com", "secret1");
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
    }

    @Test
    public void feedbackReachesTheServerAndEmptyFeedbackIsNotSent() {
        click(main, R.id.accountFeedbackRow);
        FeedbackFormActivity form = next(main, FeedbackFormActivity.class);
        // Spaces alone count as empty, so done stays off.
        type(form, R.id.feedbackET, "   ");
        assertFalse(form.findViewById(R.id.doneButton).isEnabled());

        type(form, R.id.feedbackET, "Please add a search by rabbi.");
        click(form, R.id.doneButton);

        // Waits for the form to finish before reading the server's feedback list.
        waitUntil(form::isFinishing);
        int uid = app().mDb.getCurrentUser().uid;
        // Exactly one message arrived, stored as the sender's uid, a colon and the text.
        assertEquals(Collections.singletonList(uid + ": Please add a search by rabbi."), server.feedback());
    }

    @Test
    public void aboutShowsItsText() {
        click(main, R.id.accountAboutRow);
        AboutUsActivity about = next(main, AboutUsActivity.class);

        assertTrue(texts(about).contains(about.getString(R.string.aboutText)));
    }
}
