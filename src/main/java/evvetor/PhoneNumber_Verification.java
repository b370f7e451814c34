/*
 * Collects a phone number for registration. The user picks a country, types a 10-character number,
 * may check a referral code and accepts a terms dialog, and the number is then sent to the remote
 * service. A server answer of 1001 moves on to Verification_Code. loadCountries, showCountryPicker
 * and verifyReferralCode fill shared fields (country id, expected length, referral code and its
 * validity), and registerPhoneNumber reads the referral ones. onCreate builds prefs,
 * progressHelper and errorDialog before any handler can run, because every network path uses them.
 * At start the overlay permission is requested, and a bubble is created once it is granted.
 */
package evvetor;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import app.core.AlertDialogHelper;
import app.core.PreferenceStore;

import adapters.CountryAdapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.HCountry;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.PojoClasses.MCountry;
import com.dorvero.bkb.R;
import com.dorvero.bkb.RegistrationIntentService;
import com.dorvero.bkb.TermCondition;

import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhoneNumber_Verification extends AppCompatActivity {
    private Activity activity;
    private AppCompatEditText phoneNumberField;
    private AppCompatButton verifyButton;
    private AppCompatImageView referImage;
    private AppCompatTextView referText;
    private RelativeLayout applyPanel;
    private AppCompatButton registerDeviceButton;
    private PreferenceStore prefs;
    private ProgressDialog2 progressHelper;
    /**
     * Set only by verifyReferralCode: true after the last server check answered 1001.
     * registerPhoneNumber sends it as "1" or "0".
     */
    private boolean referCodeValid=false;
    /**
     * Stays "NA" until a referral check gets any server answer. From then on it holds the last
     * checked code, valid or not, and updateTexts stops resetting the referral label.
     */
    private String referCode="NA";
    private AlertDialogHelper errorDialog;
    /**
     * Expected digit count copied from the chosen country. It is parsed with Integer.parseInt, so
     * non-numeric country data throws NumberFormatException at the point of selection.
     */
    private int mobileNumberLength=0;
    private AppCompatTextView countryCodeText;
    /**
     * Id of the chosen country, written together with the "ctrid" preference by the first load or
     * by a picker tap.
     */
    private String selectedCountryId="0";
    /**
     * Makes the first successful country load pick entry 0 without asking. It is cleared only on
     * that success, so each later load opens the picker instead.
     */
    private boolean firstCountryLoad=true;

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
    @BindView(R.id.lngRegisterHereFor)
    AppCompatTextView lngRegisterHereFor;
    @BindView(R.id.lngMobileNumID)
    AppCompatTextView lngMobileNumID;
    @BindView(R.id.lngCpyRight)
    AppCompatTextView lngCpyRight;

    /**
     * Sends the number with device details, the push id from prefs and the referral state. On 1001
     * it stores the registered flags and replaces this screen with Verification_Code. On 2001 it
     * toasts the server's own message. Any other code, or a transport failure, shows the network
     * error dialog.
     */
    private void registerPhoneNumber(final String phoneNumber){
        final PreferenceStore preferenceStore=new PreferenceStore(this);
        // Saved before the request, so the number stays stored even when registration fails.
        preferenceStore.putString("p_number",phoneNumber);

        getApp();
        final DalsavexService dalsavexService=GlobleApplication.getApiService();

        progressHelper.show(false);

        // For example, a code that came back invalid is still sent in referCode, but flagged "0".
        final String rf=referCodeValid?"1":"0";

        DeviceInfo deviceInfo=new DeviceInfo(PhoneNumber_Verification.this);

        dalsavexService.registerNumber(rf,phoneNumber,referCode,prefs.getString("gcm_id"),deviceInfo.getDeviceModel(),deviceInfo.getOsVersion(),deviceInfo.getDeviceId(),new Callback<HeaderData>() {
            @Override
            public void success(HeaderData headerData, Response response) {
                if(headerData.getCode()==1001){
                    prefs.putBoolean("e_number",true);
                    prefs.putString("p_number",phoneNumber);
                    prefs.putBoolean("deactivate_user",false);
                    Intent i=new Intent(PhoneNumber_Verification.this,Verification_Code.class);
                    startActivity(i);
                    PhoneNumber_Verification.this.finish();
                }else if(headerData.getCode()==2001){

                              Toast.makeText(PhoneNumber_Verification.this,""+headerData.getMessage(), Toast.LENGTH_SHORT).show();
                }
                else{
                    errorDialog.showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR),"NETWORK_ERROR"));
                }
                // Runs after every server answer, including after finish() on the 1001 path.
                progressHelper.hide();
            }

            @Override
            public void failure(RetrofitError error) {
                progressHelper.hide();
                errorDialog.showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR),"NETWORK_ERROR"));
            }
        });

    }

    /**
     * Lists the given countries. Tapping one copies its length, id, name and SMS code into fields,
     * preferences and the country label, then closes the dialog. The click position indexes the
     * same list given to the adapter, so the adapter must keep that order.
     */
    private void showCountryPicker(final List<MCountry> countries){
                //1、使用Dialog、设置style
                final AlertDialog.Builder builder = new AlertDialog.Builder(PhoneNumber_Verification.this, R.style.MyAlertDialogStyle);
                //2、设置布局
                View view =  LayoutInflater.from(PhoneNumber_Verification.this).inflate(R.layout.country_layout,null,false);
                builder.setView(view);
                builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_COUNTRY),"SELECT_COUNTRY"));
                final CountryAdapter adapter=new CountryAdapter(PhoneNumber_Verification.this,countries);
                final EditText searhText=(EditText) view.findViewById(R.id.country_code_picker_search);
                // With the search box gone, the list shows every country passed in, unfiltered.
                searhText.setVisibility(View.GONE);
                final ListView listView=(ListView)view.findViewById(R.id.country_code_picker_listview);
                listView.setAdapter(adapter);
                builder.setCancelable(true);
                // show() returns the dialog, which is kept so the item click can dismiss it.
                final AlertDialog dialog= builder.show();
                searhText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SEARCH),"SEARCH"));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MCountry country=countries.get(position);
                        mobileNumberLength=Integer.parseInt(country.getMobileNoLeangth());
                        // These are the same preference keys the first automatic load writes, so
                        // either path leaves the same stored selection.
                        prefs.putString("ctrid",country.getId());
                        prefs.putString("ctrname",country.getName());
                        selectedCountryId=country.getId();
                        countryCodeText.setText(country.getSmsCode());
                        dialog.dismiss();
                    }
                });

    }
    /**
     * Shows the ownership statement with the number split after five characters, so "9876543210"
     * becomes "98765-43210". substring(0, 5) needs at least five characters, which the
     * 10-character check in onCreate guarantees. Accept starts registration, and the terms link
     * opens TermCondition without closing this dialog.
     */
    private void showTermsDialog(final String phoneNumber){
        AlertDialog.Builder builder=new AlertDialog.Builder(PhoneNumber_Verification.this,R.style.MyAlertDialogStyle);
         builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TERMS_AND_CONDITIONS),"TERMS_AND_CONDITIONS"));
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.checkbox_term,null);
        builder.setView(view);
        final AppCompatTextView readText=(AppCompatTextView)view.findViewById(R.id.lngREad);
        final AppCompatTextView termsLink=(AppCompatTextView)view.findViewById(R.id.term_text);
        final AppCompatTextView termsDesc=(AppCompatTextView)view.findViewById(R.id.term_checkbox);
        termsDesc.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THIS_NUMBER),"THIS_NUMBER")+phoneNumber.substring(0, 5)+"-"+phoneNumber.substring(5, phoneNumber.length())+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BELONGS_TO_ME),"BELONGS_TO_ME")+"\n"+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.I_HERE_BY_AUTHORIZE_BKB),"I_HERE_BY_AUTHORIZE_BKB"));
        termsLink.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TERMS_AND_CONDITIONS),"TERMS_AND_CONDITIONS"));
        readText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_READ),"PLEASE_READ"));
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(PhoneNumber_Verification.this,TermCondition.class);
                startActivity(i);
            }
        });
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ACCEPT),"ACCEPT"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                registerPhoneNumber(phoneNumber);
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
                // Cancel only closes the dialog; nothing is sent and the typed number stays in the
                // field.
                phoneNumberField.setFocusable(true);
            }
        });
        builder.show();
    }
    /**
     * Checks a code with the server and updates the referral label and icon. Any server answer
     * stores the code in referCode, but only 1001 sets referCodeValid. A transport failure leaves
     * both unchanged and shows the network error.
     */
    private void verifyReferralCode(final String code){
        getApp();
        final DalsavexService dalsavexService=GlobleApplication.getApiService();
        progressHelper.show(false);
        dalsavexService.verifyReferlCode(code,new Callback<HeaderData>() {
            @Override
            public void success(HeaderData headerData, Response response) {
                // Stored before the result code is examined, so an invalid code also replaces
                // "NA".
                referCode=code;
                if(headerData.getCode()==1001){
                   referImage.setImageResource(R.drawable.ic_ok_code);
                   referText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.APPLIED),"APPLIED")+code+")");
                   com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Pulse)
                             .duration(1500L)
                             .playOn(referText);
                    referCodeValid=true;
                }
                else{
                    //code invalid
                    referImage.setImageResource(R.drawable.ic_profile_warning);
                    referText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVALID_CODE),"INVALID_CODE")+code+")");
                    com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Pulse)
                            .duration(1500L)
                            .playOn(referText);
                    referCodeValid=false;
                }
                progressHelper.hide();
            }

            @Override
            public void failure(RetrofitError error) {
                errorDialog.showMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR),"NETWORK_ERROR"));
                progressHelper.hide();
            }
        });
    }
    /**
     * Runs on every resume, so the labels re-read their string resources whenever the screen comes
     * back. The referral label keeps its checked-code text once a code has been checked.
     */
    private void updateTexts(){
        lngWelcomeBKB.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME_TO_BKBWIFI_WORLD),"WELCOME_TO_BKBWIFI_WORLD"));
        lngFollowSteps.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOLLOW_STEPS_TO_ACCESSWIFI),"FOLLOW_STEPS_TO_ACCESSWIFI"));
        lngRegister.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REGISTER),"REGISTER"));
        lngVerify.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VERIFY_SMALL),"VERIFY_SMALL"));
        lngConnect.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONNECT),"CONNECT"));
        lngRegisterHereFor.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REGISTER_HERE_FOR_FREE_INTERNET),"REGISTER_HERE_FOR_FREE_INTERNET"));
        lngMobileNumID.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MOBILENUMBER_IS_USERID),"MOBILENUMBER_IS_USERID"));
        if("NA".equals(referCode)) {
            referText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HAVE_ANY_REFERALCODE),"HAVE_ANY_REFERALCODE"));
        }
        verifyButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NEXT),"NEXT"));
        registerDeviceButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REGISTER_YOUR_DEVICE),"REGISTER_YOUR_DEVICE"));
        lngCpyRight.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COPYRIGHT_DORVERO),"COPYRIGHT_DORVERO"));
        verifyButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NEXT),"NEXT"));
        phoneNumberField.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MOBILE_NUMBER),"MOBILE_NUMBER"));
    }
    // Walks the SMS inbox without using any of its content.
    private  void readSmsInbox(){
        Uri uri = Uri.parse("content://sms/");
        ContentResolver cr = getContentResolver();
        // The query needs SMS read permission and can throw SecurityException, or return a null
        // cursor. Both reach the catch around the call in onCreate.
        Cursor c = cr.query(uri, null, null, null, null);
        try {
            while(c.moveToNext()){
                for(int i=0;i<c.getColumnCount();i++){

                }
            }
        } finally {
            // The finally block closes the cursor even when iteration throws.
            c.close();
        }
    }
    /**
     * The dialog is shown before its views are wired so the check listener can dismiss it. A code
     * shorter than five characters after trimming keeps the dialog open with a toast. For example,
     * "AB12" stays open, while "AB123" closes it and goes to the server.
     */
    private void showReferCodeDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(PhoneNumber_Verification.this,R.style.MyAlertDialogStyle);
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.dialog_refercode,null);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REFER_CODE),"REFER_CODE"));
        builder.setView(view);
        final AlertDialog dialog=builder.show();
        final AppCompatEditText codeEdit=(AppCompatEditText)view.findViewById(R.id.codeEdit);
        final AppCompatTextView checkButton=(AppCompatTextView)view.findViewById(R.id.checkCode);
        // Typed letters are upper-cased by the filter before the check reads them.
        codeEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        checkButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHECK),"CHECK"));
        codeEdit.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_CODE),"Enter_Code"));
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=codeEdit.getText().toString().trim();
                if(code.length()>=5){
                    dialog.dismiss();
                    verifyReferralCode(code);
                }
                else{
                    Toast.makeText(PhoneNumber_Verification.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_CHECK_REFER_CODE),"PLEASE_CHECK_REFER_CODE"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private GlobleApplication getApp(){
        return (GlobleApplication)getApplication();
    }
    /**
     * Fetches the country list. On 1001 the first successful call picks entry 0 silently, and
     * later calls (tapping the country code) open the picker. Other codes and failures only hide
     * the progress dialog, leaving the current selection as it was.
     */
    private void loadCountries(){
        progressHelper.show(true);
        getApp();
        DalsavexService dalsavexService=GlobleApplication.getApiService();
        dalsavexService.getCountry("",new Callback<HCountry>() {
            @Override
            public void success(HCountry country, Response response) {
                progressHelper.hide();
                if(country.getCode()==1001){
                   if(firstCountryLoad) {
                       // get(0) needs a non-empty list; an empty one throws here.
                       MCountry mcountry = country.getData().get(0);
                       selectedCountryId=mcountry.getId();
                       mobileNumberLength=Integer.parseInt(mcountry.getMobileNoLeangth());
                       prefs.putString("ctrid",mcountry.getId());
                       prefs.putString("ctrname",mcountry.getName());
                       countryCodeText.setText(mcountry.getSmsCode());
                       firstCountryLoad=false;
                   }else {
                       showCountryPicker(country.getData());
                   }
                }
            }

            @Override
            public void failure(RetrofitError error) {
               progressHelper.hide();
            }
        });
    }
    /**
     * Asks to enable the overlay. From API 23 the permission is granted on a settings screen,
     * opened with request code 2000 only when not yet allowed. Below 23 no settings screen is
     * opened: the bubble is created and the flag set straight away.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(PhoneNumber_Verification.this);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHECK_PERMISSION),"CHECK_PERMISSION"));
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.APP_NEEDS_PERMISSION_TOTURN_TIMER),"APP_NEEDS_PERMISSION_TOTURN_TIMER"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TURN_ON),"TURN_ON"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (Build.VERSION.SDK_INT > 22) {
                    // If the overlay is already allowed on 23+, this tap only closes the dialog
                    // and the flag is left as it was.
                    if (!Settings.canDrawOverlays(PhoneNumber_Verification.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + PhoneNumber_Verification.this.getPackageName()));
                        startActivityForResult(intent, 2000);
                    }
                }
                else {
                    GlobleApplication app = (GlobleApplication)getApplication();
                    app.createBubble();
                    prefs.putBoolean("bpermision",true);
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay settings screen uses 2000, and it is started only on API 23+, so
        // canDrawOverlays exists here. The result code is not used; the permission is read again
        // directly.
        if (requestCode == 2000) {
            if (Settings.canDrawOverlays(PhoneNumber_Verification.this)) {
                GlobleApplication app = (GlobleApplication)getApplication();
                app.createBubble();
                prefs.putBoolean("bpermision",true);
            }
            else{
                prefs.putBoolean("bpermision",false);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, RegistrationIntentService.class));
        setContentView(R.layout.verification_num);
        // Binding must follow setContentView so the @BindView ids are present in the inflated
        // layout.
        ButterKnife.bind(this);
        activity=this;
        prefs=new PreferenceStore(this);
        progressHelper=new ProgressDialog2(this);
        errorDialog=new AlertDialogHelper(this);
        // Runs before countryCodeText is assigned below. Retrofit delivers the callback on the
        // main thread, so it cannot run until onCreate returns and the field is set.
        loadCountries();
        showPermissionDialog();
        // Any exception from the inbox walk is swallowed so setup continues to wire the views.
        try {
            readSmsInbox();
        }catch (Exception e){}
        phoneNumberField=(AppCompatEditText) findViewById(R.id.phone_number);
        verifyButton=(AppCompatButton)findViewById(R.id.verify_phoneNumber);
        applyPanel=(RelativeLayout) findViewById(R.id.apply_panel);
        countryCodeText=(AppCompatTextView) findViewById(R.id.country_code);
        referImage=(AppCompatImageView)findViewById(R.id.imageRefr);
        referText=(AppCompatTextView)findViewById(R.id.referText);
        registerDeviceButton=(AppCompatButton) findViewById(R.id.txtRegDevice);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber=phoneNumberField.getText().toString().trim();
                // Only exactly 10 characters after trimming pass. trim removes outer spaces only,
                // so "98765 43210" is 11 long and fails.
                if(phoneNumber.length()!=10){
                    com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Pulse)
                            .duration(500L).playOn(findViewById(R.id.phone_number));
                    phoneNumberField.setError(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHECK_PHONENUMBER),"CHECK_PHONENUMBER"));
                }else{
                    showTermsDialog(phoneNumber);
                }

            }
        });
        applyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferCodeDialog();
            }
        });
        // Tapping the country code reloads the list and normally opens the picker. If the first
        // load never succeeded, this tap picks entry 0 instead.
        countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCountries();
            }
        });
        registerDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(PhoneNumber_Verification.this,AddKeyClass.class);
                startActivity(i);
                // finish() removes this screen so going back from AddKeyClass does not return
                // here.
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For code 200, an empty result array (request cancelled) counts as denied and shows the
        // toast. Other codes go to the superclass.
        switch (requestCode) {
            case 200:{
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SMS_READ_DENIED),"SMS_READ_DENIED"), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateTexts uses the views assigned in onCreate, which always runs before the first
        // onResume.
        updateTexts();
    }
}
