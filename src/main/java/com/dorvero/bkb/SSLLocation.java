/*
 * Shows the Wi-Fi zones fetched from the server on a map. onCreate sets up the views and helpers
 * and asks for the map asynchronously, and onMapReady then sends the request with the stored
 * "p_number" preference and the device id. On code 1001 it draws a pin and a circle for each entry
 * and saves the distinct SSIDs and lat,long strings to preferences. onResume and onStop switch the
 * static CommonUtils.initialized flag on and off.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DeviceInfo;
import Progressbar.ProgressDialog2;
import app.core.PreferenceStore;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.bkb.PojoClasses.SllData;
import com.dorvero.bkb.PojoClasses.SllHeader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The SSLLocation class shows on a map where the allowed SSIDs are available.
 */
public class SSLLocation extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Assigned only in onMapReady, so drawSsidZone can only draw once the map callback has run.
     */
    private GoogleMap map;
    private Activity activity;
    /**
     * Shown before the request and hidden on both success and failure, so it never stays up after
     * a reply.
     */
    private ProgressDialog2 progressIndicator;
    private TextView wifiZonesLabel;
    private ImageView backButton;
    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;

    /**
     * Called once the map is ready; loads the SSID zones and draws them on the map.
     *
     * @param map the map that is ready to use
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        progressIndicator.show(false);
        // The call is asynchronous, so the map is stored first and the callback's drawSsidZone
        // calls can use it.
        getApp().getApiService().getSSID(prefs.getString("p_number"), deviceInfo.getDeviceId(), new retrofit.Callback() {
            @Override
            public void success(Object result, Response response) {
                // The cast assumes the service returns an SllHeader, and hiding the progress here
                // covers every response code.
                SllHeader dataModel = (SllHeader) result;
                progressIndicator.hide();

                switch (dataModel.getCode()) {
                    case 1001:
                        List<SllData> data = dataModel.getData();
                        // LinkedHashSet keeps first-seen order and drops repeats, so two entries
                        // with the same SSID store it once.
                        Set<String> ssidset = new LinkedHashSet<>();
                        Set<String> latlngset = new LinkedHashSet<>();
                        try {
                            for (int i = 0; i < data.size(); i++) {
                                SllData model = data.get(i);
                                ssidset.add(model.getSsID());
                                // The key is the latitude and longitude text as received, e.g.
                                // "12.9,77.5", and the same point written differently is stored
                                // twice.
                                latlngset.add(model.getLat() + "," + model.getLong());
                                drawSsidZone(model);
                            }
                        } catch (NumberFormatException | NullPointerException e) {
                            break;
                        }
                        prefs.putStringSet("ssidlist", ssidset);
                        prefs.putStringSet("ssidlatlng", latlngset);
                        break;
                    case 2001:
                        // Code 2001 only shows the unverified dialog, and nothing is drawn or
                        // stored.
                        progressIndicator.showUnverifiedDialog();
                        break;
                    default:
                        // Any other code shows the network-error toast, and the progress is
                        // already hidden above.
                        Toast.makeText(SSLLocation.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(SSLLocation.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
                progressIndicator.hide();
            }
        });
    }

    /**
     * Method drawSsidZone to add an ssid zone to the map.
     * Centers the map around its location.
     *
     * @param model Represents the ssid and lat-lng of ssidNode list .
     */
    private void drawSsidZone(SllData model) {
        // The coordinates come as strings, and parseDouble throws NumberFormatException on bad
        // text or NullPointerException on null, which the caller catches.
        LatLng coordinatesBanagalore = new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLong()));

        map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mappin))
                .position(coordinatesBanagalore)
                .title(model.getSsID())
        );

        map.addCircle(new CircleOptions()
                .center(coordinatesBanagalore)
                .radius(Double.parseDouble(model.getRadius()))
                .strokeColor(Color.parseColor("#009688"))
                .strokeWidth(2.0F)
                .fillColor(Color.parseColor("#90B2DFDB")));

        // The camera moves for every zone, so it ends centered on the last entry at zoom level 13.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinatesBanagalore, 13));

    }

    private GlobleApplication getApp() {
        // Throws ClassCastException unless the application object is a GlobleApplication.
        return (GlobleApplication) getApplication();
    }

    /**
     * Called when activity created to initialize activity and its resource
     *
     * @param savedInstanceState it is a bundle which provide access to get the data from
     *                           last saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssl_location);
        activity = this;
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Nothing is fetched here, because the request only starts in onMapReady once the map
        // exists.
        mapFragment.getMapAsync((OnMapReadyCallback) this);
        progressIndicator = new ProgressDialog2(this);
        prefs = new PreferenceStore(this);
        deviceInfo = new DeviceInfo(this);
        wifiZonesLabel = (TextView) findViewById(R.id.lngWifiZones);
        wifiZonesLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WIFI_ZONES), "WIFI_ZONES"));
        backButton = (ImageView) findViewById(R.id.backHome);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon just closes this activity and goes back to the previous screen.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        // The static flag is true from resume until stop, while this screen is in front.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
