/*
 * Tests how links to the app's public web address are routed. A question link with the "_2" suffix
 * opens the tab bar on the archived tab and then that question's answers. Before the first start,
 * such a link goes through RootActivity. Without the suffix, the live tab opens and no answers
 * screen starts. A third test checks that the web links the app itself opens, from About and
 * Welcome, go only to a browser.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.main.AboutUsActivity;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;
import com.melbevel.hebrew.main.question_list.ArchivedQuestionListFragment;
import com.melbevel.hebrew.main.question_list.LiveQuestionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DeepLinkActivityTest extends ServerTestBase {

    @Test
    public void aLinkToAnArchivedQuestionOpensItInTheArchivedTab() {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        // The 2 passed here reappears in the link below as the "_2" suffix.
        int qid = server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        server.addAnswer(qid, "rabbi@example.org", "Half, without a blessing.");
        // The app has started once, so the link goes straight to the tab bar rather than through
        // RootActivity.
        startApp();

        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                view(Config.publicBaseURL + server.publicIdOf(qid) + "_2")).setup().get();
        MainTabBarActivity main = next(deepLink, MainTabBarActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArchivedQuestionListFragment);
        AnswersActivity answers = next(main, AnswersActivity.class);
        // Polls, because the answers arrive from the server.
        waitUntil(() -> texts(answers).contains("Half, without a blessing."));
    }

    @Test
    public void aLinkBeforeTheFirstStartOrWithoutAStatusJustOpensTheApp() {
        int qid = server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        String link = Config.publicBaseURL + server.publicIdOf(qid);

        // No startApp here: with no earlier start, the link leads to RootActivity first.
        DeepLinkActivity first = Robolectric.buildActivity(DeepLinkActivity.class, view(link + "_2")).setup().get();
        RootActivity root = next(first, RootActivity.class);
        next(root, MainTabBarActivity.class);

        // The same question link without the status suffix.
        DeepLinkActivity noStatus = Robolectric.buildActivity(DeepLinkActivity.class, view(link)).setup().get();
        MainTabBarActivity again = next(noStatus, MainTabBarActivity.class);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LiveQuestionListFragment);
        // Lets a second of delayed tasks run so the activity starts whatever it would, then checks
        // every intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        while ((started = shadowOf(again).getNextStartedActivity()) != null) {
            // Intents without a component pass; only an AnswersActivity start fails the test.
            assertTrue(started.getComponent() == null
                    || !AnswersActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void theAppsOtherWebAddressesOpenInTheBrowser() {
        // Until this browser is added, no activity but the app's own takes http or https
        // addresses.
        ComponentName browser = installBrowser();
        startApp();

        // About's rate link, with no Play Store: the store's web page
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        tapLink(about.findViewById(R.id.aboutUsTV));
        // A handler list holding only the browser shows the app's DeepLinkActivity does not catch
        // this address.
        assertEquals(Collections.singletonList(browser), handlers(nextIntent(about, Intent.ACTION_VIEW)));

        // The welcome screen's terms
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        tapLink(welcome.findViewById(R.id.tosAndPPTextView));
        assertEquals(Collections.singletonList(browser), handlers(nextIntent(welcome, Intent.ACTION_VIEW)));
    }

    private static void tapLink(TextView textView) {
        Spanned text = (Spanned) textView.getText();
        // Taps the first clickable span, as a tap on the linked text would; the cast throws if the
        // text is not Spanned.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(textView);
    }

    // The activities of this device that take the intent
    private static List<ComponentName> handlers(Intent intent) {
        return app().getPackageManager().queryIntentActivities(intent, 0).stream()
                .map(info -> new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .collect(Collectors.toList());
    }

    // The link as the browser or another app hands it over: to the app's DeepLinkActivity alone
    private static Intent view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the app's filter alone takes the link, so the routing is real, before the
        // intent is aimed at the activity directly for Robolectric.
        assertEquals(Collections.singletonList(new ComponentName(app(), DeepLinkActivity.class)), handlers(intent));
        return intent.setClass(app(), DeepLinkActivity.class);
    }
}
