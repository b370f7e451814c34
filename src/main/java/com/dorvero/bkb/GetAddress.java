/*
 * Lets the user either pick an address from a map or view a single deal or business on a map,
 * depending on intent extras. In picking mode the user pans the map under a fixed pin. Each time
 * the camera stops, a GeocodeTask reverse-geocodes the camera target into the location text.
 * Saving joins that text with a typed house number and, once confirmed, stores the text and the
 * target coordinates in preferences. In map mode the address controls are hidden and a destination
 * parsed from the passed item is shown with a driving route from the user's first location fix,
 * plus a marker whose info window shows the item's details. Location updates need both a connected
 * API client and fine-location permission, so whichever of onConnected or
 * onRequestPermissionsResult finds both ready starts them.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.ModelLocalBusiness;
import com.dorvero.bkb.PojoClasses.PdLocalDeal;
import com.dorvero.bkb.PojoClasses.PdSearchDeal;
import Utils.CommonUtils;
import Utils.DateHelper;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import com.directions.route.RoutingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetAddress extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.InfoWindowAdapter,GoogleMap.OnCameraIdleListener,OnMapReadyCallback,RoutingListener{

    private AppCompatTextView locationText;
    private AppCompatButton saveButton;
    private Context context;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private CardView addressCard;
    private AppCompatEditText houseNumberEdit;
    private PreferenceStore prefs;
    /**
     * destLatitude and destLongitude are parsed from the passed item's geocode in map mode. The
     * navigate button and the route request read them; outside map mode they stay 0.
     */
    private double defaultLatitude,defaultLongitude,destLatitude,destLongitude;
    /**
     * The map's camera target recorded just before each geocode. GeocodeTask reads it off the UI
     * thread, and the save dialog stores it as the chosen coordinates, so a save confirmed before
     * any camera-idle event or first fix stores nothing.
     */
    private LatLng currentLocation;
    /**
     * Guards the one-time camera centering on the first location fix in onLocationChanged.
     */
    private boolean isFirstLocation=true;

    /**
     * Together with isLocalDealMode, picks which of the three parcelables supplies the geocode and
     * the info window content. Business wins over deal, and searchDeal is used when neither flag
     * is set.
     */
    private boolean isLocalBusinessMode=false;
    private AppCompatImageView pinImage;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private AppCompatImageView navigateMapView;
    private boolean isLocalDealMode=false;
    private List<Marker> markers = new ArrayList<>();

    /**
     * Set from the "isMap" extra; hides the save controls and enables route drawing in
     * onLocationChanged.
     */
    private boolean isMapMode;
    private PdSearchDeal searchDeal;
    private ModelLocalBusiness localBusiness;
    private PdLocalDeal localDeal;
    /**
     * Waypoints for the routing request, with the destination added first and the user's location
     * second; filled once because isRouteDrawn gates it.
     */
    private ArrayList<LatLng> routePoints;
    private LatLng userLocation;
    private LatLng destination;
    private Polyline routePolyline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        context=GetAddress.this;
        prefs=new PreferenceStore(context);
        routePoints = new ArrayList<>();
        locationText=(AppCompatTextView)findViewById(R.id.editAddress);
        saveButton=(AppCompatButton)findViewById(R.id.btnSaveAddress);
        pinImage=(AppCompatImageView) findViewById(R.id.imgPinAddress);
        addressCard=(CardView)findViewById(R.id.cardaddress);
        houseNumberEdit=(AppCompatEditText) findViewById(R.id.editHno);
        navigateMapView = (AppCompatImageView)findViewById(R.id.navigateMap);
        navigateMapView.setVisibility(View.GONE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentAddress);
        houseNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // apiClient is null on every fresh instance, so all of the setup below, including the
        // click listeners and intent parsing, runs once per creation.
        if (apiClient == null) {
            apiClient=(new GoogleApiClient.Builder(this)).addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            // connect() is asynchronous. If permission is already held, onConnected starts
            // location updates later; otherwise the permission callback does.
            apiClient.connect();
            // The fused provider delivers fixes about every 10 s, never faster than every 5 s, at
            // high accuracy.
            locationRequest=new LocationRequest();
            locationRequest.setFastestInterval(5000L);
            locationRequest.setInterval(10000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder=new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(apiClient,builder.build()).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    final LocationSettingsResult localSettingsResult=(LocationSettingsResult) result;
                    final Status status=localSettingsResult.getStatus();
                    // Only RESOLUTION_REQUIRED gets an action: it shows the system dialog for
                    // turning location on, with request code 100. SUCCESS and every other status
                    // code do nothing here.
                    switch(status.getStatusCode()){
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try{
                                status.startResolutionForResult(GetAddress.this,100);
                            }
                            catch(IntentSender.SendIntentException e){
                            }
                            break;
                    }
                }
            });
            // Request code 1 is matched in onRequestPermissionsResult. The array order puts coarse
            // at result index 0 and fine at index 1.
            ActivityCompat.requestPermissions(this,new String[]{
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION},1);
            defaultLatitude=30.741482;
            defaultLongitude=76.768066;
            // Builds the saved text from both fields. If both are empty, a prompt is shown. If one
            // is empty, the other is used alone. If both are set, they are joined with a comma,
            // e.g. house "12B" and location "Main St,Springfield" give "12B,Main St,Springfield".
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String houseNo=houseNumberEdit.getText().toString();
                    String location=locationText.getText().toString();
                    if(houseNo.equalsIgnoreCase("") && location.equalsIgnoreCase("")){
                        showFillAddressDialog();
                    }else if(location.equalsIgnoreCase("")){
                        showSaveAddressDialog(houseNo);
                    }else if(houseNo.equalsIgnoreCase("")){
                        showSaveAddressDialog(location);
                    }else {
                        showSaveAddressDialog(houseNo+","+location);
                    }
                }
            });

            Intent getAtIntent=getIntent();
            if (getAtIntent!=null) {
                // Reads three mode flags ("isMap", "localb", "localdeal") and three parcelables
                // ("pojos", "lbus", "lcdeal"). In map mode only the parcelable matching the chosen
                // mode is read.
                isMapMode=getAtIntent.getBooleanExtra("isMap",false);
                isLocalBusinessMode=getAtIntent.getBooleanExtra("localb", false);
                isLocalDealMode = getAtIntent.getBooleanExtra("localdeal", false);
                searchDeal=getAtIntent.getParcelableExtra("pojos");
                localBusiness=getAtIntent.getParcelableExtra("lbus");
                localDeal = getAtIntent.getParcelableExtra("lcdeal");
                if(isMapMode){
                    saveButton.setVisibility(View.GONE);
                    addressCard.setVisibility(View.GONE);
                    pinImage.setVisibility(View.GONE);
                    navigateMapView.setVisibility(View.VISIBLE);
                    // geocode is stored as "latitude,longitude"
                    String destLng;
                    if(isLocalBusinessMode){
                        // Example: a geocode of "10.5,20.25" splits into destLatitude 10.5 and the
                        // string "20.25", which is parsed into destLongitude after the branch.
                        String[] destLoc=localBusiness.getGeocode().split(",");
                        destLatitude=Double.parseDouble(destLoc[0]);
                        destLng=destLoc[1];
                    }else if(isLocalDealMode){
                        String[] destLoc=localDeal.getGeocode().split(",");
                        destLatitude=Double.parseDouble(destLoc[0]);
                        destLng=destLoc[1];
                    }else{
                        String[] destLoc=searchDeal.getGeocode().split(",");
                        destLatitude=Double.parseDouble(destLoc[0]);
                        destLng=destLoc[1];
                    }
                    destLongitude=Double.parseDouble(destLng);
                }
            }

            // map stays null until onMapReady, which is why onLocationChanged returns early until
            // then.
            mapFragment.getMapAsync(GetAddress.this);
            navigateMapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the destination fields at click time, so the button always uses the
                    // coordinates parsed above.
                    openNavigation(destLatitude,destLongitude);
                }
            });
        }
    }

    /**
     * Hands the destination to a navigation app through a google.navigation URI. Locale.US keeps
     * '.' as the decimal separator on every device, and %f prints six decimals, e.g. 10.5 and
     * 20.25 give "google.navigation:q=10.500000, 20.250000".
     */
    private void openNavigation(double destLatitude, double destLongitude) {
        //open Google Maps navigation to the destination
        Intent naviIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+
                String.format(Locale.US,"%f, %f",destLatitude,destLongitude)));
        startActivity(naviIntent);

    }

    /**
     * Asks for confirmation before saving. The message is a resource prefix, the address and a
     * resource suffix, with each resource's key name passed to getStringOrDefault as its fallback.
     * On "yes" the address and coordinates are written under "alertaddress" and "alertlatlng" and
     * the activity finishes. If currentLocation is still null, nothing is written and the activity
     * stays open.
     */
    private void showSaveAddressDialog(final String addres) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(GetAddress.this);
        builder.setTitle(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SAVE_ADDRESS),"SAVE_ADDRESS"));
        builder.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.AREYOU_SURE_WANTTO_ADD),"AREYOU_SURE_WANTTO_ADD")+" " + addres + " "+
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO_YOUR_ADDRESS),"TO_YOUR_ADDRESS"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.YES),"YES"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (getIntent() != null && currentLocation != null) {
                            prefs.putString("alertaddress", addres);
                            // Stores the map centre, not the device's GPS fix, as "lat,lng", e.g.
                            // "10.5,20.25".
                            prefs.putString("alertlatlng", currentLocation.latitude + "," + currentLocation.longitude);
                            finish();
                        }
                    }
                });

        builder.setNegativeButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.NO),"NO"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Returning null keeps the map's default info-window frame and makes it call getInfoContents
     * for the body.
     */
    @Override
    public View getInfoWindow(Marker marker) {
       return null;
    }

    /**
     * Both layouts are inflated on every call: infowindwbus for a local business and infodata for
     * either kind of deal. Only the layout matching the mode is filled and returned. Any exception
     * while filling it returns null, and the map then falls back to its default contents.
     */
    @Override
    public View getInfoContents(Marker marker) {
        try {

            View iView = getLayoutInflater().inflate(R.layout.infowindwbus, null);
            AppCompatTextView title = (AppCompatTextView) iView.findViewById(R.id.nameSrchBDeal);
            AppCompatTextView dealName = (AppCompatTextView) iView.findViewById(R.id.DealNameSrch);
            AppCompatTextView close = (AppCompatTextView) iView.findViewById(R.id.closeSrchDeal);
            AppCompatImageView img = (AppCompatImageView) iView.findViewById(R.id.imgSrchDeal);
            AppCompatTextView desc = (AppCompatTextView) iView.findViewById(R.id.descSrchDeal);
            AppCompatTextView time = (AppCompatTextView) iView.findViewById(R.id.timeSrchDeal);
            AppCompatTextView date = (AppCompatTextView) iView.findViewById(R.id.dateSrchDeal);
            AppCompatTextView call = (AppCompatTextView) iView.findViewById(R.id.callsrchDeal);

            title.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUSINESS_NAME)
                    ,"BUSINESS_NAME"));
            desc.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DESCRIPTION)
                    ,"DESCRIPTION"));
            dealName.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME)
                    ,"DEAL_NAME"));

            View iLayout = getLayoutInflater().inflate(R.layout.infodata, null);
            AppCompatTextView nameL = (AppCompatTextView) iLayout.findViewById(R.id.nameSrchBDeal);
            AppCompatTextView dealNameL = (AppCompatTextView) iLayout.findViewById(R.id.DealNameSrch);
            AppCompatTextView closeL = (AppCompatTextView) iLayout.findViewById(R.id.closeSrchDeal);
            AppCompatImageView imgL = (AppCompatImageView) iLayout.findViewById(R.id.imgSrchDeal);
            AppCompatTextView descL = (AppCompatTextView) iLayout.findViewById(R.id.descSrchDeal);
            AppCompatTextView timeL = (AppCompatTextView) iLayout.findViewById(R.id.timeSrchDeal);
            AppCompatTextView dateL = (AppCompatTextView) iLayout.findViewById(R.id.dateSrchDeal);
            AppCompatTextView callL = (AppCompatTextView) iLayout.findViewById(R.id.callsrchDeal);
            AppCompatTextView offerSearch = (AppCompatTextView)iLayout.findViewById(R.id.offersearchDeal);

            dealNameL.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME)
                    ,"DEAL_NAME"));
            descL.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DESCRIPTION)
                    ,"DESCRIPTION"));
            if (isLocalBusinessMode) {
                title.setText(localBusiness.getName());
                dealName.setText(localBusiness.getAddress());
                close.setText(localBusiness.getClosingOn());
                desc.setText(localBusiness.getDescription());
                date.setText(localBusiness.getBusinessTypeName());
                // Working hours are split on a comma into start and end, and ":00" is appended to
                // each before formatting. For example, "09:30,18:00" passes "09:30:00" and
                // "18:00:00" to DateHelper.formatTimeOnly. With fewer than two parts the time
                // field is left empty.
                String[] time1 = localBusiness.getWorkingHours().split(",");
                if(time1.length>1) {
                    String starttime=time1[0] + ":00";
                    String endtime=time1[1] + ":00";
                    time.setText(DateHelper.formatTimeOnly(starttime)+" "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TO),"TO")+" "+
                            DateHelper.formatTimeOnly(endtime).trim());
                }
                call.setText(localBusiness.getContactNumber());
                Glide.with(context).load(localBusiness.getImageURL()).placeholder(R.drawable.deatils).crossFade()
                        .into(img);
                return iView;
            } else if (isLocalDealMode) {
                nameL.setText(localDeal.getName());
                dealNameL.setText(localDeal.getDealName());
                closeL.setText(localDeal.getClosingOn());
                descL.setText(localDeal.getDealDescription());
                dateL.setText(DateHelper.formatDateOnly(localDeal.getStartDate()) + " To " +
                        DateHelper.formatDateOnly(localDeal.getEndDate()));
                timeL.setText(DateHelper.formatTimeOnly(localDeal.getStartTime()) +
                        " to "+ DateHelper.formatTimeOnly(localDeal.getEndTime()) );
                callL.setText(localDeal.getContactNumber());
                // The offer unit chooses the text and size. PERCENTAGE with value 25 gives "25% "
                // plus the OF string at 22sp. ITEM gives BUY_FREE, the value and FREE at 16sp.
                // AMOUNT gives "Rs.25" plus LESS at 18sp. Any other unit leaves the field as the
                // layout defines it.
                if (localDeal.getOfferValueUnit().equals("PERCENTAGE")) {
                    offerSearch.setText(localDeal.getOfferValue()+"% "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OF),"OF"));
                    offerSearch.setTextSize(22f);
                }else if(localDeal.getOfferValueUnit().equals("ITEM")){
                    offerSearch.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUY_FREE),"BUY_FREE")+" "+
                            localDeal.getOfferValue()+" "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.FREE),"FREE"));
                    offerSearch.setTextSize(16f);
                }else if(localDeal.getOfferValueUnit().equals("AMOUNT")){
                    offerSearch.setText("Rs." +localDeal.getOfferValue()+" "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LESS),"LESS"));
                    offerSearch.setTextSize(18f);
                }
                Glide.with(context).load(localDeal.getImageURL()).placeholder(R.drawable.deatils).crossFade()
                        .into(imgL);
                return iLayout;
            } else {
                // When neither business nor local-deal mode is set, the search deal fills the same
                // infodata layout used for local deals.
                nameL.setText(searchDeal.getName());
                dealNameL.setText(searchDeal.getDealName());
                closeL.setText(searchDeal.getClosingOn());
                descL.setText(searchDeal.getDealDescription());
                dateL.setText(DateHelper.formatDateOnly(searchDeal.getStartDate()) + " To " +
                        DateHelper.formatDateOnly(searchDeal.getEndDate()));
                timeL.setText(DateHelper.formatTimeOnly(searchDeal.getStartTime()) +
                        " to " + DateHelper.formatTimeOnly(searchDeal.getEndTime()));
                callL.setText(searchDeal.getContactNumber());
                if (searchDeal.getOfferValueUnit().equals("PERCENTAGE")) {
                    offerSearch.setText(searchDeal.getOfferValue()+"% "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OF),"OF"));
                    offerSearch.setTextSize(22f);
                }else if(searchDeal.getOfferValueUnit().equals("ITEM")){
                    offerSearch.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.BUY_FREE),"BUY_FREE")+" "+
                            searchDeal.getOfferValue() +" "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.FREE),"FREE"));
                    offerSearch.setTextSize(16f);
                }else if(searchDeal.getOfferValueUnit().equals("AMOUNT")){
                    offerSearch.setText("Rs." +searchDeal.getOfferValue()+" "+
                            CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LESS),"LESS"));
                    offerSearch.setTextSize(18f);
                }
                Glide.with(context).load(searchDeal.getImageURL()).placeholder(R.drawable.deatils).crossFade()
                        .into(imgL);
                return iLayout;
            }

        } catch (Exception e) {
            return null;
        }
    }
    /**
     * One of the two paths that start updates. It proceeds only when fine-location permission is
     * already granted at connection time.
     */
    @Override
    public void onConnected(Bundle connectionHint){
        try{
            int prSt = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (prSt == PackageManager.PERMISSION_GRANTED) {
                if (apiClient.isConnected() && locationRequest != null) {
                    startLocationUpdates();
                }
            }
        }
        catch (Exception e){

        }
    }

    /**
     * After disconnecting here, stopLocationUpdates sees the client as not connected and does
     * nothing.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        apiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected void onDestroy() {
        // Removes this listener and disconnects only while the client is connected.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1){
            // Both coarse (index 0) and fine (index 1) must be granted. If the client is not
            // connected yet, onConnected starts updates later instead. Any denial only shows a
            // toast.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (apiClient.isConnected() && locationRequest != null) {
                    startLocationUpdates();
                }
            } else {
                Toast.makeText(this, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PERMISSION_DENIED),"PERMISSION_DENIED"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Registering the camera-idle listener is what ties map panning to reverse geocoding.
        // Registering this class as the info window adapter routes marker windows to
        // getInfoContents.
        map = googleMap;
        map.setOnCameraIdleListener(GetAddress.this);
        googleMap.setInfoWindowAdapter(this);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only the destination marker, titled with a single space by addDestinationMarker,
                // gets showInfoWindow(). Returning true consumes every click, so the map's default marker-click
                // behaviour never runs.
                if (marker.getTitle().equalsIgnoreCase(" ")) {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
    }
    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onCameraIdle(){
        // A new task is created on every idle event, because an AsyncTask instance can be executed
        // only once. A target latitude of exactly 0 is skipped, which covers the map's initial
        // (0,0) camera before it is positioned.
        GeocodeTask task=new GeocodeTask();
        currentLocation=map.getCameraPosition().target;
        if(currentLocation.latitude!=0){
            task.execute(new String[0]);
        }
    }

    @Override
    public void onRoutingCancelled() {

    }

    @Override
    protected void onResume() {
        // Sets the shared CommonUtils.initialized flag while the activity is in the foreground;
        // onStop clears it again.
        CommonUtils.initialized=true;
        refreshLabels();
        super.onResume();
    }

    /**
     * Reapplies the button text and field hints from resources on every resume, each with its key
     * name as the fallback.
     */
    private void refreshLabels() {
        saveButton.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SAVE_ADDRESS),
                "SAVE_ADDRESS"));
        houseNumberEdit.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADDRESS),"ADDRESS"));
        locationText.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LOCATION),
                "LOCATION"));
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized=false;
        super.onStop();
    }


    @Override
    public void onRoutingSuccess(List<com.directions.route.Route> routes, int index) {
        // Each returned route adds its own polyline in primary_dark and calls addDestinationMarker
        // again. Two routes therefore add two more destination markers on top of the one placed
        // when routing was requested.
        for (int i = 0, size = routes.size(); i < size; i++) {
            com.directions.route.Route route = routes.get(i);
            routePolyline = map.addPolyline(route.getPolyOptions());
            routePolyline.setColor(ContextCompat.getColor(this,R.color.primary_dark));

            addDestinationMarker();

        }

    }

    /**
     * The single-space title is what the marker-click handler in onMapReady matches to show the
     * info window. Any exception is swallowed, so a failed marker leaves the route drawn without
     * it.
     */
    private void addDestinationMarker() {
        try{
            addMarker(" ", destination,R.drawable.ic_target);
        }catch (Exception e){}
    }

    /**
     * The color parameter is a drawable resource id used as the marker icon. A null position adds
     * nothing, and each added marker is kept in markers.
     */
    private void addMarker(String title,LatLng latLng,int color) {
        if(latLng !=null) {
            try {
                Marker marker = map.addMarker(new MarkerOptions().title(title).position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(color)));
                markers.add(marker);
            }catch (Exception e){}
        }
    }

    /**
     * Shown when both the house number and the location are empty. Both buttons only dismiss it.
     */
    private void showFillAddressDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(GetAddress.this);
        builder.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PLEASE_FILL_TOADD_ADDRESS),"PLEASE_FILL_TOADD_ADDRESS"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OK),"OK"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL_CAP),"CANCEL_CAP"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        builder.show();

    }

    @Override
    public void onRoutingFailure(com.directions.route.RouteException e) {

    }


    /**
     * Registers this activity as the listener for locationRequest. The status passed to the result
     * callback goes to an empty handler.
     */
    protected void startLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleStatus(((Status) result));
                        }
                        public void handleStatus(Status status) {

                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Paired with onDestroy. The connection check avoids calling the fused API on a client that
     * failed or never connected.
     */
    protected void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }
    /**
     * Each fix is ignored until the map is ready. The first fix after that centres the camera at
     * zoom 14 and geocodes it. In map mode, the first fix that arrives with location permission
     * also requests a driving route between destination and user. Later fixes only re-enable the
     * my-location layer.
     */
    @Override

    public void onLocationChanged(Location location) {
        if(map==null){
            return;
        }
        // Runs for the first fix that arrives with the map ready. isFirstLocation is cleared at
        // the end, so later fixes never reach this block.
        if(isFirstLocation){
            double latitude=location.getLatitude();
            double longitude=location.getLongitude();
            LatLng coordinate=new LatLng(latitude,longitude);
            map.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
            map.animateCamera(CameraUpdateFactory.zoomTo(14.0F));
            GeocodeTask task=new GeocodeTask();
            // Reads the target right after moveCamera, which applies at once, so the geocode uses
            // the fix position rather than the earlier camera.
            currentLocation=map.getCameraPosition().target;
            if(currentLocation.latitude!=0){
                task.execute(new String[0]);
            }
            isFirstLocation=false;
        }
        // A permission check is needed before setMyLocationEnabled. The method returns if neither
        // coarse nor fine location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            if (isMapMode) {
                if(!isRouteDrawn) {
                    userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    destination = new LatLng(destLatitude, destLongitude);

                    // In map mode this second move happens in the same call, so the camera ends up
                    // on the destination rather than on the user.
                    map.moveCamera(CameraUpdateFactory.newLatLng(destination));
                    map.animateCamera(CameraUpdateFactory.zoomTo(14.0F));
                    routePoints.add(destination);
                    routePoints.add(userLocation);
                    // Routing runs asynchronously and reports to onRoutingSuccess or
                    // onRoutingFailure. The marker added next appears before any route line is
                    // drawn.
                    new com.directions.route.Routing.Builder().travelMode(com.directions.route.AbstractRouting.TravelMode.DRIVING).withListener(this).waypoints(routePoints).build().execute();
                    addDestinationMarker();
                    isRouteDrawn = true;
                }
            }

            map.setMyLocationEnabled(true);
        }

    }
    /**
     * Set once the routing request is sent, so later fixes never repeat it.
     */
    private boolean isRouteDrawn=false;
    private boolean isRouteRequested=false;
    private boolean isMarkersAdded=false;

    /**
     * Reverse-geocodes currentLocation in the background and writes the result to locationText on
     * the UI thread. It returns "line,locality", or an empty string when either part is missing or
     * the lookup fails.
     */
    public class GeocodeTask extends AsyncTask {
        private String addressLine,locality;
        @Override
        protected String doInBackground(Object[] params) {
            return resolveAddress((String[]) params);
        }

        /**
         * Asks Geocoder for one result at the camera target and takes the first address's first
         * line and its locality, e.g. "12 Main St" and "Springfield" give "12 Main
         * St,Springfield". An empty result list throws on get(0), and the outer catch leaves both
         * fields null, so "" is returned.
         */
        protected String resolveAddress(String... params) {
            Geocoder geocoder;
            try{
                geocoder = new Geocoder(context, Locale.getDefault());
                try {

                    CommonUtils.logError("get  address   "+geocoder.getFromLocation(
                            currentLocation.latitude, currentLocation.longitude, 0));
                    List<Address> addresses = geocoder.getFromLocation(currentLocation.latitude,
                            currentLocation.longitude, 1);
                    CommonUtils.logError("addresses   "+addresses.toString());
                    addressLine = addresses.get(0).getAddressLine(0);
                    locality=addresses.get(0).getLocality();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){

            }

            if(addressLine!=null && locality!=null)
                return addressLine+","+locality;
            else
                return "";
        }

        @Override
        protected void onPostExecute(Object obj) {
            showAddress((String) obj);
        }

        protected void showAddress(String addressText) {
            super.onPostExecute(addressText);
            try {
                // A TextView only scrolls as a marquee while it is selected, so non-empty text is
                // selected before the ellipsize mode is set. An empty result still clears the
                // field, and a later save then uses only the house number.
                if(addressText!=null&&!TextUtils.isEmpty(addressText)){
                    locationText.setSelected(true);
                }
                locationText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                locationText.setText(addressText);
            }catch (Exception e){

            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
}
