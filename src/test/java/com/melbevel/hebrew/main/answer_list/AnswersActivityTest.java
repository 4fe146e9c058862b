/*
 * Robolectric tests of the question screen against the test server: each test seeds users, rabbis,
 * questions, photos or answers on the server, logs in as a member or rabbi, opens the question,
 * and acts through its buttons, its "more" sheet and confirmation dialogs. Results are checked in
 * the server's record of the question, read back by title, and in the texts the screen shows. The
 * package-level helpers open and menu are shared with RespondActivityTest; question() expects the
 * question titled "Candles before sunset?", which most tests create.
 */
package com.melbevel.hebrew.main.answer_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.ask_edit_question.ImageViewerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class AnswersActivityTest extends ServerTestBase {

    @Test
    public void aMemberReadsTheAnswerAndOpensTheQuestionsPhoto() {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        // A question with no asker, so it does not belong to the logged-in member, with one 640 by
        // 480 photo attached.
        int qid = server.addQuestion(null, "Which blessing over a rainbow?", "Seen twice today.", 1, false);
        server.addQuestionImage(qid, jpeg(640, 480));
        server.addAnswer(qid, "rabbi@example.org", "Say it each time you see one.");
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");

        // The question reaches the list only after the feed loads, hence the wait before tapping
        // it.
        waitUntil(() -> texts(main).contains("Which blessing over a rainbow?"));
        clickText(main, "Which blessing over a rainbow?");
        AnswersActivity answers = next(main, AnswersActivity.class);
        waitUntil(() -> texts(answers).contains("Say it each time you see one."));
        assertTrue(texts(answers).contains("Rabbi Levi"));
        ImageView thumbnail = answers.findViewById(R.id.theImageView);
        // The thumbnail is loaded asynchronously, so the test waits until it has a drawable before
        // tapping it.
        waitUntil(() -> thumbnail.getDrawable() != null);

        // performClick returns true only when a click listener is set, so this also checks that
        // the thumbnail can be tapped.
        assertTrue(thumbnail.performClick());
        ImageViewerActivity viewer = next(answers, ImageViewerActivity.class);
        // The viewer hides its progress bar once loading ends, after which the full photo must be
        // visible and drawn.
        waitUntil(() -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ImageView photo = viewer.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void aMemberSavesSharesMakesPrivateAndDeletesHisQuestion() throws Exception {
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");
        int qid = server.addQuestion("david@example.org", "Candles before sunset?", "How early may I light?", 1, false);
        AnswersActivity answers = open(main, qid);

        click(answers, R.id.saveButton);
        // One save by this member raises the question's saved count to 1.
        waitUntil(() -> question().optInt("total_saved") == 1);

        menu(answers, R.string.share);
        // Sharing starts a chooser that wraps the real share intent in EXTRA_INTENT.
        Intent chooser = nextIntent(answers, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the public base URL followed by the question's public id.
        assertEquals(Config.publicBaseURL + question().getString("public_id"), share.getStringExtra(Intent.EXTRA_TEXT));

        menu(answers, R.string.setPrivate);
        clickInDialog(answers, answers.getString(R.string.yes));
        waitUntil(() -> question().optBoolean("is_private"));

        menu(answers, R.string.deleteThisQuestion);
        clickInDialog(answers, answers.getString(R.string.delete));
        // A confirmed delete closes the screen; the server keeps the question and marks it
        // deleted.
        waitUntil(answers::isFinishing);
        assertTrue(question().getBoolean("deleted"));
    }

    @Test
    public void aRabbiClosesReopensAndClosesAQuestionPermanently() throws Exception {
        int qid = server.addQuestion(null, "Candles before sunset?", "How early may I light?", 1, false);
        MainTabBarActivity main = logInRabbi("Rabbi Levi", "rabbi@example.org", "secret1", 2);

        AnswersActivity answers = open(main, qid);
        menu(answers, R.string.closeThisQuestion);
        clickInDialog(answers, answers.getString(R.string.close));
        waitUntil(answers::isFinishing);
        // Closing finishes the screen and sets the status to 2.
        assertEquals(2, question().getInt("status"));

        AnswersActivity archived = open(main, qid);
        // A closed question offers "reopen", which sets the status back to 1.
        menu(archived, R.string.reopenThisQuestion);
        clickInDialog(archived, archived.getString(R.string.reopen));
        waitUntil(archived::isFinishing);
        assertEquals(1, question().getInt("status"));

        AnswersActivity live = open(main, qid);
        menu(live, R.string.closeThisQuestion);
        clickInDialog(live, live.getString(R.string.close));
        waitUntil(live::isFinishing);
        AnswersActivity closing = open(main, qid);
        // Closing permanently is offered once the question is closed again; the screen stays open
        // and shows the closed message instead of finishing.
        menu(closing, R.string.closeThreadPermanently);
        clickInDialog(closing, closing.getString(R.string.close));
        waitUntil(() -> texts(closing).contains(closing.getString(R.string.thisQuestionIsClosedPermanently)));
        assertTrue(question().getBoolean("closed"));
        // A permanent close sets the closed flag but leaves the status at 2.
        assertEquals(2, question().getInt("status"));
    }

    @Test
    public void theAskerRepliesToOneAnswerAndThanksForAnother() throws Exception {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");
        int replied = server.addQuestion("david@example.org", "Candles before sunset?", "How early may I light?", 2, false);
        server.addAnswer(replied, "rabbi@example.org", "From plag haMincha.");
        int thanked = server.addQuestion("david@example.org", "Fast of Esther?", "When does it begin?", 2, false);
        server.addAnswer(thanked, "rabbi@example.org", "At dawn.");

        AnswersActivity answers = open(main, replied);
        clickText(answers, answers.getString(R.string.reply));
        RespondActivity respond = next(answers, RespondActivity.class);
        type(respond, R.id.detailET, "Thank you, and when is plag haMincha?");
        click(respond, R.id.doneButton);
        waitUntil(respond::isFinishing);
        // The reply is stored in the thread after the rabbi's answer at index 0, so it sits at
        // index 1 with David as its poster.
        JSONArray thread = server.question("Candles before sunset?").getJSONArray("answers");
        assertEquals("Thank you, and when is plag haMincha?", thread.getJSONObject(1).getString("detail"));
        assertEquals("David Cohen", thread.getJSONObject(1).getJSONObject("poster").getString("name"));
        // After the reply the status reads 1, the value the reopened question had above.
        assertEquals(1, server.question("Candles before sunset?").getInt("status"));
        // Hands the reply screen's result back to the question screen, which then reloads and
        // shows the reply.
        returnResult(answers, respond);
        waitUntil(() -> texts(answers).contains("Thank you, and when is plag haMincha?"));

        AnswersActivity thanking = open(main, thanked);
        clickText(thanking, thanking.getString(R.string.replyThanksAndCloseQuestion));
        waitUntil(() -> texts(thanking).contains(thanking.getString(R.string.youSaidThanksForThisQuestion)));
        JSONObject closed = server.question("Fast of Esther?");
        // Thanking closes the question in a single step: thanked and closed are set, the status is
        // 2, and the reply button is gone.
        assertTrue(closed.getBoolean("thanked"));
        assertTrue(closed.getBoolean("closed"));
        assertEquals(2, closed.getInt("status"));
        assertFalse(texts(thanking).contains(thanking.getString(R.string.reply)));
    }

    @Test
    public void aSaveAnsweredWhileTheScreenIsHiddenLetsTheMemberSaveAgain() {
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");
        int qid = server.addQuestion(null, "Candles before sunset?", "How early may I light?", 1, false);
        // Built with an activity controller instead of next, so the test can pause and resume the
        // screen itself.
        ActivityController<AnswersActivity> screen = Robolectric.buildActivity(AnswersActivity.class,
                new Intent(main, AnswersActivity.class).putExtra("questionId", qid)).setup();
        AnswersActivity answers = screen.get();
        // The swipe container becomes enabled once the question has loaded, before any button is
        // tapped.
        waitUntil(() -> answers.findViewById(R.id.swipeContainer).isEnabled());

        answers.findViewById(R.id.saveButton).performClick();
        // The screen is hidden while the save request is still running.
        screen.pause();
        // The reply must clear the in-progress flag even though the screen is paused, or the
        // second tap below would be ignored.
        waitUntil(() -> !answers.isProcessingSave);
        screen.resume();
        click(answers, R.id.saveButton);
        // The second save reaches the local database as saved.
        waitUntil(() -> Boolean.TRUE.equals(app().mDb.getQuestionById(qid).saved));
    }

    @Test
    public void cellsAreBuiltAsTheirOwnType() {
        // Each enum value must come back from fromInt of its own number, so no two values share
        // one.
        for (AnswerCellInfo.Type type : AnswerCellInfo.Type.values()) {
            assertEquals(type, AnswerCellInfo.Type.fromInt(type.value));
        }
        for (RespondCellInfo.Type type : RespondCellInfo.Type.values()) {
            assertEquals(type, RespondCellInfo.Type.fromInt(type.value));
        }

        AnswersActivity answers = open(startApp(), server.addQuestion(null, "Candles before sunset?", "How early may I light?", 1, false));
        AnswerCellInfo fit = new AnswerCellInfo();
        fit.type = AnswerCellInfo.Type.ButtonFit;
        fit.string1 = "Thank the rabbi";
        // The adapter is built by hand with a single ButtonFit cell, so position 0 must create and
        // bind that cell's layout.
        AnswersRecyclerViewAdapter adapter = new AnswersRecyclerViewAdapter(app().mThemeUtil, app().mDb, app().mSettings,
                Collections.singletonList(fit), answers, answers, false, false);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(answers), adapter.getItemViewType(0));
        adapter.onBindViewHolder(cell, 0);
        // The bound cell's button shows the cell's first string.
        assertEquals("Thank the rabbi", ((Button) cell.itemView.findViewById(R.id.button)).getText().toString());
    }

    // The question the tests ask about, as the server keeps it
    private JSONObject question() {
        JSONObject question = server.question("Candles before sunset?");
        // Fails the test at once if the question is missing, so callers can read fields from the
        // result without null checks.
        assertNotNull(question);
        return question;
    }

    // The question opens as a tap on it in a list opens it, and shows what the server sent
    static AnswersActivity open(MainTabBarActivity main, int qid) {
        // Opens the question the same way a tap in a list would, so the screen is reached without
        // scrolling a list.
        main.openQuestion(qid);
        AnswersActivity answers = next(main, AnswersActivity.class);
        // The tests treat the swipe container's becoming enabled as the sign that the question has
        // loaded.
        waitUntil(() -> answers.findViewById(R.id.swipeContainer).isEnabled());
        return answers;
    }

    // The user taps the "more" button of the navigation bar, then this row of the sheet
    static void menu(AnswersActivity answers, int row) {
        // The sheet's rows are matched by their text, so row is a string resource id.
        click(answers, R.id.rightButton);
        clickInDialog(answers, answers.getString(row));
    }
}
