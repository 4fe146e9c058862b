/*
 * Starts the app against the stub server holding one question, then checks that the start leaves
 * an anonymous current user and brings that question's title to the screen.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertTrue;

import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;

public class StartTest extends ServerTestBase {

    @Test
    public void startLogsInAnonymouslyAndShowsTheLiveQuestions() {
        server.addQuestion(null, "Which blessing over a rainbow?", "Seen twice today.", 1, false);

        MainTabBarActivity main = startApp();

        assertTrue(app().mDb.getCurrentUser().isAnonymous());
        waitUntil(() -> texts(main).contains("Which blessing over a rainbow?"));
    }
}
