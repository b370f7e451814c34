/*
 * Starts GtLocation on this broadcast only on API levels above 22, and only when both fine and
 * coarse location are granted (0 is the granted result). On lower API levels nothing is started.
 */
package com.dorvero.bkb.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.dorvero.bkb.GtLocation;

public class GpsDetectReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (android.os.Build.VERSION.SDK_INT > 22)
			if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
					&& ActivityCompat.checkSelfPermission(context,
							"android.permission.ACCESS_COARSE_LOCATION") == 0)

				context.startService(new Intent(context, GtLocation.class));

	}
}
