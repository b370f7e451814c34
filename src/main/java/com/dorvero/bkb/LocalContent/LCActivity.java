/*
 * Lists local content under category tabs. onCreate appends the device's server address to baseUrl
 * and builds the static Retrofit service api from it. loadMenu then fetches the categories and
 * adds one tab per category, tagged with its ID, and selecting a tab calls loadCategory, which
 * fills the RecyclerView with a LocalVideoAdapter or shows the empty message. Both requests go
 * through DashboardActivity.getApiService() rather than api, which BusinessDetails and
 * LocalBusinessRecycle also overwrite. A broadcast with action "refresh" reloads the first tab's
 * category.
 */
package com.dorvero.bkb.LocalContent;

import Utils.CommonUtils;
import Utils.DeviceInfo;
import Utils.SnackbarHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.PojoClasses.PDLocalContent;
import com.dorvero.bkb.PojoClasses.PHLocalContent;
import com.dorvero.bkb.PojoClasses.PHLocaldata;
import com.dorvero.bkb.R;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.PreferenceStore;
import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LCActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private CoordinatorLayout coordinator;
    private TabLayout tabLayout;
    private PreferenceStore preferences;
    /**
     * Shared with BusinessDetails and LocalBusinessRecycle, whose initApi methods also assign it;
     * only the last assignment is kept.
     */
    public static DalsavexService api;
    private RecyclerView recyclerView;
    private DeviceInfo deviceInfo;
    String baseUrl = "http://";
    private ProgressBar progressBar;
    AppCompatTextView emptyText;
    private SnackbarHelper tabHelper;
    private DashboardActivity dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_content);

        dashboard = new DashboardActivity();
        deviceInfo = new DeviceInfo(this);
        registerReceiver(receiver, new IntentFilter("refresh"));
        baseUrl = baseUrl + deviceInfo.getServerAddress();

        initApi(baseUrl);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinateLocalContent);
        tabHelper = new SnackbarHelper();
        setSupportActionBar(toolbar);
        preferences = new PreferenceStore(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        recyclerView = (RecyclerView) findViewById(R.id.local_recycle);
        LinearLayoutManager recyclerManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyText = (AppCompatTextView) findViewById(R.id.emptyLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyText.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.NO_MEDIA_FOUND), "NO_MEDIA_FOUND"));

        // The tab listener below is attached before the menu reply arrives, so it sees the tabs
        // that loadMenu adds; in the support TabLayout adding the first tab also selects it, which
        // loads that category.
        loadMenu();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are the Integer category IDs set in addTab, so ID 7, for example, becomes
                // "7" for the request.
                String id = String.valueOf(tab.getTag());
                loadCategory(id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Reloads the category of the tab at position 0, whichever tab is selected; before the menu
     * has produced any tab, getTabAt returns null and nothing happens.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                loadCategory(firstTab.getTag().toString());
            }
        }
    };

    /**
     * Inserts at the given index so the tabs keep the server's order; the tag carries categoryID
     * for later requests.
     */
    private void addTab(int index, String categoryName, int categoryID) {

        TabLayout.Tab innerTab = tabLayout.newTab().setText(categoryName).setTag(categoryID);
        tabLayout.addTab(innerTab, index);

    }

    /**
     * Shows the progress bar and a loading text, then asks for the category's items with the
     * stored "p_number". Code 1001 swaps the empty text for the list, while any other code or a
     * network error hides the list and shows the no-media message; the progress bar becomes
     * INVISIBLE in every case.
     */
    private void loadCategory(String categoryID) {

        progressBar.setVisibility(View.VISIBLE);
        emptyText.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.LOADING), "LOADING"));

        DashboardActivity.getApiService().getLCData(preferences.getString("p_number"), categoryID + "", new Callback<PHLocaldata>() {
            @Override
            public void success(PHLocaldata localData, Response response) {
                if (localData.getCode() == 1001) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The raw ArrayList cast is checked at runtime, so it throws
                    // ClassCastException if getData returns a different List type.
                    LocalVideoAdapter adapter = new LocalVideoAdapter((ArrayList) localData.getData(), baseUrl);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.NO_MEDIA_FOUND), "NO_MEDIA_FOUND"));
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.NO_MEDIA_FOUND), "NO_MEDIA_FOUND"));
                progressBar.setVisibility(View.INVISIBLE);
            }
        });


    }

    /**
     * Same construction as in BusinessDetails: OkHttp with 20-second timeouts, full logging and
     * url + "/API" as the endpoint, stored in the static api field.
     */
    private void initApi(String url) {

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setConnectTimeout(20, TimeUnit.SECONDS);

        api = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(url + "/API")
                .build()
                .create(DalsavexService.class);
    }

    /**
     * Null until the initApi of one of the three screens has run.
     */
    public static DalsavexService getApi() {
        return api;
    }

    /**
     * Requests the category menu with the stored "p_number". On code 1001 one tab is added per
     * entry, in list order; other codes add nothing and change no view, while a network error
     * shows the no-media message in place of the list.
     */
    private void loadMenu() {
        DashboardActivity.getApiService().getLCMenu(preferences.getString("p_number"), new Callback<PHLocalContent>() {
            @Override
            public void success(PHLocalContent localContent, Response response) {
                if (localContent.getCode() == 1001) {

                    List<PDLocalContent> localData = localContent.getData();
                    int size = localData.size();
                    for (int i = 0; i < size; i++) {
                        addTab(i, localData.get(i).getCategoryName(), localData.get(i).getCatID());

                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(CommonUtils.getStringOrDefault(getResources().getString(R.string.NO_MEDIA_FOUND), "NO_MEDIA_FOUND"));
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Sets the shared flag before super.onResume and clears it in onStop, as the other two screens
     * do.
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
