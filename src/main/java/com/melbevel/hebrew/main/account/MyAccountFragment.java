/*
 * Account tab of the main tab bar. It shows the user's name, email, phone and Google link state,
 * and each row opens the matching settings screen or runs an action. refresh runs on every resume,
 * so values changed in pushed screens, such as a verified email, appear on return. Google linking
 * and unlinking update the local user from the server response and then refresh. The fragment
 * casts its host to MainTabBarActivity for donations, social login and tab registration.
 */
package com.melbevel.hebrew.main.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevel.hebrew.AdditionalInfoActivity;
import com.melbevel.hebrew.BaseFragment;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.RootActivity;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.SocialLoginType;
import com.melbevel.hebrew.main.AboutUsActivity;
import com.melbevel.hebrew.main.FeedbackFormActivity;
import com.melbevel.hebrew.main.MainTabBarActivity;

public class MyAccountFragment extends BaseFragment {
    private TextView oNameTV;
    private TextView oEmailTV;
    private TextView oPhoneTV;
    private TextView oGoogleTV;

    public MyAccountFragment() {
        // Field inherited from BaseFragment; this tab turns it off.
        blueStatusBar = false;
    }

    //MARK: Init
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        initOutlets(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host is checked for null before it is told that this fragment's view exists.
        MainTabBarActivity a = (MainTabBarActivity) getActivity();
        if (a != null) {
            a.mainTabBar_fragmentDidCreate(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    void initOutlets(View v) {
        oNameTV = mFindViewById(v, R.id.accountNameTV);
        oEmailTV = mFindViewById(v, R.id.accountEmailTV);
        oPhoneTV = mFindViewById(v, R.id.accountPhoneTV);
        oGoogleTV = mFindViewById(v, R.id.accountGoogleTV);

        mFindViewById(v, R.id.accountNameRow).setOnClickListener(view -> open(AccountNameActivity.class));
        mFindViewById(v, R.id.accountEmailRow).setOnClickListener(view -> open(AccountEmailActivity.class));
        mFindViewById(v, R.id.accountPhoneRow).setOnClickListener(view -> open(AccountPhoneActivity.class));
        mFindViewById(v, R.id.accountPasswordRow).setOnClickListener(view -> open(AccountPasswordActivity.class));
        mFindViewById(v, R.id.accountGoogleRow).setOnClickListener(view -> googleClicked());
        mFindViewById(v, R.id.accountAdditionalInfoRow).setOnClickListener(view -> additionalInfoClicked());
        mFindViewById(v, R.id.accountTextSizeRow).setOnClickListener(view -> open(AccountTextSizeActivity.class));
        mFindViewById(v, R.id.accountAppearanceRow).setOnClickListener(view -> open(AccountAppearanceActivity.class));
        mFindViewById(v, R.id.accountDonateRow).setOnClickListener(view -> donateClicked());
        mFindViewById(v, R.id.accountMyDonationsRow).setOnClickListener(view -> open(MyDonationsActivity.class));
        mFindViewById(v, R.id.accountFeedbackRow).setOnClickListener(view -> open(FeedbackFormActivity.class));
        mFindViewById(v, R.id.accountAboutRow).setOnClickListener(view -> open(AboutUsActivity.class));
        mFindViewById(v, R.id.accountShareRow).setOnClickListener(view -> Util.shareApp(getActivity()));
        mFindViewById(v, R.id.accountDeleteRow).setOnClickListener(view -> open(AccountDeleteActivity.class));
        mFindViewById(v, R.id.accountLogoutRow).setOnClickListener(view -> logoutClicked());
    }

    //MARK: Methods
    void refresh() {
        User user = mDb.getCurrentUser();
        // No current user, for example after logout, leaves the labels as they are.
        if (user == null) return;

        oNameTV.setText(user.name);
        oEmailTV.setText(user.email);
        oPhoneTV.setText(user.phone);
        // Only an explicit TRUE counts as linked; null or false shows "not linked".
        oGoogleTV.setText(Boolean.TRUE.equals(user.google_linked) ? R.string.googleLinked : R.string.googleNotLinked);
    }

    /**
     * Starts the given screen from the host activity; the call is skipped when the fragment is
     * detached.
     */
    void open(Class<?> activityClass) {
        Activity activity = getActivity();
        if (activity == null) return;

        activity.startActivity(new Intent(activity, activityClass));
    }

    //MARK: Click
    void additionalInfoClicked() {
        Activity activity = getActivity();
        if (activity == null) return;

        Intent intent = new Intent(activity, AdditionalInfoActivity.class);
        // Tells AdditionalInfoActivity it was opened from settings.
        intent.putExtra("fromScreenType", AdditionalInfoActivity.FromScreenType.SettingsScreen.value);
        activity.startActivity(intent);
    }

    void donateClicked() {
        MainTabBarActivity activity = (MainTabBarActivity) getActivity();
        if (activity == null) return;

        activity.presentDonateActivity();
    }

    void googleClicked() {
        MainTabBarActivity activity = (MainTabBarActivity) getActivity();
        if (activity == null) return;

        // A linked account asks for confirmation and then unlinks; an unlinked account starts the
        // Google connect flow instead.
        if (Boolean.TRUE.equals(mDb.getCurrentUser().google_linked)) {
            Util.presentConfirmAlert(activity, R.string.unlinkGoogleAccount, R.string.areYouSure, R.string.yes, R.string.no, (confirmed, arg1) -> googleUnlink(activity), null);
            return;
        }
        activity.mSocialHandling.startConnect(SocialLoginType.GOOGLE, false, (success, showError, errorMessage, response) -> {
            if (success) {
                // The server response replaces the stored user info before refresh reads it back.
                mDb.updateMyInfo(response, mWebAPI);
                refresh();
            } else if (showError) {
                // Errors are shown only when the social handler asks for it through showError.
                mThemeUtil.showProminentToast(errorMessage, activity, true /* isError */);
            }
        });
    }

    void googleUnlink(MainTabBarActivity activity) {
        activity.showLoadingSpinner();
        // The device token is sent along with the unlink request.
        mWebAPI.socialLoginUnlink(activity, SocialLoginType.GOOGLE, mSettings.getDeviceToken(), (success, json, error) -> {
            activity.hideLoadingSpinner();
            if (success) {
                mDb.updateMyInfo(json, mWebAPI);
                // The local Google sign-in is disconnected only after the server confirms the
                // unlink.
                activity.mSocialHandling.googleDisconnect();
                refresh();
            } else {
                // Falls back to the unknownError text when the response has no message.
                mThemeUtil.showProminentToast(JSONUtil.getString(json, "message", activity.getString(R.string.unknownError)), activity, true /* isError */);
            }
        });
    }

    void logoutClicked() {
        Activity activity = getActivity();
        if (activity == null) return;

        // Local user data is cleared first, so RootActivity starts with no logged-in user.
        mDb.logout();
        Intent intent = new Intent(activity, RootActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back cannot
        // return to the account screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
