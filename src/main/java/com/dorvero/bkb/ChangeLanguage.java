/*
 * Lets the user pick the app language from a list the server supplies. onCreate registers a
 * receiver for the "language" broadcast and loads the list. Tapping an item stores its id under
 * "langid", starts the SetLanguage service and shows a progress dialog until the broadcast
 * arrives. A true "response" sets "islangset" and shows a dialog whose OK closes the screen, while
 * false shows an alert. Until "islangset" is true, the back key and the back icon only show a
 * prompt to select a language.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.LanguageAdapter;

import app.core.PreferenceStore;

import Progressbar.ProgressDialog2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.PojoClasses.PdgetLng;
import com.dorvero.bkb.PojoClasses.PhgetLng;
import com.dorvero.bkb.Services.SetLanguage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeLanguage extends AppCompatActivity
{

	@BindView(R.id.backHome)
	ImageView backHome;
	@BindView(R.id.listviewa)
	ListView listviewa;
	@BindView(R.id.lngChngeL)
	TextView lngChngeL;
	@BindView(R.id.lngHead)
	RelativeLayout lngHead;
	private Activity activity;
	private PreferenceStore prefs;
	/**
	 * Stays null until a code-1001 response; item clicks index into it by position.
	 */
	private List<PdgetLng> languages;

	private ProgressDialog2 progressHelper;

	/**
	 * The progress dialog is hidden on every broadcast, including one with a null intent.
	 */
	BroadcastReceiver languageReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			progressHelper.hide();
			if(intent !=null)
			{
				if(intent.getBooleanExtra("response",false)) {
					prefs.putBoolean("islangset", true);
					showDialog(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LANG_SUCCESSFULLY), "LANG_SUCCESSFULLY"));
				}
				else
				{
					CommonUtils.showAlert(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LANG_NOT_FOUND), "LANG_NOT_FOUND"));
				}

			}
		}
	};

	/**
	 * The OK button finishes the activity, returning the user from this screen after a successful
	 * change.
	 */
	private void showDialog(String message)
	{
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK), "OK"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		alertDialog.show();
	}
	/**
	 * The list is filled only when the server returns code 1001. Otherwise it stays empty, so no
	 * item can be clicked. A failed request offers a retry.
	 */
	private void loadLanguages()
	{
		progressHelper.show(false);

		GlobleApplication.getInstance();
		// The request sends the stored "p_number" and "ctrid" preferences.
		GlobleApplication.getApiService().getLnguage(prefs.getString("p_number"), prefs.getString("ctrid") ,  new Callback<PhgetLng>() {
			@Override
			public void success(PhgetLng phgetLng, Response response)
			{

				progressHelper.hide();
				if(phgetLng.getCode()==1001)
				{
					languages=phgetLng.getData();
					listviewa.setAdapter(new LanguageAdapter(activity,languages));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressHelper.hide();
				if (isFinishing())
					return;
				// Until a language is set, leaving is blocked, so the retry can't be dismissed.
				new AlertDialog.Builder(activity).setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"))
						.setCancelable(prefs.getBoolean("islangset"))
						.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TRY_AGAIN), "TRY_AGAIN"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								loadLanguages();
							}
						}).show();
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		if(prefs.getBoolean("islangset"))
		{
			super.onBackPressed();
		}
		else
			CommonUtils.showAlert(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_SELECT_LNG), "PLEASE_SELECT_LNG"));

	}

	/**
	 * ChangeLanguage_ViewBinding wires this method to backHome clicks.
	 */
	@OnClick(R.id.backHome) public void onClick() {
		if(prefs.getBoolean("islangset"))
		{
			finish();
		}
		else
			CommonUtils.showAlert(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_SELECT_LNG), "PLEASE_SELECT_LNG"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listbusinesstype);
		ButterKnife.bind(this);
		activity=this;
		prefs=new PreferenceStore(activity);
		progressHelper=new ProgressDialog2(this);
		lngHead.setVisibility(View.VISIBLE);
		// Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
		// whole life of the activity, even while stopped.
		registerReceiver(languageReceiver,new IntentFilter("language"));
		loadLanguages();
		listviewa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The position matches languages because the adapter was built from the same list.
				PdgetLng pdgetLng= languages.get(position);
				// The tick appears on the tapped row at once, before the service confirms the
				// change.
				view.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
				progressHelper.show(false);
				prefs.putString("langid", pdgetLng.getLangID());

			activity.startService(new Intent(activity, SetLanguage.class));
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(languageReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The label is read again on every resume.
		lngChngeL.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHANGE_LANG), "CHANGE_LANG"));
	}

}
