package com.melbevel.hebrew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;
import com.melbevel.hebrew.main.question_list.ArchivedQuestionListFragment;
import com.melbevel.hebrew.main.question_list.LiveQuestionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class DeepLinkActivityTest extends ServerTestBase {

    @Test
    public void aLinkToAnArchivedQuestionOpensItInTheArchivedTab() {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        int qid = server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        server.addAnswer(qid, "rabbi@example.org", "Half, without a blessing.");
        startApp();

        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                view(Config.publicBaseURL + server.publicIdOf(qid) + "_2")).setup().get();
        MainTabBarActivity main = next(deepLink, MainTabBarActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArchivedQuestionListFragment);
        AnswersActivity answers = next(main, AnswersActivity.class);
        waitUntil(() -> texts(answers).contains("Half, without a blessing."));
    }

    @Test
    public void aLinkBeforeTheFirstStartOrWithoutAStatusJustOpensTheApp() {
        int qid = server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        String link = Config.publicBaseURL + server.publicIdOf(qid);

        DeepLinkActivity first = Robolectric.buildActivity(DeepLinkActivity.class, view(link + "_2")).setup().get();
        RootActivity root = next(first, RootActivity.class);
        next(root, MainTabBarActivity.class);

        DeepLinkActivity noStatus = Robolectric.buildActivity(DeepLinkActivity.class, view(link)).setup().get();
        MainTabBarActivity again = next(noStatus, MainTabBarActivity.class);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LiveQuestionListFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        while ((started = shadowOf(again).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null
                    || !AnswersActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    // The link as the browser or another app hands it over
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app(), DeepLinkActivity.class);
    }
}
