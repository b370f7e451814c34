/*
 * Each broadcast first sends a "ping" broadcast, then, guarded by the static busy flag, handles
 * Wi-Fi being enabled. It schedules a one-second delayed step that restarts WifiDetectorService,
 * starts GetSSID, reports the IP through IpReporter and calls registerDevice. In the enabled state
 * it also saves the SSID without quotes, broadcasts "ssid" and, if "isautostartwifi" is set,
 * schedules a second delayed check that starts AutoCouponStartService when connected. busy is
 * cleared on entry and set true again by the delayed steps, or at once when Wi-Fi is off.
 */
package com.dorvero.bkb.reciver;

import app.core.PreferenceStore;

import Utils.DeviceInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.dorvero.bkb.GetSSID;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.Services.AutoCouponStartService;
import com.dorvero.bkb.Services.WifiDetectorService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetectWifi extends BroadcastReceiver {

	private Context context;

	private PreferenceStore prefs;

	/**
	 * Static, so it holds across receiver instances; while false, a broadcast only sends "ping".
	 */
	public static boolean busy = true;

	private DeviceInfo deviceInfo;

	/**
	 * Sends the stored "p_number", device id, model and OS version to checkUserDevice and ignores
	 * both outcomes. It reads the context field, so it must run after onReceive has set it.
	 */
	private void registerDevice() {

		prefs = new PreferenceStore(context);

		deviceInfo = new DeviceInfo(context);

		GlobleApplication.getInstance();

		GlobleApplication.getApiService()
				.checkUserDevice(prefs.getString("p_number"),
						deviceInfo.getDeviceId(), deviceInfo.getModel(),
						deviceInfo.getOsVersion(), new Callback<HeaderData>() {

							@Override
							public void failure(RetrofitError e) {

							}

							@Override
							public void success(HeaderData headerData,
									Response arg1) {

							}
						});

	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		this.context = context;

		prefs = new PreferenceStore(context);

		WifiManager wifiMoneger = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInform = wifiMoneger.getConnectionInfo();

		context.sendBroadcast(new Intent("ping"));
		
		if (busy) {
			busy = false;

			if (wifiMoneger.isWifiEnabled() == true) {

				// The Handler posts to the receiving thread's looper and runs the step after 1000
				// ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						GlobleApplication.trashFlag = true;

						// Stopping before starting makes the service restart instead of only
						// getting another start request.
						context.stopService(new Intent(context,
								WifiDetectorService.class));
						context.startService(new Intent(context,
								WifiDetectorService.class));

						context.startService(new Intent(context,
								GetSSID.class));

						new IpReporter(context).updateIp();

						registerDevice();

						// The second delayed step also sets busy back to true; whichever runs last
						// leaves it true.
						busy = true;

					}
				}, 1000);

				String ssid = null;

				context.sendBroadcast(new Intent("ssid"));

				// Only the enabled state does any work; the other states fall through to break.
				switch (wifiMoneger.getWifiState()) {

				case WifiManager.WIFI_STATE_DISABLING:
					break;

				case WifiManager.WIFI_STATE_ENABLING:
					break;

				case WifiManager.WIFI_STATE_ENABLED:
					// The SSID comes from the WifiInfo read on entry, and Android wraps it in
					// quotes, so a quoted Home is stored as Home.
					ssid = wifiInform.getSSID();
					prefs.putString("ssid", "" + ssid.replace("\"", ""));

					context.sendBroadcast(new Intent("ssid"));

					try {
						if (prefs.getBoolean("isautostartwifi")) {

							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {

									GlobleApplication.trashFlag = true;

									boolean isconnected = DeviceInfo
											.isConnected(context);

									if (isconnected) {

										prefs.putBoolean(
												"isautostartwifinotify",
												true);

										// Started only when DeviceInfo reports a connection; the
										// "isautostartwifinotify" flag is set first.
										context.startService(new Intent(
												context,
												AutoCouponStartService.class)
												.putExtra("minAL", true));
									} else
										GlobleApplication.trashFlag = true;

									busy = true;

								}
							}, 1000);

						}
					} catch (Exception e) {
					}

					break;

				case WifiManager.WIFI_STATE_DISABLED:
					break;

				case WifiManager.WIFI_STATE_UNKNOWN:
					break;

				}

			} else {
				// No delayed work is scheduled, so release the guard right away.
				busy = true;
			}

		}

	}
}
