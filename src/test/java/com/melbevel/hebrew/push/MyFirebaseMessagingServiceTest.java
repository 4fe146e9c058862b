/*
 * Feeds push messages and a new push token to the Firebase messaging service. It checks the
 * notification that is posted, where tapping it leads, and that the token is stored and sent to
 * the server. Notifications are read from the Robolectric shadow of NotificationManager. A tap is
 * replayed by starting RootActivity with the intent saved in the notification. The app is started
 * first, so the service can rely on an existing user.
 */
package com.melbevel.hebrew.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melbevel.hebrew.RootActivity;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.main.answer_list.AnswersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseMessagingServiceTest extends ServerTestBase {

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheQuestion() {
        server.addUser("Rabbi Levi", "rabbi@example.org", "secret1");
        server.makeRabbi("rabbi@example.org");
        int qid = server.addQuestion(null, "Shabbat candles", "When do I light them?", 1, false);
        server.addAnswer(qid, "rabbi@example.org", "Eighteen minutes before sunset.");
        int earlier = server.addQuestion(null, "Havdalah spices", "Which spices may I use?", 1, false);
        startApp();

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // A message without a qis entry posts no notification at all.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "No question").addData("detail", "Nothing to open.").build());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // an earlier notification about another question is not tapped yet
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("qis", earlier + "#1").addData("title", "Earlier answer").addData("detail", "Cloves.").build());
        // The qis value is the question id joined with #1.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("qis", qid + "#1").addData("title", "New answer").addData("detail", "A rabbi answered.").build());

        // Two notifications are posted, so the test picks the one for the answered question by its
        // title.
        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(shown -> "New answer".equals(shown.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("A rabbi answered.", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved tap intent goes through RootActivity and the main screen to the answers of
        // that question, not of the earlier one.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, tap).setup().get();
        MainTabBarActivity main = next(root, MainTabBarActivity.class);
        AnswersActivity answers = next(main, AnswersActivity.class);
        waitUntil(() -> texts(answers).contains("Eighteen minutes before sunset."));
    }

    @Test
    public void aNewPushTokenIsKeptAndSentToTheServer() {
        startApp();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The token is kept in settings at once. It reaches the server for the current user's uid
        // later, which is why the last check waits.
        service.onNewToken("push-token-1");

        assertEquals("push-token-1", app().mSettings.getDeviceToken());
        int uid = app().mDb.getCurrentUser().uid;
        waitUntil(() -> "push-token-1".equals(server.deviceTokenOf(uid)));
    }
}
