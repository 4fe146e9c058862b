/*
 * Robolectric tests of answering a question as a rabbi: locking and unlocking it, choosing
 * categories when it has none, writing an answer with a camera photo, and the path where answers
 * wait for approval. Each test seeds categories and a question on the server, logs a rabbi in,
 * opens the question through AnswersActivityTest.open, and checks the server's record of it. The
 * last test starts the answering screen directly with an id that was never seeded.
 */
package com.melbevel.hebrew.main.answer_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.edit_question_category.EditQuestionCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

// The photos are drawn as on a device (ImageView.setImageURI decodes them)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RespondActivityTest extends ServerTestBase {

    @Test
    public void aRabbiLocksUnlocksThenPicksCategoriesAndAnswersWithAPhoto() throws Exception {
        // Grants the camera permission ahead of time, so choosing the camera below goes on without
        // a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Two top-level categories, with Candles and Kiddush under Shabbat.
        int shabbat = server.addCategory("Shabbat", null);
        int candles = server.addCategory("Candles", shabbat);
        server.addCategory("Kiddush", shabbat);
        int blessings = server.addCategory("Blessings", null);
        int qid = server.addQuestion(null, "Candles before sunset?", "How early may I light?", 1, false);
        MainTabBarActivity main = logInRabbi("Rabbi Levi", "rabbi@example.org", "secret1", 5);
        AnswersActivity answers = AnswersActivityTest.open(main, qid);

        clickText(answers, answers.getString(R.string.lockThisQuestion));
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.youAreAnsweringThisQuestion)));
        // The lock is stored on the server with the rabbi who holds it, and cleared again by
        // unlocking.
        assertEquals("Rabbi Levi", question().getJSONObject("lockedBy").getString("name"));
        clickText(answers, answers.getString(R.string.unlockThisQuestion));
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.lockThisQuestion)));
        assertTrue(question().isNull("lockedBy"));

        clickText(answers, answers.getString(R.string.lockThisQuestion));
        // A locked question offers "type an answer"; because this question has no category yet,
        // tapping it opens the category picker first.
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.typeAnAnswer)));
        clickText(answers, answers.getString(R.string.typeAnAnswer));
        EditQuestionCategoryActivity categories = next(answers, EditQuestionCategoryActivity.class);
        waitUntil(() -> texts(categories).contains("Candles"));
        // Update stays disabled until at least one category is chosen.
        assertFalse(categories.findViewById(R.id.updateButton).isEnabled());
        clickText(categories, "Candles");
        clickText(categories, "Blessings");
        click(categories, R.id.updateButton);
        waitUntil(categories::isFinishing);
        // The chosen ids are stored comma-separated, Candles first and then Blessings.
        assertEquals(candles + "," + blessings, question().getString("category_ids"));
        // Returning the picker's result lets the question screen go on to open the answering
        // screen.
        returnResult(answers, categories);

        RespondActivity respond = next(answers, RespondActivity.class);
        type(respond, R.id.detailET, "From plag haMincha, about an hour before sunset.");
        click(respond, R.id.addImageBtn);
        clickInDialog(respond, respond.getString(R.string.camera));
        takePhoto(respond);
        // The size label appears only once the photo is attached, so the done button is pressed
        // after that.
        waitUntil(() -> respond.findViewById(R.id.sizeKb) != null);
        click(respond, R.id.doneButton);
        waitUntil(respond::isFinishing);
        JSONObject answer = question().getJSONArray("answers").getJSONObject(0);
        assertEquals("From plag haMincha, about an hour before sunset.", answer.getString("detail"));
        // One photo gives exactly one name in the comma-separated list.
        assertEquals(1, answer.getString("img_names").split(",").length);
        // Without the approval setting the answer is published at once.
        assertFalse(answer.getBoolean("pending"));
        returnResult(answers, respond);
        waitUntil(() -> texts(answers).contains("From plag haMincha, about an hour before sunset."));
    }

    @Test
    public void anAnswerNeedsFourLettersAndMayWaitForApproval() throws Exception {
        int shabbat = server.addCategory("Shabbat", null);
        // This question already has a category, so "type an answer" opens the answering screen
        // directly with no picker.
        int qid = server.addQuestion(null, "Candles before sunset?", "How early may I light?", 1, false, shabbat);
        MainTabBarActivity main = logInRabbi("Rabbi Levi", "rabbi@example.org", "secret1", 2);
        // Turned on after login, so it applies to this rabbi's next answer.
        server.setAnswersNeedApproval("rabbi@example.org", true);
        AnswersActivity answers = AnswersActivityTest.open(main, qid);
        clickText(answers, answers.getString(R.string.lockThisQuestion));
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.typeAnAnswer)));
        clickText(answers, answers.getString(R.string.typeAnAnswer));

        RespondActivity respond = next(answers, RespondActivity.class);
        // "Yes" has three letters, one short of the minimum, so done stays disabled until a longer
        // text is typed.
        type(respond, R.id.detailET, "Yes");
        assertFalse(respond.findViewById(R.id.doneButton).isEnabled());
        type(respond, R.id.detailET, "From plag haMincha.");
        assertTrue(respond.findViewById(R.id.doneButton).isEnabled());
        click(respond, R.id.doneButton);
        waitUntil(respond::isFinishing);
        // Both the answer and the question are marked as pending.
        assertTrue(question().getJSONArray("answers").getJSONObject(0).getBoolean("pending"));
        assertTrue(question().getBoolean("answer_pending"));
        returnResult(answers, respond);
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.yourAnswerForThisQuestionIsPendingApproval)));
    }

    @Test
    public void aQuestionThatIsNotStoredIsNotOpenedForAnswering() {
        // No question with id 404 was seeded, so the screen finishes already during create.
        Intent unknown = new Intent(app(), RespondActivity.class).putExtra("question_id", 404);
        assertTrue(Robolectric.buildActivity(RespondActivity.class, unknown).create().get().isFinishing());
    }

    /**
     * Unlike the helper in AnswersActivityTest, this one does no null check; a missing question
     * fails at the first field read.
     */
    private JSONObject question() {
        return server.question("Candles before sunset?");
    }
}
