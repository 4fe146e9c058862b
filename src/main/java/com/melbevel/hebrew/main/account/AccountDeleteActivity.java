/*
 * Confirmation screen for deleting the account. The delete button asks the server to delete it; on
 * success the app logs out locally and starts again from `RootActivity` in a fresh task, and on
 * failure the server's message is shown as a toast.
 */
package com.melbevel.hebrew.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.RootActivity;

public class AccountDeleteActivity extends BaseActivity {

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_delete);

        TextView textView = mFindViewById(R.id.subjectTV);
        textView.setText(R.string.deleteAccount);
    }

    //MARK: Click
    public void deleteButtonClicked(View v) {
        showLoadingSpinner();

        mWebAPI.deleteMyAccount(this, (success, json, error) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (success) {
                // The local logout runs before `RootActivity` starts, so the new task starts after
                // the local logout has already run.
                mDb.logout();
                Intent intent = new Intent(this, RootActivity.class);
                // Clearing the task removes every earlier screen, so Back cannot return to screens
                // of the deleted account.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                String message = JSONUtil.getString(json, "message");
                mThemeUtil.showProminentToast(message, this, true /* isError */);
            }
        });
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
