/*
 * Receives Firebase push messages and turns each data payload into a high-priority notification
 * that opens RootActivity on the referenced question. On Android 8 and later it first registers
 * the notification channel these notifications post to. A refreshed device token is stored in the
 * app settings and, on the main thread, sent to the web API, but only while a user is signed in.
 */
package com.melbevel.hebrew.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.RootActivity;
import com.melbevel.hebrew.Util;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both for the channel in onCreate and for the notification builder, so the two must stay
     * equal.
     */
    private final static String mChannelId = "com.melbevel.hebrew";
    private static final int CHANNEL_DESCRIPTION_ID = R.string.notificationChannelDescription;
    //-----------------------------------
    //region Channel stuff


    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String description = getString(CHANNEL_DESCRIPTION_ID);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(mChannelId, description, importance);

            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    //endregion

    //-----------------------------------
    //region From <service>

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only the data map is read; a message without a "qis" entry produces no notification.
        Map<String, String> data = remoteMessage.getData();
        showNotification(data);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        MyApplication application = (MyApplication)this.getApplication();
        // The token is kept in settings even when the send below is skipped because no user is
        // signed in.
        application.mSettings.setDeviceToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(final String token) {
        final MyApplication application = (MyApplication)this.getApplication();
        // Posts to the main looper, so the user check and web call run on the main thread rather
        // than on the thread that delivered the token.
        final Handler handler = new Handler(application.getApplicationContext().getMainLooper());
        handler.post(() -> {
            if (application.mDb.getCurrentUser() != null) {
                Util.log("Sending Device Token");
                application.mWebAPI.setDeviceToken(application, token);
            }
        });
    }

    //endregion

    //----------------------------------
    //region showNotification

    void showNotification(Map<String, String> map) {
        Intent intent = new Intent(this, RootActivity.class);
        // These flags start RootActivity in a fresh task, clearing any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String qis = map.get("qis");
        if (qis != null) {
            // A value such as "42#open" splits into id "42" and status "open"; any other part
            // count still shows the notification, but without these extras.
            String[] comp = qis.split("#");
            if (comp.length == 2) {
                String questionIdStr = comp[0];
                String status = comp[1];
                intent.putExtra("NOTIFICATION_OPEN_QUESTION_ID", questionIdStr);
                intent.putExtra("NOTIFICATION_OPEN_QUESTION_STATUS", status);

                intent.putExtra("NOTIFICATION_FROM_PUSH", true);
            }

            int requestID = qis.hashCode(); // a pending intent of its own for each question and status
            // FLAG_ONE_SHOT lets each PendingIntent be used once, and FLAG_IMMUTABLE keeps its
            // extras fixed.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String title = map.get("title");
            String detail = map.get("detail");

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, mChannelId);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.notification_small_android)
                    .setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary))
                    .setContentTitle(title)
                    .setContentText(detail)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_notification_large))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(detail))
                    .setContentIntent(pendingIntent);

            // create group
            long timeInSeconds = System.currentTimeMillis() / 1000;
            //noinspection ConstantConditions
            notificationBuilder.setGroup(Long.toString(timeInSeconds));

            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The truncated millisecond clock gives each notification a new id, so later ones
                // are added rather than replacing earlier ones; the group key above likewise
                // changes every second.
                notificationManager.notify((int)System.currentTimeMillis(), notificationBuilder.build());
            }
        }
    }

    // endregion
}
