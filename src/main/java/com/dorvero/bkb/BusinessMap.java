/*
 * Shows one business, plain or promotional as chosen by an intent flag, as a target marker on a
 * Google map, and lists its outlets beneath the map. onCreate reads the business from the intent,
 * fills the header views, parses its geocode and then asks for the map. onMapReady places the
 * target marker and calls searchOutlets. The search callback adds one marker per outlet that has a
 * valid position and hands the outlets and their markers to the list adapter. Separately, a
 * location client connects, checks location settings and requests permissions, and location
 * updates start once both the connection and the fine-location grant are present.
 */
package com.dorvero.bkb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.OutletAdapter2;

import app.core.PreferenceStore;

import Utils.CommonUtils;

import com.dorvero.bkb.PojoClasses.PdPromoBus;
import com.dorvero.bkb.PojoClasses.PdsrchBusiness;
import com.dorvero.bkb.PojoClasses.PdsrchOutlet;
import com.dorvero.bkb.PojoClasses.PhsrchOutlet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BusinessMap extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,GoogleMap.InfoWindowAdapter,OnMapReadyCallback

{
	
	private Activity activity;
	private GoogleMap map;
	private SupportMapFragment mapFragment;
	private GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	private LatLng location;
	private double latitude;
	private double longitude;
	/**
	 * The business's own marker, set in onMapReady; tapping the top header item shows its info
	 * window.
	 */
	private Marker targetMarker;

	private String geocode;

	private String businessName;
	private String bussinessId;
	/**
	 * Holds the most recent outlet marker added by addMarker.
	 */
	private Marker marker;
	private PreferenceStore prefs;
	/**
	 * Outlets from the last code-1001 search that had parseable coordinates; null until the first
	 * such response.
	 */
	private List<PdsrchOutlet> outletList;

	private RecyclerView recyclerView;
	private PdsrchOutlet currentOutlet;
	private SwipeRefreshLayout swipeRefresh;
	private ImageView backImage;
	/**
	 * Chooses whether promoBus or business supplies the name, geocode and business id.
	 */
	private boolean isPromo;
	private LinearLayoutManager layoutManager;
	private PdsrchBusiness business;
	private PdPromoBus promoBus;
	private TextView busNameView,contactView,addressView;
	private LinearLayout topOutletItem;
	/**
	 * Outlet markers in the same order as outletList; it is cleared together with the map on
	 * refresh.
	 */
	private List<Marker> markers=new ArrayList<Marker>();
	/**
	 * Location updates are requested and removed with this same listener instance, and it ignores
	 * the locations it receives.
	 */
	private final LocationListener locationListener=new LocationListener() {
		@Override
		public void onLocationChanged(Location newLocation) {
		}
	};

	private void setViewText(TextView textView,String text)
	{
		textView.setText(text);
	}
	/**
	 * Queries the outlets of businessID using the stored "p_number" and keeps the refresh spinner
	 * showing until a callback arrives.
	 */
	private void searchOutlets(String businessID)
	{
		swipeRefresh.setRefreshing(true);
		GlobleApplication.getAdNetService().searchOutlet(prefs.getString("p_number"), businessID, "", new Callback<PhsrchOutlet>() {
			@Override
			public void success(PhsrchOutlet phsrchOutlet, Response response) {
				try
				{
					swipeRefresh.setRefreshing(false);
					// 1001 is the only code treated as success; any other code keeps the previous
					// outletList, which may be null.
					if(phsrchOutlet.getCode()==1001)
					{

						List<PdsrchOutlet> data=phsrchOutlet.getData();
						outletList=new ArrayList<PdsrchOutlet>();
						// Adds one marker per outlet with a numeric position to markers, in list
						// order, and only those outlets to outletList, so the two stay index-aligned
						// when markers is handed to the adapter together with outletList.
						for(int i=0;i<data.size();i++)
						{
							currentOutlet=data.get(i);
							// An outlet whose latitude or longitude doesn't parse, for example an
							// empty string, is skipped, so it appears neither on the map nor in
							// the list.
							try
							{
								location=new LatLng(Double.parseDouble(currentOutlet.getLatitude()),Double.parseDouble(currentOutlet.getLongitude()));
							}catch (Exception e)
							{
								continue;
							}
							outletList.add(currentOutlet);
							addMarker(currentOutlet.getBusinessName(),location,R.drawable.icon_outlet);
						}



					}
					// This runs for every response code, so the list is shown or hidden to match
					// outletList even when no data came back.
					updateOutletList();

				}catch (Exception e)
				{
					
				}
			}

			@Override
			public void failure(RetrofitError error) {
				try
				{
					// Stops the spinner, redraws the list from the existing outletList and then
					// shows an error toast.
					swipeRefresh.setRefreshing(false);
					updateOutletList();
					Toast.makeText(BusinessMap.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
				}catch (Exception e)
				{

				}

			}
		});
	}
	/**
	 * A null position adds nothing; otherwise the marker goes on the map and is appended to
	 * markers, and if map.addMarker throws, markers stays unchanged. map must already be set,
	 * which holds because this is reached only through onMapReady.
	 */
	private void addMarker(String icontext,LatLng latlong,int image)
	{
		if(latlong !=null)
		{	try
		{
			marker=map.addMarker(new MarkerOptions()
					.title(icontext)
					.position(latlong)
					.icon(BitmapDescriptorFactory.fromResource(image)));
			markers.add(marker);
		}catch (Exception e)
		{
			
		}

		}

	}
	/**
	 * Each hint comes from a string resource passed through CommonUtils.getStringOrDefault, with
	 * the key name as the default.
	 */
	private void setHints()
	{
		busNameView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OUTLET_NAME), "OUTLET_NAME"));
		contactView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT_NUMBER), "CONTACT_NUMBER"));
		addressView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));
	}
	/**
	 * A non-empty list gets a fresh adapter over outletList and markers on each call; a null or
	 * empty list hides the RecyclerView.
	 */
	private void updateOutletList()
	{
		if(outletList !=null && outletList.size()>0) {
			recyclerView.setVisibility(View.VISIBLE);
			OutletAdapter2 outletAdapter = new OutletAdapter2(outletList,this,markers);
			recyclerView.setAdapter(outletAdapter);
		}
		else
		{
			recyclerView.setVisibility(View.GONE);
		}



	}

	/**
	 * Returning null here and from getInfoWindow makes the map use its default info window, which
	 * shows the marker title.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Updates start here only if fine location is already granted. If the grant comes after the
	 * connection, onRequestPermissionsResult starts them instead, so whichever of the two finishes
	 * last starts them.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		
		try
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				if (apiClient.isConnected() && locationRequest != null) {
					startLocationUpdates();
				}

			}
		}catch (Exception e)
		{
			
		}

	}

	/**
	 * The client is disconnected without retrying, so location updates never start.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		apiClient.disconnect();
	}

	/**
	 * This runs after onCreate has parsed latitude and longitude and read the business from the
	 * intent, because getMapAsync is the last map call there. The outlets are searched only from
	 * here, so their markers always have a map to go on.
	 */
	@Override
	public void onMapReady(GoogleMap readyMap)
	{
		map=readyMap;

		map.setInfoWindowAdapter(this);

		// onCreate must already have set promoBus or business, whichever isPromo points to.
		businessName=isPromo?promoBus.getName():business.getName();
		targetMarker=map.addMarker(new MarkerOptions()
				.title(businessName)
				.position(new LatLng(latitude,longitude))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target)));
		// The camera is centred first and then zoomed to level 13 around that centre.
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
		map.animateCamera(CameraUpdateFactory.zoomTo(13.0f));
		searchOutlets(bussinessId);

	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Callers check the connection and the permission first. The request uses locationRequest as
	 * built in onCreate, and the status callback ignores the result.
	 */
	protected void startLocationUpdates() {
		try
		{
			PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(
					apiClient, locationRequest, locationListener);
			pendingResult.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
				}
			});
		}catch (Exception e)
		{
			
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_map);
		activity=this;
		prefs = new PreferenceStore(activity);
		mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentBusMap);
		recyclerView=(RecyclerView)findViewById(R.id.recycleOutlet);
		swipeRefresh=(SwipeRefreshLayout)findViewById(R.id.swipe);
		backImage=(ImageView)findViewById(R.id.imgBackMap);
		busNameView=(TextView)findViewById(R.id.busNameMap);
		contactView=(TextView)findViewById(R.id.cntctNumbrMap);
		addressView=(TextView)findViewById(R.id.addresBusMap);
		topOutletItem=(LinearLayout)findViewById(R.id.topoutletitem);

		// apiClient is null on every new instance, so the client, the request and the settings
		// check are built once per activity instance.
		if(apiClient==null)
		{
			apiClient=new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
			apiClient.connect();
			locationRequest=new LocationRequest();
			// Updates arrive every 10000 ms at high accuracy, but never faster than every 5000 ms.
			locationRequest.setFastestInterval(5000L);
			locationRequest.setInterval(10000L);
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);
			builder.setAlwaysShow(true);
			PendingResult<LocationSettingsResult> result =
					LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult locationSettingsResult) {
					final Status status = locationSettingsResult.getStatus();

					switch (status.getStatusCode()) {

						// Only RESOLUTION_REQUIRED is acted on, by showing the system settings
						// dialog with request code 100; every other status is ignored.
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								status.startResolutionForResult(BusinessMap.this, 100);
							} catch (IntentSender.SendIntentException e) {

							}
							break;

					}
				}
			});
			// Request code 1 matches case 1 in onRequestPermissionsResult, and coarse is listed
			// before fine, so their results arrive at indexes 0 and 1.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		}

		Intent intent=getIntent();
		if(intent !=null)
		{
			// The extras are "isP" for the flag, "pojob" for a plain business and "pojom" for a
			// promotional one.
			isPromo=intent.getBooleanExtra("isP",false);
			business=intent.getParcelableExtra("pojob");
			promoBus=intent.getParcelableExtra("pojom");
			bussinessId="";
			if(isPromo)
			{

				geocode=promoBus.getGeocode();
				setViewText(busNameView,promoBus.getName());
				setViewText(contactView,promoBus.getContactNumber());
				addressView.setSelected(true);
				addressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				setViewText(addressView,promoBus.getAddress());
				bussinessId=promoBus.getBusinessID();
			}
			else
			{
				geocode=business.getGeocode();
				setViewText(busNameView,business.getName());
				setViewText(contactView,business.getContactNumber());
				addressView.setSelected(true);
				addressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				setViewText(addressView,business.getAddress());
				bussinessId=business.getBusinessID();
			}
			// geocode holds "latitude,longitude"
			String[] lattonArray=geocode.split(",");
			// For example, the geocode "12.5,-3.25" splits into "12.5" and "-3.25", giving a
			// latitude of 12.5 and a longitude of -3.25.
			latitude=Double.parseDouble(lattonArray[0]);
			longitude=Double.parseDouble(lattonArray[1]);

		}
		layoutManager = new LinearLayoutManager(getApplicationContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setClickable(true);
		//***************Swipe enablity**************************
		swipeRefresh.setEnabled(true);
		//************Refresh*****************
		swipeRefresh.setOnRefreshListener(null);
		// A pull redraws the map from onMapReady, which searches the outlets again.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// map stays null until onMapReady, so a pull before then does nothing.
				if(map!=null)
				{
					// map.clear also removes the target marker, which onMapReady adds back.
					// Clearing markers at the same time keeps it aligned with the outletList the
					// new search builds.
					map.clear();
					markers.clear();
					onMapReady(map);
				}
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		topOutletItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

  // targetMarker is set only in onMapReady.
  targetMarker.showInfoWindow();
			}
		});

		
		// This is requested after latitude, longitude, the business and its id are set, because
		// onMapReady reads them.
		mapFragment.getMapAsync(this);
		setHints();

	}



	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {

				// Both coarse and fine location must be granted before updates start; any other
				// outcome shows the permission-denied toast.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

					if (apiClient.isConnected() && locationRequest != null)
						startLocationUpdates();

				} else {
					Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PERMISSION_DENIED), "PERMISSION_DENIED"), Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		// CommonUtils.initialized is true from onResume until onStop.
		CommonUtils.initialized=true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		CommonUtils.initialized=false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Updates are removed only while the client is connected, and the client is disconnected
		// before the superclass teardown.
		if(apiClient !=null)
		{
			if(apiClient.isConnected())
			{
				LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
			}
			apiClient.disconnect();
		}
		super.onDestroy();
	}
}
