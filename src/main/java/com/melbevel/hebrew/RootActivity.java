/*
 * Entry screen that shows a loading spinner and then sends the user to the main tab screen. With
 * no stored user it first logs in anonymously through the web API. On failure it shows the error
 * and a reload button that retries. With a user already stored, it copies question details from
 * the launch intent onto the intent for MainTabBarActivity and starts it after a one-second delay.
 * The question details come from separate extras, a combined "qis" extra, or a deep-link URI.
 */
package com.melbevel.hebrew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbevel.hebrew.main.MainTabBarActivity;

public class RootActivity extends BaseActivity {


    private Button oReloadButton;
    private TextView oErrorLabel;
    private ProgressBar oProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_root);
        // Must run before resetSpinner and before any login callback, because both use the three
        // view fields.
        initOutlets();
        resetSpinner();

        // The launch-intent extras below are only read when a user already exists; the
        // anonymous-login path starts the main screen without them.
        if(mDb.getCurrentUser() == null) {
            startLoginAnonymously();
            return;
        }

        Intent intent = new Intent(this, MainTabBarActivity.class);
        Intent startIntent = getIntent();
        if(startIntent != null){
            String qis = startIntent.getStringExtra("qis");
            boolean qisMessage;
            String questionIDString = null;
            String questionStatusString = null;
            // The separate extras are read only when "qis" is absent. If "qis" does not split into
            // exactly two parts, as with "12" or "1#2#3", both strings stay null and the deep-link
            // branch below is tried instead.
            if(qis == null){
                questionIDString = startIntent.getStringExtra("NOTIFICATION_OPEN_QUESTION_ID");
                questionStatusString = startIntent.getStringExtra("NOTIFICATION_OPEN_QUESTION_STATUS");
            } else {
                // "qis" carries "<questionID>#<questionStatus>"
                String[] qisComponents = qis.split("#");
                if(qisComponents.length == 2){
                    questionIDString = qisComponents[0];
                    questionStatusString = qisComponents[1];
                }
            }

            // The push flag is copied only when it is true; a missing extra counts as false.
            boolean isFromPush = startIntent.getBooleanExtra("NOTIFICATION_FROM_PUSH", false);
            if(isFromPush)
                intent.putExtra("NOTIFICATION_FROM_PUSH", true);
            // Both values must parse before either extra is added. For example "12" and "3" become
            // 12 and 3, but "12" with "3x" adds nothing, because the exception is thrown before
            // either putExtra call.
            if(questionIDString != null && questionStatusString != null) {
                try {
                    Integer questionIDInt = Integer.parseInt(questionIDString);
                    Integer questionStatusInt = Integer.parseInt(questionStatusString);

                    intent.putExtra("NOTIFICATION_OPEN_QUESTION_ID", questionIDInt);
                    intent.putExtra("NOTIFICATION_OPEN_QUESTION_STATUS", questionStatusInt);
                } catch (NumberFormatException ex) {
                    Util.log("ParseInt error");
                }
            } else {

                // The deep-link fallback is used only when the ID or status is missing. The URI's
                // last path segment is forwarded as a public ID if it has at least five
                // characters, so "abcde" passes and "abcd" is dropped.
                Uri data = startIntent.getData();
                qisMessage = false;
                String lastPathSegment = null;
                if(data != null){
                    lastPathSegment = data.getLastPathSegment();
                    if(lastPathSegment != null && lastPathSegment.length() >= 5){
                        qisMessage = true;
                    }
                }
                if(qisMessage){
                    intent.putExtra("NOTIFICATION_OPEN_QUESTION_PUBLIC_ID", lastPathSegment);
                }
            }
        }
        // Waits one second on the main thread, then finishes this screen so that Back from the
        // main screen does not return here.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            startActivity(intent);
            finish();
        }, 1000);

    }
    /**
     * Puts the screen in its loading state: error label and reload button hidden, progress bar
     * shown.
     */
    void resetSpinner(){
        oErrorLabel.setVisibility(View.GONE);
        oReloadButton.setVisibility(View.GONE);
        oProgressBar.setVisibility(View.VISIBLE);

    }

    void startLoginAnonymously(){
        // On success the response is stored through loginFromServerResponse before
        // MainTabBarActivity starts, so that screen finds the user. On failure the "message"
        // field, or "Unknown error", is shown both as an alert and in the label, and the reload
        // button replaces the spinner.
        mWebAPI.loginAnonymously(this, (success, result, responseCode) -> {
            if(success){
                loginFromServerResponse(result);
                startActivity(new Intent(this, MainTabBarActivity.class));
                finish();
                return;
            }

            String errorMsg = JSONUtil.getString(result, "message", "Unknown error");
            Util.presentErrorAlert(this, errorMsg);
            oErrorLabel.setText(errorMsg);
            oErrorLabel.setVisibility(View.VISIBLE);
            oReloadButton.setVisibility(View.VISIBLE);
            oProgressBar.setVisibility(View.GONE);
        });


    }

    /**
     * Returns the screen to its loading state, then retries the anonymous login.
     */
    public void reloadButtonClicked(View view) {
        resetSpinner();
        startLoginAnonymously();
    }

    void initOutlets(){
        oReloadButton = mFindViewById(R.id.reloadButton);
        oErrorLabel = mFindViewById(R.id.errorLabel);
        oProgressBar = mFindViewById(R.id.progressBar);
    }
}
