/*
 * Runs Google sign-in for one activity and turns the result into a login or account-link call on
 * the app's web API. The result is reported back through a single completion handler. The
 * constructor registers an activity-result launcher. setup builds the Google client, and it must
 * run before startConnect, googleLogout or googleDisconnect, since all three use that client.
 * startConnect records the handler and the login-or-link mode, then launches the sign-in intent.
 * The launcher passes the returned task to handleSignInResult, which reads the account and calls
 * socialMediaLogin or socialMediaLinking. Both end in completeAndCleanup, which delivers the
 * outcome on the UI thread.
 */
package com.melbevel.hebrew;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melbevel.hebrew.data.SocialHandlingCompletionHandler;
import com.melbevel.hebrew.data.types.SocialLoginType;

import org.json.JSONObject;

public class SocialHandling {

    private final BaseActivity mActivity;
    /**
     * Handler for the current attempt; each startConnect replaces it, and it is cleared once it
     * fires.
     */
    private SocialHandlingCompletionHandler mCompletionHandler;
    private final ActivityResultLauncher<Intent> mGoogleSignInLauncher;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by the latest startConnect; when the sign-in result arrives it chooses between login and
     * linking.
     */
    private boolean mIsLogin;

    public SocialHandling(BaseActivity activity){
        mActivity = activity;

        // AndroidX requires the launcher to be registered before the activity starts, so this
        // object has to be built during the activity's creation. The callback converts the
        // returned intent into a sign-in Task.
        mGoogleSignInLauncher = mActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                ,  result -> handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(result.getData())));


    }

    public void setup(){
        // requestServerAuthCode with the server client ID makes the account carry a one-time code,
        // which is later sent to the server as the second token.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(mActivity.getString(R.string.server_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

    }

    public void startConnect(SocialLoginType socialLoginType, boolean isLogin, SocialHandlingCompletionHandler completionHandler){
        mCompletionHandler = completionHandler;
        mIsLogin = isLogin;
        if(socialLoginType == SocialLoginType.FACEBOOK){
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mGoogleSignInLauncher.launch(signInIntent);
    }

    private void completeAndCleanup(boolean success, boolean showError, String errorMessage, JSONObject response){

        // The handler is copied to a local and the field is nulled before the call. A repeated
        // completion therefore invokes nothing. A handler that calls startConnect from inside its
        // callback keeps the new handler instead of having it wiped.
        mActivity.runOnUiThread(()->{
            if(mCompletionHandler != null){
                SocialHandlingCompletionHandler tempCompletionHandler = mCompletionHandler;
                mCompletionHandler = null;
                tempCompletionHandler.handle(success, showError, errorMessage, response);
            }
        });

    }
    public void googleLogout(){
        // Clears the cached Google account so the next sign-in offers account selection again.
        mGoogleSignInClient.signOut();
    }

    public void googleDisconnect(){
        // Unlike signOut, also revokes the access the app was granted.
        mGoogleSignInClient.revokeAccess();
    }

    //MARK: social media login

    private void socialMediaLogin(String accessTokenString, String userName, String email, String secondToken, SocialLoginType socialLoginType){

        // The spinner is hidden as the first step of the callback, whatever the outcome. The web
        // API receives email before userName, the reverse of this method's parameter order.
        mActivity.showLoadingSpinner();
        mActivity.mWebAPI.socialLogin(mActivity, accessTokenString, email, userName, secondToken, socialLoginType, mActivity.mSettings.getDeviceToken(), (isSuccess, result, responseCode) -> {
            mActivity.hideLoadingSpinner();
            if(isSuccess){


                // A successful response flagged has_registered_with_email is still reported as a
                // failure. The Google session is signed out, and the emailHasBeenRegistered
                // template is filled with the email and then the login type's name.
                if(JSONUtil.getBoolean(result, "has_registered_with_email", false)){

                    if(socialLoginType != SocialLoginType.FACEBOOK){
                        googleLogout();
                    }

                    completeAndCleanup(false, true, String.format(mActivity.getString(R.string.emailHasBeenRegistered), email, SocialLoginType.getString(socialLoginType)), null);
                    return;
                }


                //This is what we want
                completeAndCleanup(true, false, null, result);
                return;

            }
            else {
                // Uses the response's "message" field, or the localized unknownError text when it
                // is absent.
                completeAndCleanup(false, true, JSONUtil.getString(result, "message", mActivity.getString(R.string.unknownError)), null);
            }
        });
    }


    private void socialMediaLinking(String accessTokenString, String email, String secondToken, SocialLoginType socialLoginType){

        mActivity.showLoadingSpinner();
        // Linking has no registered-email check; a success passes the raw response on to the
        // handler.
        mActivity.mWebAPI.socialLoginLink(mActivity, accessTokenString, email, secondToken, socialLoginType, mActivity.mSettings.getDeviceToken(), (isSuccess, result, responseCode) -> {
            mActivity.hideLoadingSpinner();
            if(isSuccess){
                completeAndCleanup(true, false, null, result);
            }
            else {
                completeAndCleanup(false, true, JSONUtil.getString(result, "message", mActivity.getString(R.string.unknownError)), null);
            }
        });
    }



    //MARK: Google sign in

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult with ApiException.class rethrows a sign-in failure as ApiException, so its
            // status code can be read below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // With no account, a toast is shown and nothing further runs for this attempt.
            if(account == null){
                String errorMsg = String.format(mActivity.getString(R.string.googleSignInError), "Account Empty");
                mActivity.mThemeUtil.showProminentToast(errorMsg, mActivity, true);
                return;
            }
            // Signed in successfully
            Util.log("act " + account);

            String userName = account.getDisplayName();
            String email = account.getEmail();
            // The Google account ID is what goes in as accessTokenString, and the server auth code
            // is passed as the second token.
            String accessTokenString = account.getId();
            String serverAuthCodeAuth = account.getServerAuthCode();

            if(mIsLogin){
                socialMediaLogin(accessTokenString, userName, email, serverAuthCodeAuth, SocialLoginType.GOOGLE);
            }
            else{
                socialMediaLinking(accessTokenString, email, serverAuthCodeAuth, SocialLoginType.GOOGLE);
            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            if(e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
                // A user cancelling the sign-in shows nothing. Any other status is shown as a
                // toast using its name from getStatusCodeString.
                String errorMsg = String.format(mActivity.getString(R.string.googleSignInError), GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
                mActivity.mThemeUtil.showProminentToast(errorMsg, mActivity, true);
            }
        }
    }
}
