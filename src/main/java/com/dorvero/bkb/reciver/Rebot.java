/*
 * On its broadcast, starts GtLocation only when both fine and coarse location are granted; unlike
 * GpsDetectReciver, it does not check the API level.
 */
package com.dorvero.bkb.reciver;

import app.core.PreferenceStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

public class Rebot extends BroadcastReceiver {

	PreferenceStore prefs;

	@Override
	public void onReceive(Context cntx, Intent intent) {

		prefs = new PreferenceStore(cntx);

		if (ActivityCompat.checkSelfPermission(cntx,
				"android.permission.ACCESS_FINE_LOCATION") == 0)
			if (ActivityCompat.checkSelfPermission(cntx,
					"android.permission.ACCESS_COARSE_LOCATION") == 0) {
				cntx.startService(new Intent(cntx, com.dorvero.bkb.GtLocation.class));
			}
	}

}
