/*
 * Runs the ask/edit question screen as a logged-in member would, against a simulated server. It
 * covers asking with two photos, editing, asking again while quoting an earlier question, the
 * checks that keep the done button disabled, a server refusal, and a photo that must survive
 * recreation of the screen. Each step taps or types in the views and follows every newly started
 * activity with next. It then reads the stored question back from the server as JSON and checks
 * its fields. When a screen finishes, returnResult hands its result to the screen that opened it,
 * and the opener needs that before it refreshes.
 */
package com.melbevel.hebrew.main.ask_edit_question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;
import com.melbevel.hebrew.register.RegisterVerifyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// The photos are drawn as on a device (ImageView.setImageURI decodes them)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskEditQuestionActivityTest extends ServerTestBase {

    @Test
    public void aMemberAsksWithTwoPhotosEditsTheQuestionAndAsksAgainQuotingIt() throws Exception {
        // The camera permission is granted before the flow starts, so choosing the camera in the
        // dialog leads straight to taking a photo.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");

        openTab(main, MainTabBarActivity.TabType.ASKTAB);
        AskEditQuestionActivity ask = next(main, AskEditQuestionActivity.class);
        type(ask, R.id.titleET, "Candles before sunset?");
        type(ask, R.id.detailET, "How early may I light on Friday?");
        click(ask, R.id.addImageBtn);
        clickInDialog(ask, ask.getString(R.string.photoLibrary));
        pickFromPhotoLibrary(ask);
        click(ask, R.id.addImageBtn);
        clickInDialog(ask, ask.getString(R.string.camera));
        takePhoto(ask);
        // The photo rows appear only after the pick and the shot are handled, so both must be in
        // the container before the question is submitted.
        waitUntil(() -> imageRows(ask) == 2);
        click(ask, R.id.doneButton);
        waitUntil(ask::isFinishing);
        JSONObject asked = server.question("Candles before sunset?");
        assertEquals("How early may I light on Friday?", asked.getString("detail"));
        // The server keeps the image names as one comma-separated string, so two attached photos
        // split into two names.
        assertEquals(2, asked.getString("img_names").split(",").length);
        // The ask screen's result goes back to the main screen before the next tab is opened.
        returnResult(main, ask);

        openTab(main, MainTabBarActivity.TabType.FAVORITE);
        waitUntil(() -> texts(main).contains("Candles before sunset?"));
        clickText(main, "Candles before sunset?");
        AnswersActivity answers = next(main, AnswersActivity.class);
        // The question has no answers yet, so the noAnswerYet text shows that the answers screen
        // has finished loading.
        waitUntil(() -> texts(answers).contains(answers.getString(R.string.noAnswerYet)));
        click(answers, R.id.rightButton);
        clickInDialog(answers, answers.getString(R.string.editQuestion));
        AskEditQuestionActivity edit = next(answers, AskEditQuestionActivity.class);
        assertEquals("Candles before sunset?", ((TextView) edit.findViewById(R.id.titleET)).getText().toString());
        // A title made of a single space counts as empty, so the done button turns off and the
        // edit cannot be saved.
        type(edit, R.id.titleET, " ");
        assertFalse(edit.findViewById(R.id.doneButton).isEnabled());
        type(edit, R.id.titleET, "Candles before sunset?");
        type(edit, R.id.detailET, "How early may I light on a summer Friday?");
        click(edit, R.id.doneButton);
        waitUntil(edit::isFinishing);
        assertEquals("How early may I light on a summer Friday?", server.question("Candles before sunset?").getString("detail"));
        returnResult(answers, edit);
        // The edited detail shows only after the edit screen's result has reached the answers
        // screen.
        waitUntil(() -> texts(answers).contains("How early may I light on a summer Friday?"));

        // Tapping askTV on the answers screen opens a new question that quotes this one, and the
        // quoted title shows on the new screen.
        click(answers, R.id.askTV);
        AskEditQuestionActivity quote = next(answers, AskEditQuestionActivity.class);
        assertTrue(texts(quote).contains("Candles before sunset?"));
        type(quote, R.id.titleET, "And on a festival?");
        type(quote, R.id.detailET, "Is it the same on Yom Tov?");
        click(quote, R.id.doneButton);
        waitUntil(quote::isFinishing);
        JSONObject quoting = server.question("And on a festival?");
        // The new question carries the id of the question it quotes, and it is stored as private.
        assertEquals(asked.getInt("id"), quoting.getInt("quoted_qid"));
        assertTrue(quoting.getBoolean("is_private"));
    }

    @Test
    public void aQuestionNeedsATitleADetailAndTheServersConsent() {
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");

        openTab(main, MainTabBarActivity.TabType.ASKTAB);
        AskEditQuestionActivity ask = next(main, AskEditQuestionActivity.class);
        type(ask, R.id.titleET, "Candles before sunset?");
        // A title alone is not enough, because the detail is still empty.
        assertFalse(ask.findViewById(R.id.doneButton).isEnabled());
        // A title made only of spaces is treated as blank even when a detail is given.
        type(ask, R.id.titleET, "   ");
        type(ask, R.id.detailET, "How early may I light on Friday?");
        assertFalse(ask.findViewById(R.id.doneButton).isEnabled());
        // Cancel finishes the screen without sending anything to the server.
        click(ask, R.id.cancelButton);
        assertTrue(ask.isFinishing());

        // With status 1 the server refuses with User_not_verified. The screen shows this as a
        // dialog as soon as it opens, and it also starts the verify screen for the account's
        // email.
        server.setUserStatus("david@example.org", 1);
        openTab(main, MainTabBarActivity.TabType.ASKTAB);
        AskEditQuestionActivity refused = next(main, AskEditQuestionActivity.class);
        waitUntil(() -> dialogTexts(refused).contains("User_not_verified"));
        RegisterVerifyActivity verify = next(refused, RegisterVerifyActivity.class);
        assertTrue(texts(verify).stream().anyMatch(text -> text.contains("david@example.org")));
        // Dismissing the dialog leaves the ask screen open, so the member can still type and
        // submit.
        clickInDialog(refused, "OK");
        type(refused, R.id.titleET, "Candles before sunset?");
        type(refused, R.id.detailET, "How early may I light on Friday?");
        click(refused, R.id.doneButton);
        waitUntil(() -> dialogTexts(refused).contains("User_not_verified"));
        // A refused submit keeps the screen open, and no question is stored.
        assertFalse(refused.isFinishing());
        assertNull(server.question("Candles before sunset?"));
    }

    @Test
    public void aPhotoAttachedToANewQuestionStaysWhenTheScreenIsRecreated() throws Exception {
        MainTabBarActivity main = logInMember("David Cohen", "david@example.org", "secret1");
        // The screen is built through an ActivityController so that it can be recreated further
        // down.
        ActivityController<AskEditQuestionActivity> screen = Robolectric.buildActivity(AskEditQuestionActivity.class,
                new Intent(main, AskEditQuestionActivity.class)).setup();
        click(screen.get(), R.id.addImageBtn);
        clickInDialog(screen.get(), screen.get().getString(R.string.photoLibrary));
        pickFromPhotoLibrary(screen.get());
        waitUntil(() -> imageRows(screen.get()) == 1);

        // Recreating the screen drops its views. The attached photo row must come back, and the
        // photo must still be uploaded with the question.
        AskEditQuestionActivity ask = screen.recreate().get();
        assertEquals(1, imageRows(ask));
        type(ask, R.id.titleET, "Candles before sunset?");
        type(ask, R.id.detailET, "How early may I light on Friday?");
        click(ask, R.id.doneButton);
        waitUntil(ask::isFinishing);
        assertEquals(1, server.question("Candles before sunset?").getString("img_names").split(",").length);
    }

    /**
     * Counts only the ImageRowView children of the container, so other views in it do not change
     * the count.
     */
    private static int imageRows(AskEditQuestionActivity ask) {
        ViewGroup container = ask.findViewById(R.id.container);
        int rows = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ImageRowView) {
                rows++;
            }
        }
        return rows;
    }
}
