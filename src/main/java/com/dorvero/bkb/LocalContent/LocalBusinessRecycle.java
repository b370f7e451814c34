/*
 * Lists local businesses in a pull-to-refresh RecyclerView. loadBusinesses sends the stored
 * "p_number" to DashboardActivity.getApiService().getLocalBusiness, keeps the returned list only
 * on code 1001 and then calls showBusinesses. showBusinesses drops entries by their valid-till
 * date and binds a LocalBusinessAdapter, or shows the no-data panel. Alongside this, as in
 * BusinessDetails, the screen starts WifiDetectorService and answers "ssid" broadcasts by
 * rebuilding the shared LCActivity.api from the server address and requesting local info. It
 * closes when the address is "0" or that request fails.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;
import Utils.DateHelper;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.PojoClasses.ModelLocalBusiness;
import com.dorvero.bkb.PojoClasses.PhLocalBusiness;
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

public class LocalBusinessRecycle extends AppCompatActivity {

    private app.core.PreferenceStore preferences;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinator;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private LinearLayout noDataLayout;
    /**
     * Filled by ButterKnife.bind in onCreate; toolbarText is written after the bind, and that
     * order must hold.
     */
    @BindView(R.id.text_noData)
    AppCompatTextView text_noData;
    @BindView(R.id.toolbarText)
    AppCompatTextView toolbarText;
    private AppCompatImageView backButton;
    private Utils.SnackbarHelper messenger;
    /**
     * Last list received with code 1001. showBusinesses filters it in place, and it is kept when a
     * later request fails or returns another code, so that request shows the earlier list again.
     */
    private List<ModelLocalBusiness> businesses;
    private Activity activity;
    private DashboardActivity dashboard;
    /**
     * Scheme prefix; checkSession appends the server address on each call without changing this
     * field.
     */
    private String baseUrl = "http://";
    private Utils.DeviceInfo deviceInfo;
    private String sessionId;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkSession();
        }
    };

    /**
     * Identical to BusinessDetails.initApi: replaces the static LCActivity.api with a client for
     * url + "/API".
     */
    private void initApi(String url) {

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setConnectTimeout(20, TimeUnit.SECONDS);

        LCActivity.api = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(url + "/API")
                .build()
                .create(DalsavexService.class);
    }

    public static DalsavexService getApi() {
        return LCActivity.api;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclelcbusiness);
        ButterKnife.bind(this);
        activity = LocalBusinessRecycle.this;
        preferences = new app.core.PreferenceStore(getApplicationContext());
        messenger = new Utils.SnackbarHelper();
        dashboard = new DashboardActivity();

        deviceInfo = new Utils.DeviceInfo(this);
        // Unregistered, and the service stopped, in onDestroy.
        registerReceiver(receiver, new IntentFilter("ssid"));

        startService(new Intent(this, WifiDetectorService.class));

        recyclerView = (RecyclerView) findViewById(R.id.recycleLocalB);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNoData);
        backButton = (AppCompatImageView) findViewById(R.id.imgBackLb);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinateLb);
        toolbarText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LOCAL_BUSINESS), "LOCAL_BUSINESS"));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first load starts before the swipe listener is attached; loadBusinesses turns the
        // refresh spinner on itself, so the spinner shows for this load too.
        loadBusinesses();

        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadBusinesses();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadBusinesses() {

        // Success and failure both call showBusinesses, so a failed refresh still redraws from the
        // last stored list and then shows the ERROR text in a snackbar on the coordinator.
        swipeRefresh.setRefreshing(true);
        DashboardActivity.getApiService().getLocalBusiness(preferences.getString("p_number"), new Callback<PhLocalBusiness>() {
            @Override
            public void success(PhLocalBusiness localBusiness, Response response) {
                swipeRefresh.setRefreshing(false);
                if (localBusiness.getCode() == 1001) {
                    businesses = localBusiness.getData();
                }

                showBusinesses();
            }

            @Override
            public void failure(RetrofitError error) {
                showBusinesses();
                swipeRefresh.setRefreshing(false);
                messenger.showSnackbar(coordinator, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });

    }

    private void showBusinesses() {
        // Emptiness is checked before filtering, so a list whose entries are all dropped still
        // gets an empty adapter and leaves the no-data panel hidden.
        if (CommonUtils.isNotNull(businesses) && businesses.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            // drop entries whose valid-till date fails DateHelper.isPastDay
            for (int i = 0; i <businesses.size() ; i++) {
                String validTill=businesses.get(i).getValidTill();
                // Only values containing a space are checked, and the part before the first space
                // goes through DateHelper.formatDateOnly; values without a space are always kept.
                String splitTime[]=validTill.split(" ");
                if (splitTime.length>1){
                    String validOnly=DateHelper.formatDateOnly(splitTime[0]);
                    DateHelper.isPastDay(validOnly);
                    if (!DateHelper.isPastDay(validOnly)){
                        businesses.remove(i);
                        // Stepping i back re-examines the element that shifted into slot i. With
                        // [A, B, C] and A removed at i = 0, B moves to 0 and i becomes -1, so the
                        // next pass checks B instead of skipping it.
                        i--;
                    }
                }
            }

            LocalBusinessAdapter adapter = new LocalBusinessAdapter(activity, businesses);
            recyclerView.setAdapter(adapter);

        } else {
            // Clearing the adapter removes any rows left from an earlier successful load.
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            text_noData.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        }
    }

    /**
     * Re-reads the server address on each broadcast; "0" in any case closes the screen, and any
     * other value rebuilds the client and calls fetchLocalInfo.
     */
    private void checkSession() {
        sessionId = deviceInfo.getServerAddress();
        if (!sessionId.equalsIgnoreCase("0")) {
            initApi(baseUrl + sessionId);
            fetchLocalInfo();
        } else {
            finish();
        }
    }

    /**
     * Uses the client that checkSession has just built; a reply code other than 1001 or a network
     * error finishes the activity.
     */
    private void fetchLocalInfo() {

        getApi().getLocalInfo(preferences.getString("p_number"), new Callback<PhLocalInfo>() {
            @Override
            public void success(PhLocalInfo phLocalInfo, Response response) {
                if (phLocalInfo.getCode() == 1001) {
                    phLocalInfo.getData();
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


    /**
     * stopService stops the one WifiDetectorService, even if BusinessDetails, which also starts
     * it, is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        stopService(new Intent(this, WifiDetectorService.class));
    }

    /**
     * Same foreground flag handling as the other two screens: set before super.onResume, cleared
     * before super.onStop.
     */
    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
