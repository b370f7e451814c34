/*
 * Activity that shows the details of the devices recorded under one key. onCreate binds the views,
 * builds the helpers and reads the key from the launching intent's "key" extra. Each onResume then
 * calls loadDeviceDetails, which asks the ad-net service for that key's details together with the
 * stored "p_number". Both callback paths end in showDevices, which either fills the list with an
 * AdpaterDeviceDetail or shows the no-data panel. The devices field carries the last successful
 * result from one call to the next.
 */
package com.dorvero.bkb.Project;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;
import Utils.SnackbarHelper;

import app.core.PreferenceStore;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdgetDetailByKey;
import com.dorvero.bkb.PojoClasses.PhgetDetailByKey;
import com.dorvero.bkb.R;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceDetailClass extends AppCompatActivity {
    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;
    @BindView(R.id.toolbarText)
    AppCompatTextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyleProject)
    RecyclerView recyleProject;
    @BindView(R.id.imgNoData)
    AppCompatImageView imgNoData;
    @BindView(R.id.text_noData)
    AppCompatTextView text_noData;
    @BindView(R.id.layoutNoData)
    LinearLayout layoutNoData;
    @BindView(R.id.layoutRcyle)
    RelativeLayout layoutRcyle;
    @BindView(R.id.btnAddProject)
    FloatingActionButton btnAddProject;
    @BindView(R.id.coordinateProject)
    CoordinatorLayout coordinateProject;
    /**
     * The activity itself, used as the context for the helpers, the adapter and resource lookups.
     */
    private Activity activity;
    private ProgressDialog2 progressBar;
    private PreferenceStore prefs;
    private SnackbarHelper messageHelper;

    private String deviceKey;
    /**
     * Last list received with code 1001. A later failed or rejected call leaves it unchanged, so
     * showDevices may redraw older data.
     */
    private List<PdgetDetailByKey> devices;

    /**
     * get Device Detail By KEY
     *
     * @param key
     */
    private void loadDeviceDetails(String key) {
        // The progress dialog stays up until one of the two callbacks hides it.
        progressBar.show(false);
        GlobleApplication.getAdNetService().getDetailByKey(prefs.getString("p_number"), key, new retrofit.Callback<PhgetDetailByKey>() {
            @Override
            public void success(PhgetDetailByKey phgetDetailByKey, Response response) {
                progressBar.hide();
                // Only code 1001 replaces the list. Any other code shows the server's message in a
                // snackbar and keeps the previous list.
                if (phgetDetailByKey.getCode() == 1001) {
                    devices = phgetDetailByKey.getData();
                } else {
                    messageHelper.showSnackbar(coordinateProject, phgetDetailByKey.getMessage());
                }
                // Runs for both outcomes, so the screen always reflects the current list whether
                // or not this call replaced it.
                showDevices();
            }

            @Override
            public void failure(RetrofitError error) {
                // On a request failure the list is left as it was: a generic ERROR text is shown
                // and the screen is redrawn from the existing list.
                messageHelper.showSnackbar(coordinateProject, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                showDevices();
                progressBar.hide();
            }
        });

    }

    /**
     * show Devices
     */
    private void showDevices() {
        // Null and empty lists both lead to the no-data panel. For example, code 1001 with an
        // empty data list on the first load shows NO_DATA_FOUND.
        if (devices != null && devices.size() > 0) {

            recyleProject.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);

            // Each call builds a new adapter that replaces the previous one. The adapter shares
            // the devices list rather than copying it.
            AdpaterDeviceDetail adpterDevice = new AdpaterDeviceDetail(devices, activity);
            recyleProject.setAdapter(adpterDevice);

        } else {
            recyleProject.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            text_noData.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        }
    }

    /**
     * Only imgBack is handled here. The view binding also sends toolbarText clicks to this method,
     * where no case matches them.
     */
    @OnClick({R.id.imgBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_project);
        ButterKnife.bind(this);
        toolbar.setVisibility(View.VISIBLE);
        activity = this;
        progressBar = new ProgressDialog2(activity);
        prefs = new PreferenceStore(activity);
        messageHelper = new SnackbarHelper();
        toolbarText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEVICE), "DEVICE"));

        // If the intent carries no "key" extra, this is null and is passed on unchanged as the key
        // for the request.
        deviceKey = getIntent().getStringExtra("key");

        recyleProject.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen. It
        // relies on deviceKey and the helpers already being set in onCreate.
        loadDeviceDetails(deviceKey);
    }
}
