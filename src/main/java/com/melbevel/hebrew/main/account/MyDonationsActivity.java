/*
 * Lists the user's donations stored in Realm, newest payment first, under a heading block with the
 * donation total, and fetches more from the server on demand. linearizeData rebuilds mRows from
 * the database and the download flags. The adapter renders mRows and reports taps to
 * myDonationsAdapter_didSelectDonation, which opens the detail screen for donation rows.
 * downloadData fetches either newer or older records, using the stored max or min update date. It
 * merges them with MyDonation.updateOrCreate, then rebuilds the rows and notifies the adapter.
 * downloadType stops requests from overlapping. hasNewerDownload, lastDownloadFailed and the
 * stored reached-end flag decide where load-more rows appear.
 */
package com.melbevel.hebrew.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.model.MyDonation;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyDonationsActivity extends BaseActivity {
    private MyDonationsAdapter mAdapter;
    private List<MyDonationsCellInfo> mRows;

    /**
     * Tracks which download is running: none, a fetch of newer records, or a fetch of older
     * records.
     */
    static final int tDownloadTypeNone = 0;
    static final int tDownloadTypeNewer = 1;
    static final int tDownloadTypeLater = 2;

    int downloadType;
    /**
     * True while the server may still hold records newer than the stored ones. It starts true, so
     * the top load-more row shows while the first fetch runs.
     */
    boolean hasNewerDownload;
    boolean lastDownloadFailed;

    DateTimeFormatter periodDateFormatter;

    private SwipeRefreshLayout oSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donations);

        periodDateFormatter = DateTimeFormat.forPattern("MMM d, yyyy");


        ImageButton cancelButton = mFindViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oSwipeRefreshLayout = mFindViewById(R.id.swipeContainer);

        // disable the swipe refresh until the data is loaded
        oSwipeRefreshLayout.setEnabled(false);

        oSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        oSwipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        // A pull while a download is running is ignored, and its spinner is stopped at once.
        oSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (downloadType == tDownloadTypeNone) {
                downloadData(tDownloadTypeNewer);
            } else {
                oSwipeRefreshLayout.setRefreshing(false);
            }
        });

        downloadType = tDownloadTypeNone;
        hasNewerDownload = true;
        linearizeData();
        setupRecyclerView();

        downloadData(tDownloadTypeNewer);
    }


    void setupRecyclerView() {
        RecyclerView rvDonations = mFindViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDonations.setLayoutManager(layoutManager);

        mAdapter = new MyDonationsAdapter(mRows, this);
        rvDonations.setAdapter(mAdapter);
    }

    void linearizeData() {
        // The adapter was built with this same list, so it is cleared in place rather than
        // replaced; a new list would leave the adapter showing the old rows.
        if (mRows == null) {
            mRows = new ArrayList<>();
        } else {
            mRows.clear();
        }

        {
            // The first four rows are always, in order: title, total, subtitle and intro text.
            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.LeftBoldText;
            rowInfo.textSize = 30;
            rowInfo.theText = getString(R.string.myDonations);
            mRows.add(rowInfo);
        }

        {
            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.TotalDonations;

            // The total is the stored value from the last server reply, in cents.
            int total = mDb.miscShared.myDonationsTotal();

            rowInfo.totalDonations = Util.formatAmountCent(total);
            mRows.add(rowInfo);
        }

        {
            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.LeftBoldText;
            rowInfo.textSize = 21;
            rowInfo.theText = getString(R.string.myDonationsTitle);
            mRows.add(rowInfo);
        }

        {
            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.LeftMediumText;
            rowInfo.textSize = 17;
            rowInfo.theText = getString(R.string.myDonationsText1);
            mRows.add(rowInfo);
        }

        // The top load-more row stands for newer records not yet fetched, and it is hidden after a
        // failed download.
        if (hasNewerDownload && !lastDownloadFailed) {
            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.LoadMore;
            mRows.add(rowInfo);
        }

        RealmResults<MyDonation> myDonations = mDb.mRealm.where(MyDonation.class).sort("payment_date", Sort.DESCENDING).findAll();

        int numberOfRows = myDonations == null ? 0 : myDonations.size();

        for (int rowIdx = 0; rowIdx < numberOfRows; rowIdx++) {
            MyDonation myDonation = myDonations.get(rowIdx);
            if (myDonation == null)
                continue;

            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            // Active subscriptions get their own cell type; ended subscriptions and one-time
            // donations are both InActiveDonation.
            rowInfo.type = myDonation.isSubscriptionActive() ? MyDonationsCellInfo.Type.ActiveDonation : MyDonationsCellInfo.Type.InActiveDonation;
            rowInfo.paymentDateText = Util.shortTextDefaultTimelapseFormatDate(this, myDonation.getPaymentDate());
            String amountText = Util.formatAmountCent(myDonation.amountCent);
            if (myDonation.is_subscription)
                amountText += " " + getString(R.string.perMonth);
            rowInfo.pid = myDonation.pid;
            rowInfo.amountText = amountText;
            mRows.add(rowInfo);
        }

        if (numberOfRows == 0) {
            // With no records, the empty-state text is held back while newer data is pending or
            // any download is running, so it does not flash before data arrives.
            if ((hasNewerDownload && !lastDownloadFailed) || downloadType != tDownloadTypeNone)
                return;

            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.CenterText;
            rowInfo.theText = getString(R.string.noDonationData);
            mRows.add(rowInfo);
        } else {
            // The bottom load-more row, for older records, appears only when three things hold:
            // all newer records have been fetched, the last download succeeded, and the server has
            // not reported the end.
            if (hasNewerDownload || lastDownloadFailed)
                return;

            if (mDb.miscShared.myDonationsHasReachedEnd())
                return;

            MyDonationsCellInfo rowInfo = new MyDonationsCellInfo();
            rowInfo.type = MyDonationsCellInfo.Type.LoadMore;
            mRows.add(rowInfo);
        }
    }

    void downloadData(int type) {
        // Does nothing while another download is running, and nothing for the None type.
        if ((downloadType != tDownloadTypeNone) || (type == tDownloadTypeNone))
            return;

        DateTime refreshDate;

        downloadType = type;

        boolean newer = false;

        // Older pages start from the oldest stored update date; newer fetches start from the
        // newest and send newer=true.
        if (type == tDownloadTypeLater) {
            refreshDate = mDb.miscShared.myDonationsMinUpdateDate();
        } else {
            refreshDate = mDb.miscShared.myDonationsMaxUpdateDate();
            newer = true;
        }

        final boolean newer2 = newer;

        boolean liveStripe = (Config.isStripeTesting == 0);

        mWebAPI.downloadMyDonations(this, liveStripe, newer, refreshDate, (success, result, status) -> {
            // Cleared before the visibility check, so a later pull or load-more can start even if
            // this reply is dropped.
            downloadType = tDownloadTypeNone;

            if (!MyApplication.isActivityVisible())
                return;

            // A failed download shows what is stored, with no load-more row (which would download again at once)
            lastDownloadFailed = !success;

            if (success) {
                JSONObject ops = JSONUtil.getObject(result, "result");

                // total is read from the top-level reply, not from the "result" object; -1 means
                // absent and keeps the stored total.
                int total = JSONUtil.getInt(result, "total", -1);
                if (total != -1) {
                    mDb.miscShared.setMyDonationsTotal(total);
                }

                boolean hasMore = JSONUtil.getBoolean(ops, "hasMore");

                JSONArray jsonArray = JSONUtil.getArray(ops, "items");

                MyDonation.updateOrCreate(mDb, jsonArray);

                // A newer fetch copies hasMore into hasNewerDownload to keep or drop the top
                // load-more row. An older fetch with no more records marks the end in shared
                // storage, which hides the bottom row from then on.
                if (newer2) {
                    hasNewerDownload = hasMore;
                } else if (!hasMore) {
                    mDb.miscShared.setMyDonationsHasReachedEnd(true);
                }
            }

            linearizeData();
            oSwipeRefreshLayout.setRefreshing(false);
            // Swipe refresh is enabled after the first reply, whether it succeeded or failed.
            oSwipeRefreshLayout.setEnabled(true);
            mAdapter.notifyDataSetChanged();
        });
    }



    public void myDonationsAdapter_didSelectDonation(int position) {
        // Header and load-more rows share the position range with donations; only the two donation
        // types open the detail screen.
        if (position < mRows.size()) {
            MyDonationsCellInfo cellInfo = mRows.get(position);
            if ((cellInfo.type == MyDonationsCellInfo.Type.ActiveDonation) ||  (cellInfo.type == MyDonationsCellInfo.Type.InActiveDonation)) {
                Intent intent = new Intent(this, MyDonationDetailActivity.class);
                intent.putExtra("myDonationId", cellInfo.pid);
                startActivity(intent);
            }
        }
    }



    public void cancelButtonClicked(View v) {
        finish();
    }
}
