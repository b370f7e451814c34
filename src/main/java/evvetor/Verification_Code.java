/*
 * A screen where the user enters the one-time code sent to the stored phone number "p_number".
 * onCreate registers receivers for "otptime" countdown ticks and "code1" code deliveries, starts
 * the OTPTimer and GetSSID services, and greys out the resend option. Proceed sends a
 * five-character code to verifyOTP. Result 1001 opens DashboardActivity, writes a set of
 * preference flags, starts ProfileIntentService and finishes. Result 2001 makes resend available
 * again. Resend restarts the timer and calls resendOTP; change number stops the timer and opens
 * PhoneNumber_Verification. onDestroy unregisters both receivers and stops the timer, so the
 * receivers stay active from creation until destruction.
 */
package evvetor;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;

import app.core.AlertDialogHelper;
import app.core.PreferenceStore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.GetSSID;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.OTPTimer;
import com.dorvero.bkb.PojoClasses.HOtp;
import com.dorvero.bkb.ProfileIntentService;
import com.dorvero.bkb.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A single onClick dispatches by view id for proceed, resend and change number.
 */
public class Verification_Code extends Activity implements View.OnClickListener {
	@BindView(R.id.lngWelcomeBKB)
	AppCompatTextView lngWelcomeBKB;
	@BindView(R.id.lngFollowSteps)
	AppCompatTextView lngFollowSteps;

	@BindView(R.id.lngRegister)
	AppCompatTextView lngRegister;
	@BindView(R.id.lngVerify)
	AppCompatTextView lngVerify;
	@BindView(R.id.lngConnect)
	AppCompatTextView lngConnect;
	@BindView(R.id.lngCpyRight)
	AppCompatTextView lngCpyRight;
	@BindView(R.id.lngEnterOTP)
	AppCompatTextView lngEnterOTP;


	@BindView(R.id.lngKeyService)
	AppCompatTextView lngKeyService;

	@BindView(R.id.lngThisFree)
	AppCompatTextView lngThisFree;

	@BindView(R.id.lngWeMAYSupport)
	AppCompatTextView lngWeMAYSupport;

	@BindView(R.id.lngWeLimit)
	AppCompatTextView lngWeLimit;

	/**
	 * These views are found with findViewById in onCreate, after ButterKnife.bind.
	 */
	private AppCompatEditText codeField;
	private AppCompatButton proceedButton;
	private AppCompatTextView resendButton;
	private AppCompatTextView changeNumberButton;

	private AppCompatTextView descriptionView;
	private View resendDivider;

	private PreferenceStore prefs;

	private AppCompatTextView timerText;

	private Activity activity;

	private ProgressDialog2 progressHelper;
	private AlertDialogHelper networkHelper;

	/**
	 * Starts out true, so onCreate greys out resend. offerResend sets it to false, and a resend
	 * click sets it back to true.
	 */
	private boolean timerRunning=true;
	/**
	 * Called from onResume, so the labels are applied again each time the screen comes back to the
	 * foreground.
	 */
	private void setLabels() {

		lngWelcomeBKB.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME_TO_BKBWIFI_WORLD), "WELCOME_TO_BKBWIFI_WORLD"));
        lngFollowSteps.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW_STEPS_TO_ACCESSWIFI), "FOLLOW_STEPS_TO_ACCESSWIFI"));
        lngRegister.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REGISTER), "REGISTER"));
        lngVerify.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VERIFY_SMALL), "VERIFY_SMALL"));
        lngConnect.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONNECT), "CONNECT"));
        lngEnterOTP.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_OTP), "ENTER_OTP"));
        proceedButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PROCEED), "PROCEED"));
        resendButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.RESEND_OTP), "RESEND_OTP"));
        changeNumberButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHANGE_NUMBER), "CHANGE_NUMBER"));
        lngKeyService.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.KEY_SERVICE_USECONDITION), "KEY_SERVICE_USECONDITION"));
        lngCpyRight.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COPYRIGHT_DORVERO), "COPYRIGHT_DORVERO"));
        lngThisFree.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THIS_IS_FREE_SERVICE), "THIS_IS_FREE_SERVICE"));
        lngWeMAYSupport.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WE_MAY_SUPPORT_SERVICE), "WE_MAY_SUPPORT_SERVICE"));
        lngWeLimit.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WE_MAY_IMPLEMENT_LIMITATION), "WE_MAY_IMPLEMENT_LIMITATION"));
        codeField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ONE_TIME_PASSWORD), "ONE_TIME_PASSWORD"));
	}

	/** Stops the countdown and makes the resend option available again. */
	private void offerResend() {
		// offerResend is reached from three places: a countdown tick of "0", verification result
		// 2001, and a failed resend request.
		stopService(new Intent(Verification_Code.this, OTPTimer.class));
		timerRunning=false;
		resendButton.setEnabled(true);
		resendButton.setTextColor(getResources().getColor(
				R.color.primary_dark));
		resendDivider.setBackgroundColor(getResources().getColor(
				R.color.primary_dark));
	}

	// Shows the countdown; at "0" the resend option becomes available again.
	BroadcastReceiver timeReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			// The "time" extra must be present, because equals is called on it. A value like "12"
			// is shown as is; only exactly "0" ends the countdown.
			String data = intent.getStringExtra("time");
			if (data.equals("0")) {

				// A 2000 ms pulse on the resend button draws attention to it as it becomes usable
				// again.
				YoYo.with(Techniques.Pulse).duration(2000L).playOn(resendButton);
				offerResend();
				timerText.setVisibility(View.GONE);

			} else {

				timerText.setText(data);
			}

		}
	};
	// Fills in and submits a code delivered by broadcast.
	BroadcastReceiver codeReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// The code is trimmed, so " 12345 " becomes "12345". A missing extra, or one that is
			// empty after trimming, is ignored. Unlike the Proceed button, this path does not
			// check for five characters.
			String data = intent.getStringExtra("dc");
			if (data != null) {
				data = data.trim();
			}

			if (data != null && !data.isEmpty()) {
				codeField.setText(data);
				verifyCode(data);

			}

		}

	};

	/**
	 * Clears "e_number" before opening the phone number screen. finish removes this screen, so
	 * Back does not return to it.
	 */
	private void openChangeNumber() {
		Intent in = new Intent(this, PhoneNumber_Verification.class);
		prefs.putBoolean("e_number", false);
		startActivity(in);
		finish();
	}

	/**
	 * Sends the stored phone number together with the given code. The progress dialog is hidden
	 * first in each callback.
	 */
	private void verifyCode(String code) {

		DalsavexService service = getApp().getApiService();

		progressHelper.show(false);

		service.verifyOTP(prefs.getString("p_number"), code,
				new Callback<HOtp>() {

					@Override
					public void success(HOtp arg0, Response arg1) {

						progressHelper.hide();
						if (arg0.getCode() == 1001) {
							Intent in = new Intent(Verification_Code.this,
									DashboardActivity.class);
							startActivity(in);

							// Verification result 1001 stores these notification, alarm and
							// auto-start preferences, with al_time set to 5 and devicetype set to
							// "APP".
							prefs.putBoolean("isnotipro", true);
							prefs.putBoolean("isnoti", true);
							prefs.putBoolean("is_alarm", true);
							prefs.putBoolean("v_number", true);
							prefs.putInt("al_time", 5);
							prefs.putBoolean("is_alarm", true);
							prefs.putBoolean("dontshow", true);
							prefs.putBoolean("startc", true);
							prefs.putBoolean("stopc", true);
							prefs.putBoolean("detect", true);
							prefs.putBoolean("isautostart", true);
							prefs.putBoolean("isautostartwifi", true);
							prefs.putString("devicetype", "APP");
							startService(new Intent(Verification_Code.this,
									ProfileIntentService.class));

							finish();
						} else if (arg0.getCode() == 2001) {

							// Result 2001 shows the server message, stops the timer, re-enables
							// resend and blanks the countdown text.
							showMessage(""
									+ arg0.getMessage());
							offerResend();
							timerText.setText("");
						} else {

							showMessage(""
									+ arg0.getMessage());
						}

					}

					@Override
					public void failure(RetrofitError arg0) {
						progressHelper.hide();
						showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"));

					}
				});
	}

	/**
	 * The caller has already restarted OTPTimer and disabled resend. Success shows the countdown
	 * again; failure undoes both through offerResend and hides the countdown.
	 */
	private void resendCode() {

		DalsavexService service = getApp().getApiService();
		progressHelper.show(false);

		service.resendOTP(prefs.getString("p_number"), new Callback<HOtp>() {

			@Override
			public void success(HOtp arg0, Response arg1) {
				progressHelper.hide();
				showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VERIFICATION_CODE_IS_SEND_TOYOUR_NUMBER), "VERIFICATION_CODE_IS_SEND_TOYOUR_NUMBER"));
				timerText.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(RetrofitError arg0) {

				progressHelper.hide();
				showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"));
				offerResend();
				timerText.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Casts the Application object, so the app's application class must be GlobleApplication.
	 */
	private GlobleApplication getApp() {
		return (GlobleApplication) getApplication();
	}

	/**
	 * The snackbar is anchored on the proceed button and shown for a long duration. Its text view
	 * is looked up by snackbar_text and its color set to white.
	 */
	public void showMessage(String data) {
		Snackbar snackbar = Snackbar.make(proceedButton, data, Snackbar.LENGTH_LONG);
		TextView tv = (TextView) ((Snackbar.SnackbarLayout) snackbar.getView()).findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.parseColor("#ffffff"));
		snackbar.show();
	}

	@Override
	public void onBackPressed() {
		// Sends the whole task to the background instead of finishing, so Back never leaves this
		// screen for an earlier one.
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.countinue_verification:
				String code = codeField.getText().toString().trim();
				// The code must be exactly five characters after trimming. "12345" is verified;
				// "1234" or "123456" only shows the check message.
				if (code.length() == 5) {
					verifyCode(code);
				}
				else
				{
					showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHECK_YOUR_CODE_AND_TRY_AGAIN), "CHECK_YOUR_CODE_AND_TRY_AGAIN"));
				}
				break;

			case R.id.resend_verfication:
				// The timer is restarted and resend greyed out before the request returns. A
				// failed request undoes this through offerResend.
				startService(new Intent(Verification_Code.this,
						OTPTimer.class));
				timerRunning=true;
				resendCode();
				resendButton.setEnabled(false);
				resendButton.setTextColor(getResources().getColor(
						R.color.primary_light));
				resendDivider.setBackgroundColor(getResources().getColor(
						R.color.primary_light));
				break;

			case R.id.change_number:
				// The timer is stopped before leaving, because openChangeNumber finishes this
				// activity.
				stopService(new Intent(Verification_Code.this,
						OTPTimer.class));
				openChangeNumber();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_code);
		ButterKnife.bind(this);
		activity = this;

		// Both receivers are registered before the timer service is started.
		registerReceiver(timeReceiver, new IntentFilter("otptime"));

		registerReceiver(codeReceiver, new IntentFilter("code1"));

		startService(new Intent(Verification_Code.this, OTPTimer.class));

		startService(new Intent(Verification_Code.this, GetSSID.class));
		prefs = new PreferenceStore(activity);

		progressHelper = new ProgressDialog2(activity);
		networkHelper = new AlertDialogHelper(activity);

		codeField = (AppCompatEditText) findViewById(R.id.verification_code);

		proceedButton = (AppCompatButton) findViewById(R.id.countinue_verification);

		resendButton = (AppCompatTextView) findViewById(R.id.resend_verfication);
		changeNumberButton = (AppCompatTextView) findViewById(R.id.change_number);
		descriptionView = (AppCompatTextView) findViewById(R.id.desc_verification);
		timerText = (AppCompatTextView) findViewById(R.id.desc_verificationTime);
		resendDivider = findViewById(R.id.viewReSend);

		String number = prefs.getString("p_number");

		int len = number.length();

		// Only the last three characters of the stored number are shown; for "9876543210" that is
		// "210". The number must have at least three characters, or substring throws.
		descriptionView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WE_WILL_SEND_VERIFICATION_CODE), "WE_WILL_SEND_VERIFICATION_CODE")+ (number.substring(len - 3)) + ") \n"+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_WAIT_FOR_FEW_MIN), "PLEASE_WAIT_FOR_FEW_MIN"));

		proceedButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		changeNumberButton.setOnClickListener(this);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



		// timerRunning is still at its initial true here, so resend always starts out greyed out
		// until the countdown reaches "0".
		if(timerRunning) {
			resendButton.setEnabled(false);

			resendButton.setTextColor(getResources().getColor(
					R.color.primary_light));
			resendDivider.setBackgroundColor(getResources().getColor(
					R.color.primary_light));
		}
	}

	@Override
	protected void onDestroy() {

		// Both receivers are unregistered here because they were registered in onCreate. The timer
		// is stopped so it does not keep broadcasting after the screen is gone.
		unregisterReceiver(codeReceiver);
		unregisterReceiver(timeReceiver);

		stopService(new Intent(Verification_Code.this, OTPTimer.class));

		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

		setLabels();
	}
}
