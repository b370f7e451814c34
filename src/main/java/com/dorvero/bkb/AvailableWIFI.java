/*
 * Lists nearby Wi-Fi networks in two lists and lets the user switch Wi-Fi on or off, rescan, or
 * open the system settings. Scans start from onCreate (once location permission is held on Android
 * 6 and later), from the scan button and from pull-to-refresh. Results arrive through
 * ScanResultsReceiver, which sorts them and gives each list a new WifiListAdapter. Both receivers
 * are registered in onResume and unregistered in onPause, so broadcasts are handled only while the
 * screen is in front. Each busy action shows the progress bar and hides it after a fixed 3
 * seconds.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvero.bkb.wifi.WifiListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AvailableWIFI extends AppCompatActivity {
    SwitchCompat wifiSwitch;
    WifiManager wifiManager;
    ScanResultsReceiver scanReceiver;
    private RecyclerView availableList, otherList;
    private ProgressBar progressBar;
    private AppCompatTextView availableNetworksLabel, passwordRequiredLabel, noWifiLabel, noWifiMessageLabel, settingsLabel, speedLabel;

    private AppCompatButton scanButton;
    private Activity activity;
    /**
     * Receives both Wi-Fi state and network state changes, since onResume registers it for both
     * actions. The progress bar is hidden on a 3000 ms timer, not when the change completes.
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.logError(wifiManager.isWifiEnabled());
            updateWifiSwitch();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 3000);

        }
    };
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noWifiLayout;


    /**
     * Returns "0" when cap names neither WPA nor WEP. For example, "[ESS]" gives "0", and
     * "[WPA2-PSK-CCMP][ESS]" gives "Secure with WPA_WPA2". Callers only compare the result with
     * "0".
     */
    private String getSecurityType(String cap) {
        String sec_type = "0";
        if (cap.contains("WPA2") || cap.contains("WPA")) {
            sec_type = "Secure with WPA_WPA2";
        } else if (cap.contains("WEP")) {
            sec_type = "Secure with WEP";

        }
        return sec_type;
    }

    /**
     * true shows the swipe-refresh list, and false shows the no-Wi-Fi layout in its place.
     */
    private void setListVisible(boolean bool) {
        if (bool) {
            refreshLayout.setVisibility(View.VISIBLE);
            noWifiLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            noWifiLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The switch gets the WIFI_OFF label here. updateWifiSwitch in onResume then replaces it with
     * the label matching the real state.
     */
    private void applyLocalizedText() {
        wifiSwitch.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WIFI_OFF), "WIFI_OFF"));
        passwordRequiredLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PASSWORD_REQUIRED), "PASSWORD_REQUIRED"));
        noWifiMessageLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THERE_ARE_NO_WIFI_HERE), "THERE_ARE_NO_WIFI_HERE"));
        noWifiLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_WIFI_HERE), "NO_WIFI_HERE"));
        availableNetworksLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AVAILABLE_NETWORKS), "AVAILABLE_NETWORKS"));
        settingsLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SYSTEM_WIFI_SETTINGS), "SYSTEM_WIFI_SETTINGS"));
        scanButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SCAN), "SCAN"));
        speedLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SCAN_WIFI), "SCAN_WIFI"));
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateWifiSwitch() {
        // The ENABLING state counts as on, so the switch stays checked while Wi-Fi is still
        // turning on.
        if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            wifiSwitch.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WIFI_ON), "WIFI_ON"));
            wifiSwitch.setChecked(true);
        } else {
            wifiSwitch.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WIFI_OFF), "WIFI_OFF"));
            wifiSwitch.setChecked(false);
        }
    }

    /**
     * Returns "" when there is no active network. Returns null when the active network is not a
     * connected Wi-Fi network or the SSID is empty. Otherwise it returns the SSID as the system
     * reports it, which may be wrapped in double quotes.
     */
    public String getConnectedSsid(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                return connectionInfo.getSSID();
            }
        }
        return null;
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        wifiManager.setWifiEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.availblewifi_layout);

        activity = this;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // List for saved and open wifi networks.
        availableList = (RecyclerView) findViewById(R.id.wifiList);
        // List for all other networks.
        otherList = (RecyclerView) findViewById(R.id.wifiList2);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        availableList.setLayoutManager(mLayoutManager);
        availableList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        otherList.setLayoutManager(mLayoutManager2);
        otherList.setItemAnimator(new DefaultItemAnimator());

        availableList.setNestedScrollingEnabled(false);
        otherList.setNestedScrollingEnabled(false);

        // Button for Scanning.
        RelativeLayout scanwifi = (RelativeLayout) findViewById(R.id.wifiAgainScanBtn);

        // Layout shown when no wifi networks are found.
        noWifiLayout = (LinearLayout) findViewById(R.id.noWifiLayout);

        //Switch for wifi On/Off
        wifiSwitch = (SwitchCompat) findViewById(R.id.OnOffWifi);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        ImageView backImage = (ImageView) findViewById(R.id.crossBack);
        availableNetworksLabel = (AppCompatTextView) findViewById(R.id.lngAvailableNet);
        noWifiLabel = (AppCompatTextView) findViewById(R.id.lngNoWIFIHere);
        noWifiMessageLabel = (AppCompatTextView) findViewById(R.id.lngNoWIFIMsg);
        passwordRequiredLabel = (AppCompatTextView) findViewById(R.id.lngPassRequired);
        settingsLabel = (AppCompatTextView) findViewById(R.id.wifiSettingOpen);
        scanButton = (AppCompatButton) findViewById(R.id.scan);
        speedLabel = (AppCompatTextView) findViewById(R.id.wifiSpeedText);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanReceiver = new ScanResultsReceiver();


        scanwifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                wifiManager.startScan();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });


        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                progressBar.setVisibility(View.VISIBLE);
                if (isChecked) {
                    enableWifi();
                } else {
                    disableWifi();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wifiManager.startScan();
                progressBar.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        // Request code 100 is matched in onRequestPermissionsResult. The scan starts here only
        // before Android 6 or when permission is already held.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasLocationPermission())) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else wifiManager.startScan();

        findViewById(R.id.wifiSettingOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        applyLocalizedText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each onPause matches the registrations made in onResume. Unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(scanReceiver);
        unregisterReceiver(wifiStateReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty result, as when the request is cancelled, counts as a denial and closes the
            // screen with a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                wifiManager.startScan();
            } else {
                finish();
                Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OPPS_PERMISSION_DENIED), "OPPS_PERMISSION_DENIED"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The same receiver object is registered for a second action, so it also reacts to network
        // connection changes.
        registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Brings the switch in line with the current Wi-Fi state, since changes made while paused
        // were not received.
        updateWifiSwitch();
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }

    private class ScanResultsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ScanResult> mScanResults = wifiManager.getScanResults();

            List<ScanResult> Ssid_list = new ArrayList<>();
            List<ScanResult> other_Ssid_list = new ArrayList<>();

            int result_size = mScanResults.size();
            CommonUtils.logError(result_size);
            // The lists are shown only when there is at least one result and Wi-Fi is on;
            // otherwise the no-Wi-Fi layout appears.
            if (result_size > 0 && wifiManager.isWifiEnabled()) {
                setListVisible(true);
                String currentSsid = getConnectedSsid(AvailableWIFI.this);
                // An exception anywhere in this loop ends the sorting early, and the lists built
                // up to that point are still shown.
                try {
                    for (int i = 0; i < result_size; i++) {
                        ScanResult item = mScanResults.get(i);
                        boolean found = false;

                        // Open networks, the connected network and saved secured networks go to
                        // the first list; other secured networks go to the second. For example,
                        // scanning Cafe (open), Home (WPA2, connected), Office (WPA2, saved) and
                        // Next (WPA2) gives [Home, Cafe, Office] and [Next].
                        if (!getSecurityType(item.capabilities).equalsIgnoreCase("0")) {
                            // The connected SSID has its quotes removed before comparing, because
                            // WifiInfo can report it as "\"Home\"" while ScanResult gives Home.
                            if (currentSsid != null && item.SSID.equalsIgnoreCase(currentSsid.replace("\"", ""))) {
                                Ssid_list.add(0, item);
                            } else {
                                // The saved-network list is fetched again for every secured item.
                                // Names are compared ignoring quotes and case, and the loop stops
                                // at the first match.
                                List<WifiConfiguration> mConfiguredNetworks = wifiManager.getConfiguredNetworks();
                                for (WifiConfiguration i_item : mConfiguredNetworks) {
                                    found = item.SSID.replace("\"", "").equalsIgnoreCase(i_item.SSID.replace("\"", ""));
                                    if (found) break;
                                }
                                if (!found) other_Ssid_list.add(item);
                                else Ssid_list.add(item);
                            }
                        } else Ssid_list.add(item);
                    }
                } catch (Exception ignored) {
                }


                // Both adapters share the connected SSID and the progress bar.
                WifiListAdapter adapter = new WifiListAdapter(Ssid_list, currentSsid, progressBar);
                WifiListAdapter adapter2 = new WifiListAdapter(other_Ssid_list, currentSsid, progressBar);

                availableList.setAdapter(adapter);
                otherList.setAdapter(adapter2);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 3000);
            } else setListVisible(false);
        }
    }
}
