/*
 * Shows a form for the user's name and email, filled from stored preferences, and sends both with
 * the stored phone number to the API's updateUserEmail call. onCreate binds the views, sets the
 * localized labels and calls refreshFields; the Add button then triggers submitEmail. On result
 * code 1001 the callback starts ProfileIntentService, stores the "isemail" flag and closes the
 * screen. While the activity is resumed, any broadcast with action "profile" reruns refreshFields.
 * refreshFields also closes the screen as soon as the stored verification flag is "1". onResume
 * and onStop set and clear the shared CommonUtils.initialized flag.
 */
package evvetor;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;
import Utils.SnackbarHelper;

import app.core.PreferenceStore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PojoUpdateUserEmail;
import com.dorvero.bkb.ProfileIntentService;
import com.dorvero.bkb.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StartSession extends AppCompatActivity {

    /**
     * Filled by StartSession_ViewBinding when ButterKnife.bind runs in onCreate, and set back to
     * null by its unbind.
     */
    @BindView(R.id.lngBKBWIFIWelcome)
    AppCompatTextView lngBKBWIFIWelcome;

    @BindView(R.id.lngHurray)
    AppCompatTextView lngHurray;
    @BindView(R.id.lngYOUConnected)
    AppCompatTextView lngYOUConnected;
    @BindView(R.id.lngCopyRight)
    AppCompatTextView lngCopyRight;

    /**
     * These four views are looked up with findViewById in onCreate rather than through
     * ButterKnife, so they stay unset until that lookup runs.
     */
    private AppCompatButton addButton;
    private AppCompatEditText nameField;
    private AppCompatEditText emailField;
    private CoordinatorLayout coordinatorLayout;
    private PreferenceStore prefs;
    /**
     * userName and userEmail are overwritten both by refreshFields, from preferences, and by
     * submitEmail, from the input fields.
     */
    private String userName, userEmail, emailVerified;
    private ProgressDialog2 progressHelper;
    private SnackbarHelper messageHelper;
    private Activity activity;

    // Reloads the stored profile when a "profile" broadcast arrives.
    BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            refreshFields();
        }
    };


    /**
     * Each text is passed through CommonUtils.getStringOrDefault, with the resource key name as
     * the second argument. It needs the views found in onCreate. The connected line joins two
     * strings with a newline.
     */
    private void setLabels() {

        emailField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EMAIL_STAR), "EMAIL_STAR"));
        nameField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME_STAR), "NAME_STAR"));
        addButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD), "ADD"));
        lngHurray.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HURRAY), "HURRAY"));
        lngCopyRight.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COPYRIGHT_DORVERO), "COPYRIGHT_DORVERO"));
        lngBKBWIFIWelcome.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME_TO_BKBWIFI_WORLD), "WELCOME_TO_BKBWIFI_WORLD"));
        lngYOUConnected
                .setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_ARE_NOW_SUCESSFULLYCONNECTED_BKB), "YOU_ARE_NOW_SUCESSFULLYCONNECTED_BKB") + "\n" + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BKBFREE_WIFI_INTERNET), "BKBFREE_WIFI_INTERNET"));
    }

    /**
     * Sends the field text exactly as typed, with no checks. The progress dialog opened here is
     * hidden again in both the success and the failure callback.
     */
    private void submitEmail() {
        userName = nameField.getText().toString();
        userEmail = emailField.getText().toString();
        progressHelper.show(false);

        GlobleApplication.getInstance();
        GlobleApplication.getApiService().updateUserEmail(userName, prefs.getString("p_number"), userEmail,
                new Callback<PojoUpdateUserEmail>() {

                    @Override
                    public void success(PojoUpdateUserEmail arg0, Response arg1) {
                        progressHelper.hide();
                        // A null body only hides the dialog. The screen stays open and no message
                        // is shown.
                        if (arg0 == null)
                            return;

                        // Only code 1001 completes the flow. Any other code leaves the screen open
                        // and shows the server's message in the snackbar.
                        if (arg0.getCode() == 1001) {

                            startService(new Intent(StartSession.this, ProfileIntentService.class));
                            prefs.putBoolean("isemail", true);
                            closeScreen();
                        } else
                            messageHelper.showSnackbar(coordinatorLayout, arg0.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        progressHelper.hide();
                        // Any exception raised while building or showing the network error message
                        // is caught and ignored, so the callback itself never throws.
                        try {
                            messageHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"));
                        } catch (Exception e) {


                        }
                    }
                });

    }


    private void closeScreen() {
        finish();
    }

    private void refreshFields() {

        userName = prefs.getString("userName");
        userEmail = prefs.getString("userEmail");
        emailVerified = prefs.getString("isemailveri");

        if (!userEmail.equals("NA") && userEmail.length() > 1) {
            emailField.setText(userEmail);

        } else {

            emailField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EMAIL_STAR), "EMAIL_STAR"));

        }
        if (!userName.equals("NA") && userName.length() > 1) {
            nameField.setText(userName);

        } else {

            nameField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME_STAR), "NAME_STAR"));
        }

        // The verified check ignores case. Because onCreate calls this method, an already verified
        // user sees the screen close right after it opens.
        if (emailVerified.equalsIgnoreCase("1")) {
            prefs.putBoolean("isemail", true);

            emailField.setEnabled(false);
            finish();

        } else {
            emailField.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startsession);
        // bind must run before setLabels, because setLabels writes to the bound text views.
        ButterKnife.bind(this);
        activity = this;
        prefs = new PreferenceStore(activity);
        progressHelper = new ProgressDialog2(activity);
        messageHelper = new SnackbarHelper();

        addButton = (AppCompatButton) findViewById(R.id.addUserData);
        nameField = (AppCompatEditText) findViewById(R.id.name);
        emailField = (AppCompatEditText) findViewById(R.id.emailID);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coorStartSession);
        setLabels();

        refreshFields();

        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitEmail();
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Unregistering here pairs with the registration in onResume, so "profile" broadcasts are
        // handled only while the screen is in the foreground.
        unregisterReceiver(sessionReceiver);
    }

    protected void onResume() {

        super.onResume();
        registerReceiver(sessionReceiver, new IntentFilter("profile"));
        // The flag is true from onResume until onStop, which sets it back to false.
        CommonUtils.initialized = true;
    }


    protected void onStop() {

        CommonUtils.initialized = false;
        super.onStop();
    }

}
