/*
 * Opens the tab bar the way each launcher shortcut does and checks where it lands. The archived
 * shortcut shows its list to an anonymous user. My questions sends an anonymous user to the
 * welcome screen but lists a member's own questions. Ask opens the question editor for a member.
 */
package com.melbevel.hebrew.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.WelcomeActivity;
import com.melbevel.hebrew.main.ask_edit_question.AskEditQuestionActivity;
import com.melbevel.hebrew.main.question_list.ArchivedQuestionListFragment;
import com.melbevel.hebrew.main.question_list.MyQuestionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

// The launcher's app shortcuts (res/xml/shortcuts.xml) open the tab bar with the extra "app_shortcut".
public class AppShortcutTest extends ServerTestBase {

    @Test
    public void archivedAndMyQuestionsShortcutsForAnAnonymousUser() {
        // The first argument is the asker's e-mail; null leaves the question with no member, and
        // it is expected in the archived list.
        server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        startApp();

        MainTabBarActivity archived = openShortcut("archived");
        assertTrue(fragment(archived) instanceof ArchivedQuestionListFragment);
        waitUntil(() -> texts(archived).contains("Hallel on Rosh Chodesh"));

        MainTabBarActivity myQuestions = openShortcut("my_questions");
        next(myQuestions, WelcomeActivity.class);
    }

    @Test
    public void myQuestionsAndAskShortcutsForAMember() {
        logInMember("Sara Cohen", "sara@example.org", "secret1");
        // Asked under the logged-in member's e-mail, so it is expected under my questions.
        server.addQuestion("sara@example.org", "Shabbat candles", "When do I light them?", 1, false);

        MainTabBarActivity myQuestions = openShortcut("my_questions");
        assertTrue(fragment(myQuestions) instanceof MyQuestionListFragment);
        waitUntil(() -> texts(myQuestions).contains("Shabbat candles"));

        MainTabBarActivity ask = openShortcut("ask_question");
        next(ask, AskEditQuestionActivity.class);
    }

    // The user picks the shortcut on the launcher
    static MainTabBarActivity openShortcut(String shortcut) {
        // An ACTION_VIEW intent aimed explicitly at the tab bar; the extra's value names which
        // shortcut was chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(app(), MainTabBarActivity.class)
                .putExtra("app_shortcut", shortcut);
        return Robolectric.buildActivity(MainTabBarActivity.class, intent).setup().get();
    }

    /**
     * Returns the fragment the tab bar currently shows in its container, or null if there is none.
     */
    static androidx.fragment.app.Fragment fragment(MainTabBarActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
