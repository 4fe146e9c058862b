/*
 * Checks the archived tab against a server seeded with questions: what it lists and in what order,
 * searching, sorting by saves, filtering by custom and by category, and the download-previous row.
 * Assertions read titles from the fragment's mListProcessor, which holds every loaded row. Waiting
 * on the visible texts then confirms that the rows are drawn. Filters are set in
 * FilterQuestionActivity and take effect only once its result is returned to the main screen.
 * choose waits for a tapped row to show the highlight colour before the filter is confirmed.
 */
package com.melbevel.hebrew.main.question_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.question_list.filter.FilterQuestionActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ArchivedQuestionListFragmentTest extends QuestionLists {

    @Test
    public void archivedTabListsSearchesAndSortsByMostSaved() {
        server.addUser("Dina Katz", "dina@example.org", "secret1");
        server.addUser("Eli Roth", "eli@example.org", "secret1");
        // The three questions added with 2 are expected in this tab. The one added with 1 is
        // expected to be left out.
        int hallel = server.addQuestion(null, "Hallel on Rosh Chodesh", "Whole or half?", 2, false);
        server.addQuestion(null, "Mezuzah on a closet", "Does it need one?", 2, false);
        int chametz = server.addQuestion(null, "Chametz in the car", "Must I search it?", 2, false);
        server.addQuestion(null, "Still being answered", "A live one.", 1, false);
        // This gives two saves for the Hallel question, one for the Chametz question and none for
        // the Mezuzah question, which sets the most-saved order checked below.
        server.saveQuestion(hallel, "dina@example.org");
        server.saveQuestion(hallel, "eli@example.org");
        server.saveQuestion(chametz, "eli@example.org");

        MainTabBarActivity main = startApp();
        openTab(main, MainTabBarActivity.TabType.ARCHIVED);
        ArchivedQuestionListFragment archived = (ArchivedQuestionListFragment) fragment(main);
        // The default order is the reverse of creation, so the question added last of the three
        // comes first.
        waitUntil(() -> titles(archived.mListProcessor).equals(
                Arrays.asList("Chametz in the car", "Mezuzah on a closet", "Hallel on Rosh Chodesh")));
        // Titles reach the processor before the rows are drawn, so the test also waits for a title
        // on screen.
        waitUntil(() -> texts(main).contains("Chametz in the car"));

        SearchView search = main.findViewById(R.id.search_view);
        // The lowercase query matches a capitalised title, so the search does not depend on case.
        search.setQuery("mezuzah", true);
        waitUntil(() -> titles(archived.mListProcessor).equals(Collections.singletonList("Mezuzah on a closet")));
        // Clearing the query brings all three questions back.
        search.setQuery("", true);
        waitUntil(() -> titles(archived.mListProcessor).size() == 3);

        click(main, R.id.sort_button);
        // The sort options are shown in a PopupWindow, which is taken as the latest popup the app
        // opened.
        PopupWindow sortPopup = shadowOf(app()).getLatestPopupWindow();
        sortPopup.getContentView().findViewById(R.id.most_saved_all_time_tv).performClick();
        waitUntil(() -> titles(archived.mListProcessor).equals(
                Arrays.asList("Hallel on Rosh Chodesh", "Chametz in the car", "Mezuzah on a closet")));
        // After a choice the sort button reads the word for sort, a colon and a space, then the
        // chosen option.
        assertEquals(main.getString(R.string.sort) + ": " + main.getString(R.string.mostSavedAllTime),
                ((Button) main.findViewById(R.id.sort_button)).getText().toString());
    }

    @Test
    public void filteringByCustomAndByCategoryChangesTheList() {
        int shabbat = server.addCategory("Shabbat", null);
        int kashrut = server.addCategory("Kashrut", null);
        int eruv = server.addQuestion(null, "Eruv on Shabbat", "Is it up?", 2, false, shabbat);
        int kitniyot = server.addQuestion(null, "Kitniyot on Pesach", "May I eat rice?", 2, false);
        int dairy = server.addQuestion(null, "Dairy after meat", "How long to wait?", 2, false, kashrut);
        // Only the Kitniyot question gets type 2, so the Sephardic filter below is expected to
        // keep only that question.
        server.setQuestionType(eruv, 1);
        server.setQuestionType(kitniyot, 2);
        server.setQuestionType(dairy, 1);

        MainTabBarActivity main = startApp();
        openTab(main, MainTabBarActivity.TabType.ARCHIVED);
        ArchivedQuestionListFragment archived = (ArchivedQuestionListFragment) fragment(main);
        waitUntil(() -> titles(archived.mListProcessor).size() == 3);

        click(main, R.id.filter_button);
        FilterQuestionActivity filter = next(main, FilterQuestionActivity.class);
        choose(filter, main.getString(R.string.sephardic));
        // On the filter screen the loginButton id confirms the chosen filter.
        click(filter, R.id.loginButton);
        returnResult(main, filter);
        waitUntil(() -> titles(archived.mListProcessor).equals(Collections.singletonList("Kitniyot on Pesach")));

        click(main, R.id.filter_button);
        filter = next(main, FilterQuestionActivity.class);
        choose(filter, main.getString(R.string.allCustoms));
        click(filter, R.id.category_button);
        // filter is reassigned further down, so the lambda reads this effectively final copy
        // instead.
        FilterQuestionActivity categories = filter;
        // The category list is loaded after the category button is tapped, so the test waits for
        // the Kashrut row before choosing it.
        waitUntil(() -> texts(categories).contains("Kashrut"));
        // With all customs and the Kashrut category, only the dairy question, which was added in
        // Kashrut, remains.
        choose(filter, "Kashrut");
        click(filter, R.id.loginButton);
        returnResult(main, filter);
        waitUntil(() -> titles(archived.mListProcessor).equals(Collections.singletonList("Dairy after meat")));

        click(main, R.id.filter_button);
        filter = next(main, FilterQuestionActivity.class);
        click(filter, R.id.category_button);
        choose(filter, main.getString(R.string.allCategories));
        // Cancel throws away the All categories choice, so the list stays as the Kashrut filter
        // left it.
        click(filter, R.id.cancelButton);
        returnResult(main, filter);
        assertEquals(Collections.singletonList("Dairy after meat"), titles(archived.mListProcessor));
    }

    @Test
    public void downloadPreviousShowsTheQuestionsArchivedSinceTheLastVisit() {
        // The first question is moved back in time before the first visit to the tab.
        server.backdateQuestion(server.addQuestion(null, "First archived", "Answered long ago.", 2, false), 1);
        MainTabBarActivity main = startApp();
        openTab(main, MainTabBarActivity.TabType.ARCHIVED);
        waitUntil(() -> titles(((ArchivedQuestionListFragment) fragment(main)).mListProcessor)
                .equals(Collections.singletonList("First archived")));

        // A question is archived while another tab is showing.
        openTab(main, MainTabBarActivity.TabType.LIVE);
        server.addQuestion(null, "Newly archived", "Answered just now.", 2, false);
        openTab(main, MainTabBarActivity.TabType.ARCHIVED);
        ArchivedQuestionListFragment archived = (ArchivedQuestionListFragment) fragment(main);
        String downloadPrevious = main.getString(R.string.downloadPreviousQuestions);
        waitUntil(() -> texts(main).contains(downloadPrevious));
        // On return the tab keeps its old list and offers the download-previous row instead of
        // adding the new question by itself.
        assertEquals(Collections.singletonList("First archived"), titles(archived.mListProcessor));

        // Tapping that row loads the newer question and puts it ahead of the older one.
        clickText(main, downloadPrevious);
        waitUntil(() -> titles(archived.mListProcessor).equals(Arrays.asList("Newly archived", "First archived")));
    }

    // The user taps a row of the filter list; the row turns to the highlight colour once chosen
    private static void choose(FilterQuestionActivity filter, String label) {
        clickText(filter, label);
        int highlight = ContextCompat.getColor(filter, R.color.colorPrimary);
        // Waiting for the colour ensures the tap has been applied before the caller confirms the
        // filter.
        waitUntil(() -> findText(filter.findViewById(R.id.recyclerView), label).getCurrentTextColor() == highlight);
    }
}
