/*
 * On each alarm broadcast, cancels alarm 1 and, when the "isautostart" preference is set, starts
 * AutoCouponStartService.
 */
package com.dorvero.bkb.reciver;

import Utils.AlarmScheduler;

import app.core.PreferenceStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvero.bkb.Services.AutoCouponStartService;

public class AlarmReciver extends BroadcastReceiver{

	private PreferenceStore prefs;
	
	private AlarmScheduler alarmHelper;
	
	private Context appContext;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.prefs =  new PreferenceStore(context);
		this.alarmHelper = new AlarmScheduler(context);
		this.appContext = context;
		
		this.alarmHelper.cancelAlarm(1);
		
         if(prefs.getBoolean("isautostart")){
        	 
        	 // The "minAL" extra is false here, while DetectWifi passes true for its Wi-Fi start.
        	 context.startService(new Intent(context, AutoCouponStartService.class).putExtra("minAL", false));
         }
	}
	
	
	
}
