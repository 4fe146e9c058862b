/*
 * Welcome screen offering Google sign-in, sign-up and login, with tappable terms-of-service and
 * privacy-policy links in one text view. Google sign-in runs through SocialHandling in login mode.
 * On success the server response is stored, then the user is routed by status: blocked users get a
 * toast, unverified users go to RegisterVerifyActivity, and verified users go to
 * MainTabBarActivity with the task cleared. Any other status, and any failure, is shown as a
 * toast.
 */
package com.melbevel.hebrew;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.SocialLoginType;
import com.melbevel.hebrew.data.types.UserStatus;
import com.melbevel.hebrew.login.LoginActivity;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.register.RegisterNameActivity;
import com.melbevel.hebrew.register.RegisterVerifyActivity;

public class WelcomeActivity extends BaseActivity {

    private SocialHandling mSocialHandling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that its activity-result launcher is registered before the
        // activity starts. setup must have run before any sign-in click.
        mSocialHandling = new SocialHandling(this);
        mSocialHandling.setup();

        setContentView(R.layout.activity_welcome);
        setupTosAndPP();


    }



    void setupTosAndPP(){
        TextView tv = findViewById(R.id.tosAndPPTextView);
        String tvText = getString(R.string.tosAndPP);
        SpannableString ss = new SpannableString(tvText);
        WelcomeActivity mBaseActivity = this;

        // Each link's URL is Config.MainURL followed by a path taken from string resources.
        String tosURLString = Config.MainURL + getString(R.string.termsOfServicePath);
        ClickableSpan clickablespan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Util.openURL(mBaseActivity, tosURLString);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        String tosAndService = getString(R.string.termsAndService);
        // The span covers the first place where the label text occurs in the full text. For
        // example, text "Read Terms and Privacy" with label "Terms" gives pos 5 and a span from 5
        // to 10. Both labels must occur in the tosAndPP text for the span ranges to be valid.
        int pos = tvText.indexOf(tosAndService);
        ss.setSpan(clickablespan, pos, pos + tosAndService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyPolicyURLString = Config.MainURL + getString(R.string.privacyPolicyURLPath);
        ClickableSpan clickablespan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Util.openURL(mBaseActivity, privacyPolicyURLString);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the standard link styling; the underline is then forced on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        String privacyPolicy = getString(R.string.privacyPolicy);
        int pos2 = tvText.indexOf(privacyPolicy);
        ss.setSpan(clickablespan2, pos2, pos2 + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans' onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onGoogleSigninClicked(View view) {
        doSocialLogin(SocialLoginType.GOOGLE);
    }

    void doSocialLogin(SocialLoginType socialLoginType){
        // true selects login mode rather than account linking.
        mSocialHandling.startConnect(socialLoginType, true, (success, showError, errorMessage, response) -> {
            // Results arriving while the app is not visible are dropped, so no toast or navigation
            // happens from the background.
            if(!MyApplication.isActivityVisible()){
                return;
            }
            if(success){
                // Must run before mDb.getCurrentUser, so the status checks below see the user just
                // returned by the server.
                loginFromServerResponse(response);

                User mUser = mDb.getCurrentUser();

                if(mUser.getStatus() == UserStatus.VERIFIED_BLOCKED) {
                    String errorMsg = getString(R.string.yourAccountIsBlocked);
                    mThemeUtil.showProminentToast(errorMsg, this, true);
                    return;
                }

                if(mUser.getStatus() == UserStatus.UNVERIFIED){
                    Intent intent = new Intent(this, RegisterVerifyActivity.class);
                    // The cutOffRegistration extra is set only for the verification screen opened
                    // from this path.
                    intent.putExtra("cutOffRegistration", true);
                    startActivity(intent);
                    return;
                }
                if(mUser.getStatus() == UserStatus.VERIFIED_OK) {
                    Intent intent = new Intent(this, MainTabBarActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main
                    // screen does not return to this welcome screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }

                String errorMsg = getString(R.string.yourAccountStatusIsUnknown);
                mThemeUtil.showProminentToast(errorMsg, this, true);
                return;
            }
            // Prefers the message passed by SocialHandling. Only when that is null does it fall
            // back to the response's "message" field, then to unknownError.
            String errorMsg = errorMessage;
            if(errorMsg == null){
                errorMsg = JSONUtil.getString(response, "message", getString(R.string.unknownError));
            }
            mThemeUtil.showProminentToast(errorMsg, this, true);
        });
    }

    public void onSignUpClicked(View view) {
        startActivity(new Intent(this, RegisterNameActivity.class));
    }

    public void onLoginClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void cancelButtonClicked(View view) {
        finish();
    }


    /**
     * Only calls super; the Google sign-in result arrives through the launcher registered in
     * SocialHandling, not here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
