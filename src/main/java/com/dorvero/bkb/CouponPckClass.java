/*
 * Shows the coupon packages the server offers. onCreate sets up a vertical list on
 * couponPckRecycle and then calls loadPackages, which sends the stored phone number, the device id
 * and the stored hotspot to the server. A 1001 reply with data fills the list through
 * CouponPackageAdapter, while any other reply or a failed call shows a toast and leaves the list
 * empty.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import adapters.CouponPackageAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.PhCouponPackge;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The coupon-package purchase screen: lists the packages the server offers for the current
 * hotspot. A tap on a package is handled by CouponPackageAdapter, which starts the payment.
 */
public class CouponPckClass extends AppCompatActivity {
    /**
     * The screen itself, kept so the Retrofit callbacks can use it as a Context.
     */
    private Activity activity;
    private PreferenceStore prefs;
    private RecyclerView packageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponpck_layout);
        activity = this;
        prefs = new PreferenceStore(activity);

        packageList = (RecyclerView) findViewById(R.id.couponPckRecycle);
        // The layout manager is set before any adapter arrives; a RecyclerView without one lays
        // out no rows.
        packageList.setLayoutManager(new LinearLayoutManager(activity));
        loadPackages();
    }

    /**
     * The hotspot is sent as XSServerID, the same "ssid" value the payment sends for the package.
     */
    private void loadPackages() {
        DeviceInfo deviceInfo = new DeviceInfo(activity);
        GlobleApplication.getApiService().couponPackage(prefs.getString("p_number"), deviceInfo.getDeviceId(), prefs.getString("ssid"), new Callback<PhCouponPackge>() {
            @Override
            public void success(PhCouponPackge phCouponPackge, Response response) {
                // Only code 1001 with non-null data fills the list; any other code, or 1001
                // without data, shows the server's message instead.
                if (phCouponPackge.getCode() == 1001 && phCouponPackge.getData() != null) {
                    packageList.setAdapter(new CouponPackageAdapter(phCouponPackge.getData()));
                } else {
                    // Joining with an empty string makes the text a String even when the message
                    // is null.
                    Toast.makeText(activity, "" + phCouponPackge.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every Retrofit failure ends here, whether from the network, an HTTP error or a
                // bad reply body, and the list stays without an adapter.
                Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
