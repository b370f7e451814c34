/*
 * Lists the local deals for the stored phone number and reloads them when the user pulls to
 * refresh. loadDeals fetches through DashboardActivity's API service, then showDeals either
 * filters the deals into a new LocalDealAdapter or shows the no-data layout. Like the detail
 * screen, it listens for "ssid" broadcasts while WifiDetectorService runs. On each broadcast
 * checkStatus rebuilds the shared LCActivity.api, and the screen closes when the address is "0",
 * the reply code is not 1001 or the request fails. onResume and onStop toggle
 * CommonUtils.initialized.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;
import Utils.DateHelper;
import Utils.DeviceInfo;
import Utils.SnackbarHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.PojoClasses.PdLocalDeal;
import com.dorvero.bkb.PojoClasses.PhLocalDeal;
import com.dorvero.bkb.PojoClasses.PhLocalInfo;
import com.dorvero.bkb.R;
import com.dorvero.bkb.Services.WifiDetectorService;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LocalDealsRecycle extends AppCompatActivity {

    private Activity activity;
    private CoordinatorLayout coordinatorLayout;
    private PreferenceStore localStorage;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noDataLayout;

    private DashboardActivity dashboard;
    private SnackbarHelper alertHelper;
    private AppCompatImageView backButton;
    /**
     * Stays null until a reply with code 1001 arrives. A later failed or non-1001 reload keeps the
     * previous list, and showDeals draws that list again.
     */
    private List<PdLocalDeal> deals;

    private String status;
    private DeviceInfo deviceInfo;
    @BindView ( R.id.lngLocalDeals )
    AppCompatTextView lngLocalDeals;
    @BindView ( R.id.txtNoData )
    AppCompatTextView txtNoData;
    private String httpPrefix = "http://";


    private void initApi(String url) {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(20, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(httpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(url + "/API").build();

        LCActivity.api = restAdapter.create(DalsavexService.class);
    }

    public static DalsavexService getApi() {
        return LCActivity.api;
    }

    /**
     * Turns the refresh spinner on. Both callbacks turn it off before rendering, so a
     * pull-to-refresh always ends, whatever the result.
     */
    private void loadDeals() {

        swipeRefresh.setRefreshing(true);
        DashboardActivity.getApiService().getLocalDeal(localStorage.getString("p_number"), new Callback<PhLocalDeal>() {
            @Override
            public void success(PhLocalDeal phLocalDeal, Response response) {
                swipeRefresh.setRefreshing(false);
                // A reply with a code other than 1001 leaves deals unchanged, so the old list, or
                // the no-data view, is shown.
                if (phLocalDeal.getCode() == 1001) {
                    deals = phLocalDeal.getData();

                }
                showDeals();
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefresh.setRefreshing(false);
                showDeals();
                // After a failure the last known list is shown again, and a snackbar reports the
                // error.
                alertHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });
    }

    /**
     * A null or empty list shows the no-data text. Otherwise the list is filtered in place and
     * handed to a new adapter, which replaces any earlier one.
     */
    private void showDeals() {
        if (CommonUtils.isNotNull(deals)) {
            if (deals.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                for (int i = 0; i < deals.size(); i++) {
                    // Only end dates that contain a space, such as a date followed by a time, are
                    // checked. The date part before the space is formatted and passed to
                    // DateHelper.isPastDay. Deals for which that returns false are removed, and
                    // deals with no space are kept.
                    String[] end = deals.get(i).getEndDate().split(" ");
                    if(end.length > 1){
                        DateHelper.isPastDay(DateHelper.formatDateOnly(end[0]));
                        if (!DateHelper.isPastDay(DateHelper.formatDateOnly(end[0]))) {
                            deals.remove(i);
                            // stay on the same index, the next deal has shifted into it
                            i--;
                        }
                    }
                }

                // Removals act on the same list object that is stored in deals. The adapter
                // therefore gets the filtered list, and the list type must support remove.
                LocalDealAdapter adapter = new LocalDealAdapter(activity, deals);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                txtNoData.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            txtNoData.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        }
    }

    // Re-checks the local server whenever the Wi-Fi detector reports an SSID change
    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Works the same as checkDealStatus in LocalDealDetail. "0" closes the screen; any other value
     * rebuilds LCActivity.api for that address and checks local info.
     */
    private void checkStatus() {

        status = deviceInfo.getServerAddress();

        if (!status.equalsIgnoreCase("0")) {
            initApi(httpPrefix + status);
            fetchLocalInfo();
        } else {
            finish();
        }
    }

    private void fetchLocalInfo() {
        // getApi reads LCActivity.api, which initApi has just replaced, so this request goes to
        // the newly detected server.
        getApi().getLocalInfo(localStorage.getString("p_number"), new Callback<PhLocalInfo>() {
            @Override
            public void success(PhLocalInfo info, Response response) {

                if (info.getCode() == 1001) {

                    info.getData();

                } else {
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycledeal);
        // bind must come after setContentView and before lngLocalDeals and txtNoData are used.
        ButterKnife.bind(this);
        activity = this;
        localStorage = new PreferenceStore(getApplicationContext());
        alertHelper = new SnackbarHelper();
        dashboard = new DashboardActivity();
        deviceInfo = new DeviceInfo(this);
        // Paired with unregisterReceiver in onDestroy; the registration count must stay balanced.
        registerReceiver(wifiReceiver, new IntentFilter("ssid"));
        startService(new Intent(this, WifiDetectorService.class));

        recyclerView = (RecyclerView) findViewById(R.id.recycleLDeals);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNoData);
        backButton = (AppCompatImageView) findViewById(R.id.imgBackLDeals);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLDeals);

        lngLocalDeals.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LOCAL_DEALS), "LOCAL_DEALS"));

        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first load starts at once. Later loads come from the refresh listener set below.
        loadDeals();

        recyclerView.setClickable(true);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(null);
        // A pull reloads the deals.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeals();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        stopService(new Intent(this, WifiDetectorService.class));
    }

    @Override
    protected void onResume() {
        // The same shared flag as in LocalDealDetail: true while the screen is in the foreground,
        // false after onStop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
