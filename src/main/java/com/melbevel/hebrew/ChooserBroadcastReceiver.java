/*
 * Receives the broadcast sent after the user picks a target in a share chooser and reports the
 * share to the server, passing the chosen app's short class name, the content type and an optional
 * data string. Nothing is sent when the intent has no extras, no user is signed in, or no chosen
 * component is attached.
 */
package com.melbevel.hebrew;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.ShareContentType;

public class ChooserBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            MyApplication application = (MyApplication) context.getApplicationContext();
            User currentUser = application.mDb.getCurrentUser();
            if (currentUser == null) {
                return;
            }

            Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            if (parcelable instanceof ComponentName) {
                ComponentName component = (ComponentName) parcelable;

                int defaultTypeValue = ShareContentType.QUESTION.value;
                // A missing type extra falls back to QUESTION.
                int typeValue = intent.getIntExtra("shareContentType", defaultTypeValue);
                String data = intent.getStringExtra("data");
                application.mWebAPI.userDidShare(application, ShareContentType.fromInt(typeValue), data, component.getShortClassName());
            }
        }
    }
}
