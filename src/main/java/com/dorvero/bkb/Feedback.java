/*
 * Lets the user send a feedback message. onCreate sets the localized labels, prefills the e-mail
 * field, and wires a submit button that checks two fields before calling sendFeedback.
 * sendFeedback shows a progress dialog, posts the message through the API service with the stored
 * phone number and the device id, and reports the outcome in a snackbar. PreferenceStore and
 * DeviceInfo are both created in onCreate and used again when the request is sent. onResume and
 * onStop toggle the shared CommonUtils.initialized flag.
 */
package com.dorvero.bkb;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.DocData;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Feedback extends AppCompatActivity {
    private AppCompatButton submitButton;
    private AppCompatEditText emailField,messageField,nameField;
    private TextView titleLabel;
    private AppCompatTextView messageLabel;
    /**
     * A new dialog is created on each send and hidden in both callbacks.
     */
    private ProgressDialog2 loadingDialog;
    private PreferenceStore prefs;
    private DeviceInfo deviceInfo;
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        activity=this;
        emailField=(AppCompatEditText)findViewById(R.id.feedEmail);
        messageField=(AppCompatEditText)findViewById(R.id.feedbackText);
        submitButton=(AppCompatButton)findViewById(R.id.feedSumbit);
        messageLabel=(AppCompatTextView)findViewById(R.id.lngFedMsg);
        titleLabel=(TextView)findViewById(R.id.lngFeedback);
        nameField=(AppCompatEditText)findViewById(R.id.feedName);
        // Labels are set right after the views are found, because setLabels writes to those view
        // fields and would throw before they are assigned.
        setLabels();
        prefs=new PreferenceStore(this);
        deviceInfo=new DeviceInfo(this);
        String email=prefs.getString("userEmail");
        // "NA" is treated as the marker for no stored e-mail.
        if(email.equals("NA")){
            // Fall back to the e-mail known on the device
            email=deviceInfo.getAccountEmail();
            // If the device supplies no e-mail either, the field stays empty for the user to fill
            // in.
            if(email!=null&&!email.isEmpty()){
                emailField.setText(email);
            }
        }else{
            emailField.setText(email);
        }
        ImageView back=(ImageView)findViewById(R.id.backHome);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field containing only spaces counts as empty.
                String email=emailField.getText().toString().trim();
                String msg=messageField.getText().toString().trim();
                // The only e-mail check is that it is non-empty. The e-mail is checked before the
                // message, so with both fields empty the e-mail toast shows. The name field is
                // never read or sent.
                if(email.length()>0){
                    if(msg.length()>0){
                        sendFeedback(email,msg);
                    }else{
                        Toast.makeText(Feedback.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FEEDBACK_CANT_EMPTY),"FEEDBACK_CANT_EMPTY"),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Feedback.this,CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_VALID_EMAIL),"ENTER_VALID_EMAIL"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * This must run after onCreate, since it reads the prefs and deviceInfo fields set there.
     */
    private void sendFeedback(final String email,final String message){
        loadingDialog=new ProgressDialog2(this);
        loadingDialog.show(true);
        getAppInstance();
        DalsavexService dalsavexService=GlobleApplication.getApiService();
        // The request carries the stored "p_number", the device id, the trimmed e-mail and the
        // trimmed message.
        dalsavexService.sendFeedback(prefs.getString("p_number"),deviceInfo.getDeviceId(), email,message, new Callback<DocData>() {
            @Override
            public void success(DocData docData, Response response) {
                int code=docData.getCode();
                // Code 1001 thanks the user, 2003 opens the unverified dialog, and any other code
                // shows the network error.
                if(code==1001){
                    prefs.showSnackbar(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THANKS_FOR_VALUEABLEFEEDBACK),"THANKS_FOR_VALUEABLEFEEDBACK"),findViewById(android.R.id.content));
                }else if(code==2003){
                    loadingDialog.showUnverifiedDialog();
                }
                else{
                    prefs.showSnackbar(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR),"NETWORK_ERROR"),findViewById(android.R.id.content));
                }
                // The dialog is hidden after any code, including after the 2003 branch has opened
                // its own dialog.
                loadingDialog.hide();
            }
            @Override
            public void failure(RetrofitError error) {
                loadingDialog.hide();
                // The failure text is a fixed English string, not a resource lookup.
                prefs.showSnackbar("Network error.Try again",findViewById(android.R.id.content));
            }
        });
    }
    private void setLabels() {
        titleLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FEEDBACK),"FEEDBACK"));
        messageLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOUR_FFEDBACK_IMPORTANT_TO_US),"YOUR_FFEDBACK_IMPORTANT_TO_US"));
        submitButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUBMIT),"SUBMIT"));
        nameField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME),"NAME"));
        emailField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EMAIL),"EMAIL"));
        messageField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_WANT_TO_TELL_US),"YOU_WANT_TO_TELL_US"));

    }
    private GlobleApplication getAppInstance(){
        return (GlobleApplication)getApplication();
    }

    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
