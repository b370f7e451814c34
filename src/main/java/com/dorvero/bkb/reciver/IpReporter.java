/*
 * Reports the phone's current Wi-Fi IP, SSID, stored phone number and device id to the server
 * through updateIP, ignoring the reply. It also offers a static helper that formats the wlan0
 * hardware address.
 */
package com.dorvero.bkb.reciver;

import app.core.PreferenceStore;

import Utils.DeviceInfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.DocData;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IpReporter {

	private PreferenceStore prefs;

	private Context context;

	private DeviceInfo deviceInfo;

	public IpReporter(Context context) {

		this.context = context;

		this.prefs = new PreferenceStore(context);

		deviceInfo = new DeviceInfo(context);

	}

	/**
	 * Looks for an interface named wlan0, ignoring case, and writes each byte as two lowercase hex
	 * digits followed by a colon, then drops the final colon: bytes 0x0a, 0xff give "0a:ff". It
	 * returns an empty string when wlan0 has no address, and 02:00:00:00:00:00 when there is no
	 * wlan0 or listing the interfaces throws.
	 */
	public static String getMacAddress() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes) {
					mac.append(String.format("%02x", b) + ":");
				}

				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				return mac.toString();
			}
		} catch (Exception ex) {
		}
		return "02:00:00:00:00:00";
	}

	public void updateIp() {

		DalsavexService service = GlobleApplication.getApiService();

		WifiManager wifiManner = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManner.getConnectionInfo();

		String nssi = wifiInfo.getSSID();

		String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());

		ip = ip.replaceAll("\\.", "_");

		// Android returns the SSID in quotes, so they are removed before sending.
		String ssid = nssi.replace("\"", "");

		service.updateIP(prefs.getString("p_number"), ip, ssid,
				deviceInfo.getDeviceId(), new Callback<DocData>() {

					@Override
					public void failure(RetrofitError e) {

					}

					@Override
					public void success(DocData data, Response arg1) {

					}
				});
	}
}
