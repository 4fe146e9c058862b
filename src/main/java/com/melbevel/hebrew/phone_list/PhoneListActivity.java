/*
 * Shows the country-code list for picking a phone dialing code, with the current choice
 * highlighted and scrolled into view. The current choice arrives in the "phoneCC" intent extra, or
 * from saved state after recreation, and is located in a freshly built list by equality. When the
 * adapter reports a tap, the chosen country goes back to the caller as a "phoneCC" result extra
 * after a short delay.
 */
package com.melbevel.hebrew.phone_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;

import java.util.List;

public class PhoneListActivity extends BaseActivity {

    private int mSelectedIndex;

    private List<CountryCode> mCountryCodeList;
    private CountryCode mPhoneCC;

    /**
     * Returns -1 when phoneCC is null or absent, since CountryCode.equals is false for anything
     * that is not an equal CountryCode.
     */
    int getSelectedIndex(CountryCode phoneCC) {
        int phoneCountryIdxFrom = -1;
        for (int idx = 0; idx < mCountryCodeList.size(); idx++) {
            CountryCode itemCC = mCountryCodeList.get(idx);
            if (itemCC.equals(phoneCC)) {
                phoneCountryIdxFrom = idx;
                break;
            }
        }

        return phoneCountryIdxFrom;
    }

    //---------------------------------
    //region Activity lifecycle

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the same key as the intent extra, so onCreate reads both sources the same
        // way.
        savedInstanceState.putParcelable("phoneCC", this.mPhoneCC);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);

        this.mCountryCodeList = CountryCode.createCountryCodeList(this.getResources());

        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            this.mPhoneCC = intent.getParcelableExtra("phoneCC");
        } else {
            this.mPhoneCC = savedInstanceState.getParcelable("phoneCC");
        }

        this.mSelectedIndex = this.getSelectedIndex(this.mPhoneCC);

        RecyclerView recyclerView = this.mFindViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PhoneListAdapter adapter = new PhoneListAdapter(this.mCountryCodeList, this);
        adapter.selectedIndex = this.mSelectedIndex;
        recyclerView.setAdapter(adapter);

        // Scroll so that previous selected is 2 items from the top
        int scrollToIdx = this.mSelectedIndex - 2;
        // For example, index 10 scrolls to position 8, while indexes below 2, including -1 for no
        // selection, clamp to 0.
        if (scrollToIdx < 0) {
            scrollToIdx = 0;
        }
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(scrollToIdx);
        }

        ImageButton cancelButton = this.mFindViewById(R.id.cancelButton);
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        cancelButton.setOnClickListener(view -> finish());
    }

    //endregion

    //---------------------------------------
    //region Buttons

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void cancelButtonClicked(View view) {
        finish();
    }

    //endregion

    //---------------------------------------
    //region Item select callback

    public void onItemSelected(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        // Reads from the same list the adapter shows, so the adapter's index maps straight to the
        // country.
        this.mPhoneCC = this.mCountryCodeList.get(this.mSelectedIndex);

        // Return the result after a short delay
        final Handler handler = new Handler(Looper.getMainLooper());
        // The 250 ms delay keeps the updated highlight on screen briefly before the activity
        // closes.
        handler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.putExtra("phoneCC",this.mPhoneCC);
            setResult(Activity.RESULT_OK, intent);
            finish();
        },250);
    }

    //endregion
}
