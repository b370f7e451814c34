package Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.HashSet;
import java.util.List;

public class DeviceInfo {

    /**
     * System property that overrides the local server address with a "host[:port]".
     */
    private static final String LOCAL_HOST_PROPERTY = "bkb.local.host";

    private static final String TAG = "DeviceInfo";

    private Context context;

    public DeviceInfo(final Context context) {

        this.context = context;
    }

    /**
     * The Settings.Secure.ANDROID_ID of the device, or "" when the device has none.
     */
    public String getDeviceId() {

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The phone's IMEI, or getDeviceId() when there is no phone or the app may not read it.
     */
    public String getImei() {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (SecurityException e) {
            Log.e(TAG, String.valueOf(e));
        }
        return getDeviceId();
    }

    /**
     * The Wi-Fi MAC address as Android reports it ("02:00:00:00:00:00" on Android 6 and later).
     */
    public String getMacAddress() {

        String mac = wifiManager(context).getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * The Wi-Fi IPv4 address, e.g. "192.168.1.20" ("0.0.0.0" when there is none).
     */
    public String getIpAddress() {

        return android.text.format.Formatter.formatIpAddress(wifiManager(context).getConnectionInfo().getIpAddress());
    }

    /**
     * Build.MODEL, e.g. "Pixel 3".
     */
    public String getModel() {

        return Build.MODEL;
    }

    /**
     * Build.MANUFACTURER and Build.MODEL, e.g. "Google Pixel 3".
     */
    public String getDeviceModel() {

        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * "Android " and the release, e.g. "Android 9".
     */
    public String getDeviceOs() {

        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Build.VERSION.RELEASE, e.g. "9".
     */
    public String getOsVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * The version name and code of the app, e.g. "2.1 (21)".
     */
    public String getAppVersion() {

        return getVersionName() + " (" + getVersionCode() + ")";
    }

    /**
     * The app's versionName, or "" when the manifest has none.
     */
    public String getVersionName() {

        PackageInfo packageInfo = packageInfo();
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    /**
     * The app's versionCode as a String, "0" when it cannot be read.
     */
    public String getVersionCode() {

        PackageInfo packageInfo = packageInfo();
        return packageInfo == null ? "0" : String.valueOf(packageInfo.versionCode);
    }

    /**
     * The first account on the device whose name is an e-mail address, or null when there is none.
     */
    public String getAccountEmail() {

        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, String.valueOf(e));
        }
        return null;
    }

    /**
     * Latitude of the newest last known location of any provider, "0.0" when there is none.
     */
    public String getLatitude() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, String.valueOf(e));
        }
        return newest == null ? "0.0" : String.valueOf(newest.getLatitude());
    }

    /**
     * Host, with an optional ":port", of the venue's local server: the bkb.local.host property
     * when set, otherwise the Wi-Fi DHCP gateway; "0" when there is none.
     */
    public String getServerAddress() {

        String host = System.getProperty(LOCAL_HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        if (!isConnected(context)) {
            return "0";
        }

        DhcpInfo dhcpInfo = wifiManager(context).getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return "0";
        }

        // DhcpInfo keeps the address with its first byte lowest.
        int gateway = dhcpInfo.gateway;
        return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "." + ((gateway >> 24) & 0xff);
    }

    /**
     * True when the active network, of any type, is connected.
     */
    public static boolean isOnline(Context context) {

        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isConnected(Context context) {

        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the active network is connected or still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {

        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * True when the active network is a connected mobile data network.
     */
    public static boolean isMobileConnected(Context context) {

        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 0 when not connected, 1 on Wi-Fi, 2 on mobile data, 3 on any other network.
     */
    public static int getConnectionType(Context context) {

        NetworkInfo networkInfo = activeNetwork(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    /**
     * Level of the current Wi-Fi signal from 0 (none) to 4 (full).
     */
    public static int getSignalStrength(Context context) {

        if (!isConnected(context)) {
            return 0;
        }
        return WifiManager.calculateSignalLevel(wifiManager(context).getConnectionInfo().getRssi(), 5);
    }

    /**
     * SSIDs, without quotes, of the networks in the last Wi-Fi scan and of the saved networks.
     */
    public static HashSet<String> getWifiSsidSet(Context context) {

        HashSet<String> ssids = new HashSet<>();
        WifiManager wifiManager = wifiManager(context);
        try {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    addSsid(ssids, scanResult.SSID);
                }
            }
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            if (configurations != null) {
                for (WifiConfiguration configuration : configurations) {
                    addSsid(ssids, configuration.SSID);
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, String.valueOf(e));
        }
        return ssids;
    }

    private static void addSsid(HashSet<String> ssids, String ssid) {

        if (ssid != null) {
            ssid = ssid.replace("\"", "");
            if (!ssid.isEmpty()) {
                ssids.add(ssid);
            }
        }
    }

    private static NetworkInfo activeNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    private static WifiManager wifiManager(Context context) {

        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private PackageInfo packageInfo() {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
