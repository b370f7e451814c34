/*
 * Shows the user's outlets both as a vertical list and as markers on a map, and lets the user pull
 * to refresh, go back, or open AdOutlet to add an outlet. The map arrives through onMapReady,
 * which starts the first fetchOutlets; every later resume and every pull fetches again. Each
 * successful fetch rebuilds the outlet and marker lists together, clears the map, fits the camera
 * to the markers, and hands both lists to OutletAdapter through showOutlets. Alongside this, a
 * GoogleApiClient connects. Once both the connection and location permission are in place, it
 * streams location updates, which move the camera only while no outlets are shown.
 */
package com.dorvero.bkb;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import Utils.CommonUtils;

import adapters.OutletAdapter;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.PdgetOutlet;
import com.dorvero.bkb.PojoClasses.PhgetOutlet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OutletRecycle extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.InfoWindowAdapter, OnMapReadyCallback {
    private GoogleApiClient mGoogleApiClient;
    private SupportMapFragment mapFragment;
    private LocationRequest mLocationRequest;
    /**
     * Set by showOutlets: true while the no-data view is visible, which lets onLocationChanged
     * move the camera, and false before the first showOutlets runs.
     */
    private boolean noOutletsShown;
    private List<PdgetOutlet> outlets;
    private AppCompatTextView noDataText;
    private ImageView backButton;
    private GoogleMap mMap;
    private LatLng currentLatLng;
    private PreferenceStore prefs;
    /**
     * Read from the "id" extra, sent with every outlet request and passed on to AdOutlet as "idd".
     */
    private String outletId;
    private LatLng outletLatLng;
    private RecyclerView outletList;
    private ImageView addOutletButton;
    private Context context;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noDataLayout;
    private Marker marker;
    /**
     * Rebuilt together with outlets on each successful fetch; this same list instance is handed to
     * every OutletAdapter created in showOutlets.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Skips null locations and silently drops a marker whose creation throws, for example while
     * mMap is still null. The most recently added marker is also kept in the marker field.
     */
    private void addMarker(String title, LatLng location, int icon) {
        if (location != null) {
            try {
                marker = mMap.addMarker(new MarkerOptions().title(title).position(location).icon(BitmapDescriptorFactory.fromResource(icon)));
                markers.add(marker);
            } catch (Exception ex) {}
        }
    }
    /**
     * Called after every fetch, whether it succeeded or not. A non-empty list gets a fresh
     * adapter; a null or empty list hides the list and shows the no-outlet text with a hint to add
     * one.
     */
    private void showOutlets() {
        if (outlets!=null&&outlets.size()>0){
            outletList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            OutletAdapter adapter;
            adapter = new OutletAdapter(outlets, OutletRecycle.this, markers);
            outletList.setAdapter(adapter);
            noOutletsShown = false;
        }else {
            noOutletsShown=true;
            outletList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.NO_OUTLET_FOUND),"NO_OUTLET_FOUND")+"\n"+CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CLICK_TO_ADD),"CLICK_TO_ADD"));
        }
    }

    /**
     * Returning null from both methods keeps the map's default info window, which shows the marker
     * title set in addMarker.
     */
    @Nullable
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Recenters on the device at zoom 13 only while no outlets are shown, so it leaves alone the
     * camera fitted to the outlet markers.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (noOutletsShown) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    /**
     * One of two places that start location updates. This one covers permission granted before the
     * client connects; onRequestPermissionsResult covers the reverse order.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient.isConnected() && mLocationRequest != null) {
                    startLocationUpdates();
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onConnectionSuspended(int i) {}

    /**
     * After a failure the client is disconnected and no location updates follow, but the outlet
     * list still works.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.outletrcycle);
        context = this;
        prefs = new PreferenceStore(context);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentOutlet);
        outletList = (RecyclerView) this.findViewById(R.id.recycleOutlet);
        addOutletButton = (ImageView) this.findViewById(R.id.btnAddOutletRcycle);
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe);
        noDataLayout = (LinearLayout) this.findViewById(R.id.layoutNoData);
        backButton = (ImageView) this.findViewById(R.id.imgBack_outltRcycle);
        noDataText = (AppCompatTextView) this.findViewById(R.id.txtNoData);

        // A missing extra leaves outletId null, and it is then passed as null to every getOutlet
        // call.
        Intent intent = this.getIntent();
        if (intent != null) {
            outletId = intent.getStringExtra("id");
        }

        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        outletList.setLayoutManager(layoutManager);

        outletList.setItemAnimator(new DefaultItemAnimator());
        outletList.setClickable(true);
        swipeRefresh.setEnabled(true);
        // A pull fetches the outlets again, as every resume does.
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchOutlets();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutletRecycle.this.finish();
            }
        });
        addOutletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutletRecycle.this, AdOutlet.class);
                intent.putExtra("idd", outletId);
                startActivity(intent);
            }
        });

        // Runs only while no client exists. The request must be created here before onConnected or
        // the permission result can start updates, because both check that it is non-null.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this).addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).build();
            mGoogleApiClient.connect();
            // Asks for high-accuracy fixes every 10 seconds, accepting them as often as every 5
            // seconds.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setInterval(10000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            // setAlwaysShow shows the settings dialog without a "never" option.
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result locationSettingsResult) {
                            LocationSettingsResult state = (LocationSettingsResult) locationSettingsResult;
                            Status status = state.getStatus();
                            // SUCCESS needs nothing more. When settings must change, the platform
                            // dialog is launched with request code 100, and a failure to launch it
                            // is ignored. Other status codes are left untouched.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS: {
                                    break;
                                }

                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                                    try {
                                        status.startResolutionForResult(OutletRecycle.this, 100);
                                    } catch (IntentSender.SendIntentException e) {}
                                    break;
                                }
                            }
                        }
                    });
            // Request code 1 is the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION}, 1);
        }

        // The map loads asynchronously; onMapReady then triggers the first fetch.
        mapFragment.getMapAsync(OutletRecycle.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Both coarse and fine permissions must be granted, in the order requested.
                // Updates start only if the client has already connected; otherwise onConnected
                // starts them.
                if (grantResults.length > 0&&(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (mGoogleApiClient.isConnected()&&mLocationRequest!=null) {
                        startLocationUpdates();
                    }
                } else {
                    Toast.makeText(OutletRecycle.this, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PERMISSION_DENIED),"PERMISSION_DENIED"), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Uses this activity as the LocationListener. The returned status is received but not acted
     * on, and any exception thrown by the request is swallowed.
     */
    protected void startLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    handleStatus((Status) result);
                }

                public void handleStatus(Status status) {}
            });
        } catch (Exception e) {}
    }

    /**
     * The map is stored before fetching so the success callback can clear it and add markers.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(this);
        fetchOutlets();
    }

    /**
     * Shows the refresh spinner, then requests the outlets for the stored phone number, email and
     * outletId; both callbacks hide the spinner again.
     */
    public void fetchOutlets() {
        swipeRefresh.setRefreshing(true);
        String userEmail = prefs.getString("userEmail");
        GlobleApplication.getAdNetService().getOutlet(prefs.getString("p_number"),userEmail,outletId, new Callback<PhgetOutlet>(){
            @Override
            public void success(PhgetOutlet phgetOutlet, Response response){
                // The spinner is hidden first so it stops even if reading the response throws. Any
                // exception, such as one from a null body, is swallowed.
                try {
                    swipeRefresh.setRefreshing(false);
                    // Only code 1001 replaces the data. Any other code keeps the previous outlets
                    // and markers and just redraws the list.
                    if (phgetOutlet.getCode()==1001) {
                        List<PdgetOutlet> data = phgetOutlet.getData();
                        // A fresh list, a cleared map and a cleared marker list keep repeated
                        // fetches from duplicating entries.
                        outlets = new ArrayList<>();
                        mMap.clear();
                        markers.clear();
                        for (int i = 0; i < data.size(); i++) {
                            PdgetOutlet datas = data.get(i);
                            // Coordinates come as strings. An outlet whose values do not parse is
                            // left out of both the list and the markers.
                            try {
                                outletLatLng = new LatLng(Double.parseDouble(datas.getLatitude()),
                                        Double.parseDouble(datas.getLongitude()));
                            } catch (Exception ex) {
                                continue;
                            }
                            outlets.add(datas);
                            addMarker(datas.getBusinessName(), outletLatLng,R.drawable.icon_outlet);
                        }
                        // Fits the camera to every marker with 20 pixels of padding. With no
                        // markers, the camera stays where it was, for example on the device
                        // location.
                        if (!markers.isEmpty()) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (Marker marker : markers) {
                                builder.include(marker.getPosition());
                            }
                            LatLngBounds bounds = builder.build();
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                        }
                    }
                    showOutlets();

                }catch (Exception e){ }
            }

            @Override
            public void failure(RetrofitError error){
                try {
                    // A failed request keeps whatever outlets the last success left, or the
                    // no-data view if there were none, and shows an error toast.
                    swipeRefresh.setRefreshing(false);
                    showOutlets();
                    Toast.makeText(OutletRecycle.this, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR),"ERROR"), Toast.LENGTH_SHORT).show();
                }catch (Exception e){}
            }
        });
    }

    @Override
    protected void onResume() {
        CommonUtils.initialized=true;
        // Runs on every resume once the map is ready, so an outlet added in AdOutlet shows up on
        // return. The first fetch comes from onMapReady, so its markers have a map to go on.
        if (mMap != null) fetchOutlets();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Mirrors onResume, so the shared flag is true only between this screen's resume and stop.
        CommonUtils.initialized=false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Location updates are removed only while the client is connected; the client then
        // disconnects in either case.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }



}
