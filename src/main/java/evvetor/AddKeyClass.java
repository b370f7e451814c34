/*
 * An Android screen that registers this device with the ad service using a key and a device name
 * typed by the user. onCreate inflates the layout, binds the views, builds the preference, device,
 * progress and snackbar helpers, prefills the key from the launching intent and sets the screen
 * texts. A click on the connect button checks both fields and then calls submitKey. On a 1001
 * reply it saves the returned API key, opens ShowAdDefault_class and closes; any other reply or a
 * network failure shows a snackbar.
 */
package evvetor;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import Utils.DeviceInfo;

import Utils.SnackbarHelper;

import Progressbar.ProgressDialog2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdAdKey;
import com.dorvero.bkb.PojoClasses.PojoAdKey;
import com.dorvero.bkb.R;
import com.dorvero.bkb.ShowAdDefault_class;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddKeyClass extends AppCompatActivity {
    @BindView(R.id.btnConnect)
    Button btnConnect;
    @BindView(R.id.coordinateKey)
    CoordinatorLayout coordinateKey;
    @BindView(R.id.editKey)
    AppCompatEditText editKey;
    @BindView(R.id.imgBackKey)
    ImageView imgBackKey;
    @BindView(R.id.lngSetUPMSg)
    TextView lngSetUPMSg;
    @BindView(R.id.lngSetup)
    TextView lngSetup;
    @BindView(R.id.txtDevName)
    AppCompatEditText txtDevName;

    /**
     * Set to this in onCreate before any helper is built, and used as the Context for resources,
     * helpers and the next intent, including inside the network callbacks.
     */
    private Activity activity;
    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;
    private ProgressDialog2 progressDialog;
    private SnackbarHelper messageHelper;

    /**
     * Writes to the bound views, so it must run after ButterKnife.bind; onCreate calls it last.
     */
    private void setLocalizedTexts() {
        // edittext hint
        txtDevName.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_DEVICE_NAME), "ENTER_DEVICE_NAME"));
        editKey.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_KEY), "ENTER_KEY"));

        // common button text
        btnConnect.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONNECT), "CONNECT").toUpperCase());

        // static text
        lngSetup.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SET_UP_UR_DEVICE), "SET_UP_UR_DEVICE"));
        lngSetUPMSg.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SHOW_AD_BY_REGISTERINGDEVICE), "SHOW_AD_BY_REGISTERINGDEVICE"));
    }

    private void submitKey() {
        // The dialog is hidden in both success and failure, so it does not stay on screen after
        // the call ends.
        progressDialog.show(false);
        // In the declared order (deviceName, apiKey, deviceMac, deviceDescription, androidKey, otherInfo): the device
        // id goes as deviceMac and as androidKey, the one ShowAdDefault_class.checkAdKey sends.
        GlobleApplication.getAdNetService().addKeyDevice(txtDevName.getText().toString(), editKey.getText().toString(),
                deviceInfo.getDeviceId(), deviceInfo.getDeviceModel(), deviceInfo.getDeviceId(), deviceInfo.getOsVersion(), new Callback<PojoAdKey>() {
                    @Override
                    public void success(PojoAdKey pojoAdKey, Response response) {
                        progressDialog.hide();
                        // Only code 1001 counts as success; a reply with, say, code 1002 keeps the
                        // user here and shows the server's own message.
                        if (pojoAdKey.getCode() == 1001) {
                            PdAdKey pdAdKey = pojoAdKey.getData();
                            prefs.putString("devicetype", "DEVICE");
                            // The key stored is the one the server returns in data, not the text
                            // typed in editKey.
                            prefs.putString("adkey", pdAdKey.getApiKey());
                            Intent intent = new Intent(activity, ShowAdDefault_class.class);
                            startActivity(intent);
                            // Finishing removes this screen, so Back from the ad screen does not
                            // return to key entry.
                            finish();
                        } else {
                            messageHelper.showSnackbar(coordinateKey, pojoAdKey.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or parsing failures give one generic error text, whatever the
                        // cause.
                        messageHelper.showSnackbar(coordinateKey, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                        progressDialog.hide();
                    }
                });
    }

    @OnClick({R.id.btnConnect, R.id.imgBackKey})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnect:
                // The key field is checked first; if it fails, && skips the name check and the
                // fill-entries message is shown.
                if (CommonUtils.validateEditText(editKey) && CommonUtils.validateEditText(txtDevName)) {
                    submitKey();
                } else {
                    messageHelper.showSnackbar(coordinateKey, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_FILL_ENTRIES), "PLEASE_FILL_ENTRIES"));
                }
                break;
            case R.id.imgBackKey:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_key);
        ButterKnife.bind(this);
        // Assigned before the helpers below, which take it as their Context.
        activity = this;
        // initialize class
        prefs = new PreferenceStore(activity);
        deviceInfo = new DeviceInfo(activity);
        progressDialog = new ProgressDialog2(activity);
        messageHelper = new SnackbarHelper();

	/* key will be visible when !NULL */
        Intent intent = getIntent();
        // Null when the intent has no "key" extra, in which case the field starts empty.
        String key = intent.getStringExtra("key");
        editKey.setText(key);
        setLocalizedTexts();
    }
}
