/*
 * Splash screen that makes sure a language is chosen, then shows a server-supplied ad with a skip
 * countdown before routing onward. If "islangset" is false, it opens ChangeLanguage and waits for
 * a "language" broadcast. Otherwise, or after a positive broadcast, registerAdReceiverTask runs 2
 * s later, listens for "ad_data" and starts GetAdService. adDataReceiver swaps in the ad layout
 * and loads an image or HTML ad, and the countdown starts once the ad has been shown.
 * countdownTask unlocks skipping at the minimum duration and ends the flow at the full duration.
 * finishAdFlow and reportAdClaim then route onward and report the seconds watched to
 * ClaimAdService.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import Progressbar.ProgressDialog2;

import app.core.PreferenceStore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvero.bkb.PojoClasses.AdData;
import com.dorvero.bkb.PojoClasses.PhadClicked;
import com.squareup.picasso.Picasso;

import evvetor.PhoneNumber_Verification;
import evvetor.Verification_Code;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends AppCompatActivity {

	private Activity activity;
	private String clickUrl = "na";
	RelativeLayout adView, webClickArea, actionLayout;
	private Handler delayHandler = new Handler();
	private PreferenceStore prefs;
	// following 3 are for managing ad data hosted in server
	private String saleContact, websiteUrl, logKey;

	private ProgressDialog2 progressDialog;
	/**
	 * onDestroy unregisters adDataReceiver only when this is true, because it is registered only
	 * after the delayed task runs, unlike languageReceiver.
	 */
	private boolean adReceiverRegistered;

	private WebView webView;
	private ImageView adImage;
	private AppCompatTextView skipButton;
	AppCompatTextView contactButton, visitSiteButton;
	/**
	 * All three are milliseconds. elapsedMs grows in 1000 ms steps and is compared with == against
	 * the other two, which works because both are parsed as whole seconds times 1000.
	 */
	private int minDurationMs, adDurationMs, elapsedMs;
	private String downloadUrl;
	/**
	 * shouldOverrideUrlLoading sets redirected when a new URL arrives before the previous page
	 * finished. onPageFinished then skips the finish caused by that redirect and starts the
	 * countdown only on the final page.
	 */
	boolean pageLoaded = true, redirected = false;
	Handler tickHandler = new Handler();
	/**
	 * A true "response" extra schedules the ad fetch after 2 s, a false one shows a dialog that
	 * leads back to ChangeLanguage, and a null intent only hides the progress dialog.
	 */
	BroadcastReceiver languageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			progressDialog.hide();
			if (intent != null) {
				if (intent.getBooleanExtra("response", false))
					delayHandler.postDelayed(registerAdReceiverTask, 2000);
				else {
					showMessageDialog(CommonUtils.getStringOrDefault(activity
							.getResources().getString(R.string.LANG_NOT_FOUND),
							"LANG_NOT_FOUND"));
				}
			}
		}
	};
	Runnable registerAdReceiverTask = new Runnable() {
		@Override
		public void run() {
			registerReceiver(adDataReceiver, new IntentFilter("ad_data"));
			adReceiverRegistered = true;
			startService(new Intent(SplashActivity.this, GetAdService.class));
		}
	};

	/**
	 * Back is swallowed, so the splash and ad can only be left through the skip path or the
	 * countdown ending.
	 */
	@Override
	public void onBackPressed() {
		// nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		activity = this;
		prefs = new PreferenceStore(activity);
		progressDialog = new ProgressDialog2(activity);
		registerReceiver(languageReceiver, new IntentFilter("language"));
		// With no language set, the ad fetch is not scheduled here; languageReceiver schedules it
		// once ChangeLanguage reports success.
		if (!prefs.getBoolean("islangset")) {
			progressDialog.show(false);
			startActivity(new Intent(this, ChangeLanguage.class));
			return;
		}
		delayHandler.postDelayed(registerAdReceiverTask, 2000);
	}

	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(CommonUtils.getStringOrDefault(activity
				.getResources().getString(R.string.OK), "OK"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ChangeLanguage is reopened so the user can choose again, and the result
						// arrives through languageReceiver, which stays registered.
						Intent i = new Intent(SplashActivity.this,
								ChangeLanguage.class);
						startActivity(i);
						dialog.cancel();
					}
				});
		builder.show();
	}

	private void openUrl(String s) {
		if (s != null && s.length() > 2) {
			if (!s.startsWith("http://") && !s.startsWith("https://")) {
				s = "http://" + s;
			}
			Intent intent;
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
				startActivity(intent);
				tickHandler.removeCallbacks(countdownTask);
				elapsedMs = minDurationMs;
				skipButton.setEnabled(true);
				skipButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SKIP), "SKIP"));
			}catch(Exception e){/*Do nothing if there is no application found to open the url*/}
		}
	}

	private void finishAdFlow() {
		// The "DEVICE" device type goes to ShowAdDefault_class; any other value goes through
		// launchNextScreen.
		if (prefs.getString("devicetype").equalsIgnoreCase("DEVICE")) {
			startActivity(new Intent(this, ShowAdDefault_class.class));
			finish();
		} else {
			launchNextScreen();
		}
	}


	private void reportAdClaim() {
		Intent intent = new Intent(this, ClaimAdService.class);
		intent.putExtra("adType", "SPLASH");
		// adTime is in whole seconds, so 7000 ms is sent as "7"; logKey is concatenated, so a null
		// key is sent as "null".
		intent.putExtra("adTime", "" + elapsedMs/1000);
		intent.putExtra("key", "" + logKey);
		startService(intent);
	}

	// counting task for finishing ad after certain time
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			elapsedMs += 1000;
			if (elapsedMs == minDurationMs) {
				skipButton.setEnabled(true);
				skipButton.setText(CommonUtils.getStringOrDefault(activity
						.getResources().getString(R.string.SKIP_AD), "SKIP_AD"));
			}
			if (elapsedMs == adDurationMs) {
				tickHandler.removeCallbacks(countdownTask);
				finishAdFlow();
				reportAdClaim();
				// Returning here keeps the task from rescheduling itself after the ad ends.
				return;
			}
			if (elapsedMs < minDurationMs)
				skipButton.setText(CommonUtils.getStringOrDefault(activity
						.getResources().getString(R.string.SKIP_AD_IN),
						"SKIP_AD_IN")
						+ " "
						+ ((minDurationMs - elapsedMs) / 1000)
						+ " "
						+ CommonUtils.getStringOrDefault(activity
								.getResources().getString(R.string.SEC), "SEC"));
			tickHandler.postDelayed(countdownTask, 1000);
		}
	};

	private void startCountdown() {
		// Removing first keeps at most one tick pending when this is called repeatedly, for
		// example after several onPageFinished calls.
		tickHandler.removeCallbacks(countdownTask);
		tickHandler.postDelayed(countdownTask, 1000);
	}

	// processing response of webservice for showing ad
	BroadcastReceiver adDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Durations arrive as strings of seconds; a non-numeric value makes parseInt throw. A
			// null AdData or an unknown ad type ends the ad flow directly.
			final AdData adData = (AdData) intent.getExtras().getSerializable(
					"data");
			if (adData != null) {
				minDurationMs = Integer.parseInt(adData.getMinDuration()) * 1000;
				adDurationMs = Integer.parseInt(adData.getDuration()) * 1000;
				clickUrl = adData.getDownloadUrl();
				saleContact = adData.getSaleContact();
				websiteUrl = adData.getWebsite();

				showAdLayout();
				actionLayout.setVisibility(View.VISIBLE);
				if (adData.getAdType().equals("IMAGE")) {
					String adUrl = adData.getAdUrl();
					webView.setVisibility(View.GONE);
					webClickArea.setVisibility(View.GONE);
					adImage.setVisibility(View.VISIBLE);
					logKey = adData.getLogKey();
					// For image ads, the countdown starts only after Picasso has loaded the image,
					// and a load error ends the ad flow without reporting a claim.
					Picasso.with(SplashActivity.this)
							.load(adUrl)
							.into(adImage, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									startCountdown();
								}

								@Override
								public void onError() {
									finishAdFlow();
								}
							});
					adImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openUrl(adData.getClickUrl());
						}
					});
				} else if (adData.getAdType().equals("HTML")) {
					// For HTML ads, the countdown is started from onPageFinished, and taps on
					// webClickArea open downloadUrl.
					webView.getSettings().setDefaultZoom(
							WebSettings.ZoomDensity.FAR);
					webView.getSettings().setBuiltInZoomControls(true);
					webView.getSettings().setUseWideViewPort(true);
					webView.getSettings().setLoadWithOverviewMode(true);
					logKey = adData.getLogKey();
					downloadUrl = adData.getDownloadUrl();
					webView.loadUrl(adData.getAdUrl());
				} else
					finishAdFlow();
			} else
				finishAdFlow();
		}
	};

	void showAdLayout() {
		// Replacing the content view invalidates earlier view references, so every view field is
		// looked up again here before use.
		setContentView(R.layout.adview_layout);
		contactButton = (AppCompatTextView) findViewById(R.id.call);
		visitSiteButton = (AppCompatTextView) findViewById(R.id.visitSite);
		webClickArea = (RelativeLayout) findViewById(R.id.webClick);
		webView = (WebView) findViewById(R.id.myweb);
		adImage = (ImageView) findViewById(R.id.myadImage);
		actionLayout = (RelativeLayout) findViewById(R.id.action);
		WebSettings webSettings = webView.getSettings();
		
		contactButton.setText(CommonUtils.getStringOrDefault(activity
				.getResources().getString(R.string.CONTACT_US), "CONTACT_US"));
		
		visitSiteButton.setText(CommonUtils.getStringOrDefault(activity
				.getResources().getString(R.string.VISIT_SITE), "VISIT_SITE"));
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.requestFocusFromTouch();
		adView = (RelativeLayout) findViewById(R.id.adView);
		skipButton = (AppCompatTextView) findViewById(R.id.AdskipTime);
		skipButton.setEnabled(false);// it will become enable after min ad
										// duration time
		skipButton.setText(CommonUtils.getStringOrDefault(activity
				.getResources().getString(R.string.LOADING), "LOADING"));
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tickHandler.removeCallbacks(countdownTask);
				finishAdFlow();
				reportAdClaim();
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!redirected)
					pageLoaded = true;
				if (pageLoaded && !redirected) {
					adView.setVisibility(View.VISIBLE);
					startCountdown();
				} else
					redirected = false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageLoaded = false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!pageLoaded)
					redirected = true;
				pageLoaded = false;
				view.loadUrl(url);
				return true;
			}
		});

		// On the first call pageLoaded still holds its initial true, since loading starts only
		// after this method returns, so the click area gets its listener.
		if (pageLoaded) {
			webClickArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(downloadUrl))
						openUrl(downloadUrl);
				}
			});
		} else {
			Toast.makeText(
					this,
					CommonUtils.getStringOrDefault(
							activity.getResources()
									.getString(R.string.PLEASE_WAIT),
							"PLEASE_WAIT"), Toast.LENGTH_LONG).show();
		}

		contactButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialContact();
			}
		});

		visitSiteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				openUrl(websiteUrl);
			}
		});

	}

	/**
	 * Reports the contact click for logKey. Only a 1001 reply with a non-empty saleContact opens
	 * the dialer and unlocks skip in the same way openUrl does. Network failures are ignored.
	 */
	private void dialContact() {

		String apiKey = "OcrLFjQY1c";

		GlobleApplication.getAdNetService().contactClicked(apiKey, logKey,

		new Callback<PhadClicked>() {

			@Override
			public void success(PhadClicked clicked, Response response) {

				handleClick(clicked, response);

			}

			@Override
			public void failure(RetrofitError error) {
			}

			private void handleClick(PhadClicked clicked, Response response) {
				try {
					if (clicked.getCode() == 1001 && !TextUtils.isEmpty(saleContact)) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.fromParts("tel", saleContact, null)));
						tickHandler.removeCallbacks(countdownTask);
						elapsedMs = minDurationMs;
						skipButton.setEnabled(true);
						skipButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SKIP), "SKIP"));
					}
				} catch (Exception e) {
				}

			}

		});

	}

	void launchNextScreen() {
		Intent i;
		// An unverified number ("e_number" false) goes first, then a missing code ("v_number"
		// false), then the dashboard. The "isA" extra from the launching intent is passed along.
		if(!prefs.getBoolean("e_number")){
			i=new Intent(this,PhoneNumber_Verification.class);
		}else if(!prefs.getBoolean("v_number")){
			i=new Intent(this,Verification_Code.class);
		}
		else {
			i=new Intent(this,DashboardActivity.class);
		}
		i.putExtra("isA", getIntent().getBooleanExtra("isA", false));
		startActivity(i);
		finish();

	}

	@Override
	protected void onDestroy() {
		// Both receivers and both pending runnables are removed so no callback reaches a destroyed
		// activity.
		if (adReceiverRegistered)
			unregisterReceiver(adDataReceiver);
		unregisterReceiver(languageReceiver);
		tickHandler.removeCallbacks(countdownTask);
		delayHandler.removeCallbacks(registerAdReceiverTask);
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.initialized = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtils.initialized = false;
	}
}
