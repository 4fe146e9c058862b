/*
 * Checks the tab that lists a member's own questions and saved questions. It covers the unread dot
 * on an answered question, the buttons that show only own, only saved or both, search, the
 * unread-only toggle, and swiping a row to mark it read. The ordering of the first lists is not
 * fixed here, so they are compared as sets. The last test checks the messages shown when the lists
 * are empty.
 */
package com.melbevel.hebrew.main.question_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class MyQuestionListFragmentTest extends QuestionLists {

    @Test
    public void myQuestionsTabListsSearchesFiltersAndSwipesARowRead() throws Exception {
        server.addUser("Sara Cohen", "sara@example.org", "secret1");
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        // Two questions belong to the member and the third is only saved by her, so the combined
        // list holds three questions.
        int candles = server.addQuestion("sara@example.org", "Shabbat candles", "When do I light them?", 1, false);
        server.addQuestion("sara@example.org", "Kosher oven", "How do I kasher it?", 2, false);
        int tefillin = server.addQuestion(null, "Tefillin on a fast day", "Do I wear them?", 1, false);
        server.saveQuestion(tefillin, "sara@example.org");
        // The pause stores the answer at a later time than the questions.
        Thread.sleep(1000);
        server.addAnswer(candles, "rabbi@example.org", "Eighteen minutes before sunset.");

        MainTabBarActivity main = logIn("sara@example.org", "secret1");
        // The live tab loads first. The test waits for it before switching to this tab.
        waitUntil(() -> texts(main).contains("Tefillin on a fast day"));
        openTab(main, MainTabBarActivity.TabType.FAVORITE);
        MyQuestionListFragment my = (MyQuestionListFragment) fragment(main);
        waitUntil(() -> new HashSet<>(titles(my.mListProcessor)).equals(
                new HashSet<>(Arrays.asList("Shabbat candles", "Tefillin on a fast day", "Kosher oven"))));
        waitUntil(() -> texts(main).contains("Shabbat candles"));
        // An answer the member has not yet read puts a visible dot on her question.
        assertEquals(View.VISIBLE, row(main, "Shabbat candles").findViewById(R.id.unreadDotView).getVisibility());

        click(main, R.id.my_questions_button);
        waitUntil(() -> new HashSet<>(titles(my.mListProcessor)).equals(new HashSet<>(Arrays.asList("Shabbat candles", "Kosher oven"))));
        click(main, R.id.saved_questions_button);
        waitUntil(() -> titles(my.mListProcessor).equals(Collections.singletonList("Tefillin on a fast day")));
        click(main, R.id.my_and_saved_questions_button);
        waitUntil(() -> titles(my.mListProcessor).size() == 3);

        SearchView search = main.findViewById(R.id.search_view);
        search.setQuery("oven", true);
        waitUntil(() -> titles(my.mListProcessor).equals(Collections.singletonList("Kosher oven")));
        search.setQuery("", true);
        waitUntil(() -> titles(my.mListProcessor).size() == 3);

        // The unread container toggles: the first tap keeps only unread questions and the second
        // restores all three.
        click(main, R.id.unreadContainerView);
        waitUntil(() -> titles(my.mListProcessor).equals(Collections.singletonList("Shabbat candles")));
        click(main, R.id.unreadContainerView);
        waitUntil(() -> titles(my.mListProcessor).size() == 3);
        waitUntil(() -> texts(main).contains("Shabbat candles"));

        // The swipe marks the question read on the server, and after that the dot is hidden but
        // keeps its space in the row.
        swipeRight(row(main, "Shabbat candles"));
        waitUntil(() -> server.isReadBy(candles, "sara@example.org"));
        waitUntil(() -> row(main, "Shabbat candles").findViewById(R.id.unreadDotView).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void emptyListsSayThereAreNoQuestionsAndWhatToDo() {
        MainTabBarActivity main = logInMember("Sara Cohen", "sara@example.org", "secret1");
        // An empty live list shows both the no-questions text and the pull-down-to-refresh hint.
        waitUntil(() -> texts(main).contains(main.getString(R.string.pullDownToRefresh)));
        assertTrue(texts(main).contains(main.getString(R.string.noQuestions)));

        openTab(main, MainTabBarActivity.TabType.FAVORITE);
        click(main, R.id.my_questions_button);
        // An empty own-questions list tells the member to tap to ask a question.
        waitUntil(() -> texts(main).contains(main.getString(R.string.tapToAskQuestion)));
    }
}
