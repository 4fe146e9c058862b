/*
 * Checks the live tab against a seeded server: what a row shows, paging down the list, opening a
 * question, and the colours a rabbi sees. Titles are read from the fragment's mListProcessor,
 * which holds all loaded rows, while rows and colours are read from the drawn RecyclerView. The
 * row, background and fragment helpers come from QuestionLists.
 */
package com.melbevel.hebrew.main.question_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LiveQuestionListFragmentTest extends QuestionLists {

    @Test
    public void liveTabListsTheQuestionsPagesDownAndOpensOne() {
        // Together with the answered question this makes 25 live questions, more than the 20 that
        // the first page holds.
        for (int i = 1; i <= 24; i++) {
            server.addQuestion(null, "Live question " + i, "Detail " + i, 1, false);
        }
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        int newest = server.addQuestion(null, "Which blessing over a rainbow?", "Seen twice today.", 1, false);
        server.addAnswer(newest, "rabbi@example.org", "Say it each time you see one.");

        MainTabBarActivity main = startApp();
        // A row shows the question's detail, the Asker label and a relative time that reads as now
        // for a question just added.
        waitUntil(() -> texts(main).contains("Which blessing over a rainbow?"));
        List<String> shown = texts(main);
        assertTrue(shown.contains("Seen twice today."));
        assertTrue(shown.contains("Asker"));
        assertTrue(shown.contains(main.getString(R.string.now)));
        LiveQuestionListFragment live = (LiveQuestionListFragment) fragment(main);
        assertEquals(20, titles(live.mListProcessor).size());

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Scrolling to the last loaded row asks for the next page, which brings in the remaining 5
        // of the 25.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles(live.mListProcessor).size() == 25);
        // Position 24 is the end of the list, and it holds the oldest question.
        list.scrollToPosition(24);
        waitUntil(() -> texts(main).contains("Live question 1"));

        list.scrollToPosition(0);
        waitUntil(() -> texts(main).contains("Which blessing over a rainbow?"));
        clickText(main, "Which blessing over a rainbow?");
        AnswersActivity answers = next(main, AnswersActivity.class);
        waitUntil(() -> texts(answers).contains("Say it each time you see one."));
    }

    @Test
    public void aRabbiSeesHisLockedQuestionInGoldWithHisInitialsAndOverdueOnesInRed() {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        server.addQuestion(null, "Waiting for an answer", "No one has it yet.", 1, false);
        int overdue = server.addQuestion(null, "Waiting since yesterday", "Still no answer.", 1, false);
        // Moving this question back by 20 makes it overdue, and it is expected to show in red.
        server.backdateQuestion(overdue, 20);
        int locked = server.addQuestion(null, "Being answered", "The rabbi is on it.", 1, false);
        // A question locked by the rabbi who is logged in shows in gold with his initials, which
        // are taken from his name.
        server.lockQuestion(locked, "rabbi@example.org");

        MainTabBarActivity main = logIn("rabbi@example.org", "secret1");
        LiveQuestionListFragment live = (LiveQuestionListFragment) fragment(main);
        // The expected order puts the locked question first, then the overdue one, then the one
        // still waiting.
        waitUntil(() -> titles(live.mListProcessor).equals(
                Arrays.asList("Being answered", "Waiting since yesterday", "Waiting for an answer")));
        waitUntil(() -> texts(main).contains("Waiting for an answer"));

        View lockedRow = row(main, "Being answered");
        assertEquals(ContextCompat.getColor(main, R.color.questionListGoldColor), background(lockedRow));
        assertEquals("RL", ((TextView) lockedRow.findViewById(R.id.lockedByInitialTV)).getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.questionListRedColor), background(row(main, "Waiting since yesterday")));
        View waitingRow = row(main, "Waiting for an answer");
        // A row that nobody has locked hides its gold lock, and it keeps the theme's base
        // background.
        assertEquals(View.INVISIBLE, waitingRow.findViewById(R.id.goldLockContainer).getVisibility());
        assertEquals(app().mThemeUtil.baseBackgroundColor(true), background(waitingRow));
    }
}
