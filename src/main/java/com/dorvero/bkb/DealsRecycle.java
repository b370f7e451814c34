/*
 * Lists the deals for one id, taken from the launching intent's "id" extra, and shows either the
 * list or an empty-state panel. loadDeals fetches from the ad network service, drives the swipe
 * spinner and stores the result in the deals field. updateDealList reads only that field, so a
 * failed or rejected fetch redraws whatever was loaded before. The list loads in onCreate, on
 * every onResume and on each pull-to-refresh, and the add button opens AdDeal for the same id.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import adapters.DealsAdapter;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.PdgetDeal;
import com.dorvero.bkb.PojoClasses.PhgetDeal;

import java.util.List;

import dalsavex.AdNetService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DealsRecycle extends AppCompatActivity {
    private RecyclerView recyclerDeals;
    private FloatingActionButton addDealButton;
    /**
     * Holds the last list accepted from the server; it stays null until a response with code 1001
     * arrives.
     */
    private List<PdgetDeal> deals;
    private LinearLayoutManager layoutManager;
    private PreferenceStore prefs;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noDataLayout;
    /**
     * This id is sent with each deal request and forwarded to AdDeal as "idd".
     */
    private String dealId;
    private AppCompatImageView backButton;
    private AppCompatTextView noDataText,titleText;
    private Activity activity;
    private void setTitleText() {
        titleText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEALS),"DEALS"));
    }

    private void loadDeals(){
        // The spinner turns on here and is turned off in both callbacks before the list is
        // redrawn.
        swipeRefresh.setRefreshing(true);
        AdNetService adNetServices = GlobleApplication.getAdNetService();
        String email = prefs.getString("userEmail");
        // The request sends the stored "p_number" and "userEmail" preferences together with the
        // deal id.
        adNetServices.getDeals(prefs.getString("p_number"), email,dealId , new Callback<PhgetDeal>() {
            @Override
            public void success(PhgetDeal dealsResponce, Response response) {
                swipeRefresh.setRefreshing(false);
                // Only code 1001 replaces the list. Any other code keeps the previous deals, so
                // the redraw below shows them again, or shows the empty panel if nothing was
                // loaded yet.
                if(dealsResponce.getCode()==1001) {
                    deals = dealsResponce.getData();
                }
                updateDealList();
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefresh.setRefreshing(false);
                // On a network failure the old list stays in place and an error toast follows.
                updateDealList();
                Toast.makeText(DealsRecycle.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void updateDealList() {
        // A null list and an empty list both show the no-data panel.
        if (deals!=null && deals.size()>0) {
            recyclerDeals.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // A new adapter is built on every redraw instead of the old one being updated.
            DealsAdapter adapter = new DealsAdapter(deals);
            recyclerDeals.setAdapter(adapter);
        }else{
            recyclerDeals.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText((CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND),"NO_DATA_FOUND")));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adealrecycle);
        activity=this;
        prefs=new PreferenceStore(activity);
        recyclerDeals=(RecyclerView) findViewById(R.id.recycleDeals);
        addDealButton=(FloatingActionButton) findViewById(R.id.btnAddRecycleDeal);
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swipe);
        noDataLayout=(LinearLayout) findViewById(R.id.layoutNoData);
        backButton=(AppCompatImageView) findViewById(R.id.imgBackDeals);
        noDataText=(AppCompatTextView)findViewById(R.id.lngNoData);
        titleText=(AppCompatTextView)findViewById(R.id.lngDeals);
        Intent intent=getIntent();
        dealId =intent.getStringExtra("id");
        layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDeals.setLayoutManager(layoutManager);
        recyclerDeals.setItemAnimator(new DefaultItemAnimator());
        // onResume runs right after onCreate and also calls loadDeals, so opening the screen
        // starts two fetches.
        loadDeals();
        recyclerDeals.setClickable(true);
        swipeRefresh.setEnabled(true);
        // Clearing the listener before setting it leaves exactly one refresh listener in place.
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeals();
            }
        });
        addDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AdDeal opens above this screen. Returning from it triggers onResume, which
                // reloads the list so a newly added deal can appear.
                Intent intent = new Intent(DealsRecycle.this, AdDeal.class);
                intent.putExtra("idd",dealId);
                intent.putExtra("adapter",true);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleText();
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadDeals();
        CommonUtils.initialized = true;
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
