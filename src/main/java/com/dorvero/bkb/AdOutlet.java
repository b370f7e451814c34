/*
 * Collects an outlet's name, services and address, and sends them to the ad network service along
 * with the stored phone number and email. onCreate binds the views, shows the image from the
 * "image" extra and fills in a locked contact field. onResume reloads the address and a "lat,lng"
 * string from preferences, so returning from the GetAddress screen refreshes them. The add button
 * checks every field before submitOutlet runs. The request callback either closes the screen on
 * success or shows the server's message.
 */
package com.dorvero.bkb;

import Progressbar.ProgressDialog2;
import de.hdodenhof.circleimageview.CircleImageView;
import Utils.CommonUtils;
import Utils.SnackbarHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PojoAdOutlet;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdOutlet extends AppCompatActivity {
    private AppCompatEditText nameEditText;
    private AppCompatEditText numberEditText;
    private AppCompatEditText servicesEditText;
    private AppCompatTextView addressTextView;
    private AppCompatTextView addButton;
    private CircleImageView profileImage;
    private ImageView backButton;
    private TextView outletNameLabel, contactLabel, servicesLabel, addressLabel;
    private CoordinatorLayout coordinatorLayout;
    private Activity activity;
    private PreferenceStore prefManager;
    private ProgressDialog2 progressDialog;
    /**
     * outletId comes from the "idd" extra and is sent unchanged. latitude and longitude stay null
     * until a stored "lat,lng" string containing a comma has been split.
     */
    private String outletId, imageUrl, alertLatLng, latitude, longitude;
    private SnackbarHelper snackHelper;

    /**
     * Each label and hint goes through CommonUtils.getStringOrDefault, with the resource key's own
     * name as the fallback. It runs on every onResume, so the texts are set again each time the
     * screen returns.
     */
    private void applyLocalizedText() {
        addressLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));
        servicesLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES), "SERVICES"));
        addButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD), "ADD"));
        outletNameLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OUTLET_NAME), "OUTLET_NAME"));
        contactLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT_NUMBER), "CONTACT_NUMBER"));
        nameEditText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME), "NAME"));
        numberEditText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT_NUMBER), "CONTACT_NUMBER"));
        addressTextView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TAP_TO_ADD_ADRESS), "TAP_TO_ADD_ADRESS"));
        servicesEditText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES_YOU_OFFER), "SERVICES_YOU_OFFER"));
    }

    /**
     * The progress dialog stays up until one of the two callbacks below hides it.
     */
    private void submitOutlet() {
        progressDialog.show(false);
        String name = nameEditText.getText().toString(), services = servicesEditText.getText().toString(), address = addressTextView.getText().toString();
        // alertLatLng is read in onResume. For example, "12.9,77.6" splits into latitude "12.9"
        // and longitude "77.6". A value with no comma leaves the previous latitude and longitude
        // in place.
        if (alertLatLng != null) {
            String[] latLngStr = alertLatLng.split(",");
            if (latLngStr.length > 1) {
                latitude = latLngStr[0];
                longitude = latLngStr[1];
            }
        }

        // The stored "p_number" is passed twice, as the first and the ninth argument, and the last
        // argument is an empty string. The argument order must match the service's parameter list.
        GlobleApplication.getAdNetService().adOutlet(prefManager.getString("p_number"), prefManager.getString("userEmail"), outletId, name, services, address, latitude, longitude, prefManager.getString("p_number"), "", new retrofit.Callback<PojoAdOutlet>() {
            @Override
            public void success(PojoAdOutlet pojoAdOutlet, Response response) {
                progressDialog.hide();
                try {
                    // Code 1001 is the only success case: it shows a toast and closes the screen.
                    // Any other code shows the server's message in a snackbar. An exception here,
                    // such as from a null body, is swallowed after the dialog is already hidden.
                    if (pojoAdOutlet.getCode() == 1001) {
                        Toast.makeText(AdOutlet.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OUTLET_ADDED), "OUTLET_ADDED"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else snackHelper.showSnackbar(coordinatorLayout, pojoAdOutlet.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is hidden before anything else, so a failure while showing the
                // snackbar cannot leave it on screen.
                progressDialog.hide();
                try {
                    snackHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addoutlet);

        // activity is kept so the anonymous callbacks and applyLocalizedText can reach the
        // resources.
        activity = this;
        progressDialog = new ProgressDialog2(activity);
        prefManager = new PreferenceStore(activity);
        snackHelper = new SnackbarHelper();

        nameEditText = (AppCompatEditText) findViewById(R.id.nameAdOutlet);
        numberEditText = (AppCompatEditText) findViewById(R.id.numbrAdOutlet);
        servicesEditText = (AppCompatEditText) findViewById(R.id.serviceOutlet);
        addressTextView = (AppCompatTextView) findViewById(R.id.addressAdOutlet);
        addButton = (AppCompatTextView) findViewById(R.id.addOutlet);
        profileImage = (CircleImageView) findViewById(R.id.imgOutlet);
        backButton = (ImageView) findViewById(R.id.backAdOutlet);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.crdinteAdOutlet);

        outletNameLabel = (TextView) findViewById(R.id.lngOutletName);
        contactLabel = (TextView) findViewById(R.id.lngContact);
        addressLabel = (TextView) findViewById(R.id.lngAddress);
        servicesLabel = (TextView) findViewById(R.id.lngServices);

        // A missing extra leaves the value null; Glide shows the placeholder drawable while the
        // image loads.
        outletId = getIntent().getStringExtra("idd");
        imageUrl = getIntent().getStringExtra("image");
        Glide.with(this).load(imageUrl).placeholder(R.drawable.deatils).crossFade().into(profileImage);
        // The contact field is locked. The number actually sent to the service is read from
        // preferences again, not from this field.
        numberEditText.setText(prefManager.getString("p_number"));
        numberEditText.setEnabled(false);

        addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is read back from this intent; onResume picks up whatever address is in
                // preferences when the screen returns.
                Intent i = new Intent(AdOutlet.this, GetAddress.class);
                startActivity(i);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must pass their checks. Otherwise a snackbar asks the user to
                // fill them, and no request is sent.
                if (CommonUtils.hasEditText(nameEditText) && CommonUtils.hasEditText(numberEditText) && CommonUtils.hasTextView(addressTextView) && CommonUtils.hasEditText(servicesEditText)) {
                    submitOutlet();
                } else
                    snackHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_FILL_ENTRIES), "PLEASE_FILL_ENTRIES"));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selecting the view and using MARQUEE lets a long address scroll inside the single-line
        // field.
        addressTextView.setSelected(true);
        addressTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Address and coordinates are reloaded on every resume so a location picked in GetAddress
        // appears right away. A stored address of exactly "NA" is replaced with the prompt text.
        addressTextView.setText("NA".equals(prefManager.getString("alertaddress")) ? "Click to add your location" : prefManager.getString("alertaddress"));
        alertLatLng = prefManager.getString("alertlatlng");
        // CommonUtils.initialized is true while this screen is in front and is cleared in onStop.
        CommonUtils.initialized = true;
        applyLocalizedText();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
