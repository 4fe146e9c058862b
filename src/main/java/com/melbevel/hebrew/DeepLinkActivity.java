/*
 * Routes an app launch after one second. With no current user in the database it goes to
 * RootActivity; otherwise it goes to MainTabBarActivity, passing along a question id and status
 * taken from a viewed deep link.
 */
package com.melbevel.hebrew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.melbevel.hebrew.main.MainTabBarActivity;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);

        Intent mainIntent;

        if (((MyApplication)getApplication()).mDb.getCurrentUser() == null){
            mainIntent = new Intent(this, RootActivity.class);
        }
        else{
            mainIntent = new Intent(this, MainTabBarActivity.class);
            Intent intent = getIntent();
            String action = intent.getAction();
            String link = intent.getDataString();

            if (Intent.ACTION_VIEW.equals(action) && link != null) {
                // get question public id and status from the deep link
                String latestPart = link.substring(link.lastIndexOf("/") + 1);
                String[] parts = latestPart.split("_");

                // Example: a last segment "abc123_2" gives id "abc123" and status 2. "abc123" or
                // "a_b_2" adds no extras, and split drops trailing empty strings, so "abc123_" has
                // only one part.
                if (parts.length == 2){
                    String questionId = parts[0];
                    String status = parts[1];

                    try {
                        // The status is parsed before either putExtra runs, so a non-numeric
                        // status adds neither extra.
                        mainIntent.putExtra("NOTIFICATION_OPEN_QUESTION_STATUS", Integer.valueOf(Integer.parseInt(status)));
                        mainIntent.putExtra("NOTIFICATION_OPEN_QUESTION_PUBLIC_ID", questionId);
                    }
                    catch (NumberFormatException e){
                        Util.log("Wrong Format QiS");
                    }
                }
            }
        }

        // The activity shows the root layout for 1000 ms, then finishes so Back doesn't return to
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(mainIntent);
            finish();
        }, 1000);
    }
}
