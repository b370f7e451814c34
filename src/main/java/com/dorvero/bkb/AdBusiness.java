/*
 * Screen for adding a business listing, or for viewing, editing and renewing an existing one,
 * chosen by intent extras read in onCreate. Picker fields (type, category, state, city, zone,
 * times, closing days) are filled from server lists or local dialogs, and the ids picked are
 * stored in fields that the later submit calls read. The main button routes by business status:
 * REQUEST sends an edit straight away, while ACTIVE, INACTIVE and new entries go through a voucher
 * dialog whose code is verified before renewBusiness or submitBusiness runs. Photos come from the
 * camera or gallery, pass through a 3:2 cropper in onActivityResult, and are uploaded against the
 * businessId set during prefill. The location is read from preference keys in onResume.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DateHelper;
import Utils.PermissionHelper;
import Utils.SnackbarHelper;

import Progressbar.ProgressDialog2;

import app.core.PreferenceStore;

import adapters.BusinessTypeAdapter;
import adapters.CategoryAdapter;
import adapters.CityAdapter;
import adapters.StateAdapter;
import adapters.ZoneAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PdBusinessType;
import com.dorvero.bkb.PojoClasses.PdGetBusiness;
import com.dorvero.bkb.PojoClasses.PdZone;
import com.dorvero.bkb.PojoClasses.PdbusinessCatgry;
import com.dorvero.bkb.PojoClasses.Pdcity;
import com.dorvero.bkb.PojoClasses.PdfreeVoucher;
import com.dorvero.bkb.PojoClasses.Pdstate;
import com.dorvero.bkb.PojoClasses.PhAdbusiness;
import com.dorvero.bkb.PojoClasses.PhBusinessType;
import com.dorvero.bkb.PojoClasses.PhZone;
import com.dorvero.bkb.PojoClasses.PhbusinesCatgry;
import com.dorvero.bkb.PojoClasses.Phcity;
import com.dorvero.bkb.PojoClasses.PhfreeVoucher;
import com.dorvero.bkb.PojoClasses.Phstate;
import com.dorvero.bkb.PojoClasses.PojoEditBusiness;
import com.dorvero.bkb.PojoClasses.PojoImgBusiness;
import com.dorvero.bkb.PojoClasses.PojoRenewal;
import com.dorvero.bkb.PojoClasses.VerifyVoucher;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import evvetor.StartSession;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Activity with two modes: when the "adapterb" extra is true the form starts empty for a new
 * business, otherwise it is prefilled from a PdGetBusiness parcelable and the status decides which
 * actions are open. Server calls report success with code 1001, and every callback returns on the
 * main thread, so views can be updated directly.
 */
public class AdBusiness extends AppCompatActivity {
    /**
     * Every view field below is filled by ButterKnife.bind in onCreate, so none of them can be
     * used before that call.
     */
    @BindView(R.id.nameadBusiness)
    AppCompatEditText nameadBusiness;
    @BindView(R.id.adressAdBusness)
    AppCompatTextView adressAdBusness;
    @BindView(R.id.descriptionBusiness)
    AppCompatEditText descriptionBusiness;
    @BindView(R.id.uploadImg)
    ImageView uploadImg;
    @BindView(R.id.backHome)
    ImageView backHome;
    @BindView(R.id.editBusiness)
    ImageView editBusiness;
    @BindView(R.id.btnADD)
    AppCompatButton btnADD;
    @BindView(R.id.typeAdbusiness)
    AppCompatTextView typeAdbusiness;
    @BindView(R.id.openingTimeAdBusness)
    AppCompatTextView openingTimeAdBusness;
    @BindView(R.id.closingTimeAdBusness)
    AppCompatTextView closingTimeAdBusness;
    @BindView(R.id.closingDayAdbusinss)
    AppCompatTextView closingDayAdbusinss;
    @BindView(R.id.stateAdBusness)
    AppCompatTextView stateAdBusness;
    @BindView(R.id.cityAdBusiness)
    AppCompatTextView cityAdBusiness;
    @BindView(R.id.zoneAdbusiness)
    AppCompatTextView zoneAdbusiness;
    @BindView(R.id.categoryAdBusiness)
    AppCompatTextView categoryAdBusiness;
    @BindView(R.id.txtEditBus)
    AppCompatTextView txtEditBus;
    @BindView(R.id.coordinateAdBusiness)
    CoordinatorLayout coordinateAdBusiness;
    @BindView(R.id.imgBusiness)
    ImageView imgBusiness;
    @BindView(R.id.layoutimg)
    RelativeLayout layoutimg;
    @BindView(R.id.txtAboutBusiness)
    TextView txtAboutBusiness;
    @BindView(R.id.txtAddress)
    TextView txtAddress;
    @BindView(R.id.txtBusName)
    TextView txtBusName;
    @BindView(R.id.txtBusinessType)
    TextView txtBusinessType;
    @BindView(R.id.txtBusCategory)
    TextView txtBusCategory;
    @BindView(R.id.txtBustimings)
    TextView txtBustimings;
    @BindView(R.id.txtOpeningTime)
    TextView txtOpeningTime;
    @BindView(R.id.txtClosingTime)
    TextView txtClosingTime;
    @BindView(R.id.txtClosingDays)
    TextView txtClosingDays;
    @BindView(R.id.txtBusServices)
    TextView txtBusServices;
    @BindView(R.id.txtSErvicesYouOffer)
    TextView txtSErvicesYouOffer;
    @BindView(R.id.txtBusinessLocation)
    TextView txtBusinessLocation;
    @BindView(R.id.txtState)
    TextView txtState;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.txtZone)
    TextView txtZone;
    /**
     * Upload target written in onActivityResult just before uploadImage runs; buildImageRequest
     * reads this field when it builds the multipart body.
     */
    File imageFile;
    /**
     * Holds the cropped image after scaling, so the upload success callback can show the same
     * bitmap that was sent.
     */
    Bitmap bitmap;
    /**
     * Localized text of the option last picked in the photo dialog, kept so
     * onRequestPermissionsResult can resume the right action after a request with code 123.
     */
    private String photoSource;
    private Activity activity;
    private PreferenceStore session;
    /**
     * Shown without cancel by each load method before its network call and hidden in both
     * callbacks, so the screen is blocked while a list is loading.
     */
    private ProgressDialog2 progressDialog;
    private SnackbarHelper messenger;
    /**
     * Created once in onCreate; its initiateScan() call is made from the coupon dialog, and results
     * with request code 49374 are handed to IntentIntegrator.parseActivityResult in
     * onActivityResult.
     */
    private IntentIntegrator barcodeScanner;
    /**
     * Id of the business being shown, taken from the parcelable in onCreate and sent by
     * updateBusiness, renewBusiness and the image upload; it stays null in adapter mode.
     */
    private String businessId;
    /**
     * Set only when a type is picked in showBusinessTypes, and passed by loadCategories as the
     * filter for the category list.
     */
    private String businessTypeId;
    private String categoryId;
    private String countryId;
    private String stateId;
    private String cityId;
    private String zoneId;
    /**
     * Raw "lat,lng" string read from the "alertlatlng" preference on every resume; updateBusiness
     * and submitBusiness split it just before sending.
     */
    private String latLng;
    /**
     * Latitude and longitude are filled only when latLng splits into at least two parts, otherwise
     * they keep their earlier value.
     */
    private String latitude;
    private String longitude;
    /**
     * Business passed in through the "MyPojo" extra; null in adapter mode, which onClick checks
     * before it reads the status.
     */
    private PdGetBusiness business;
    /**
     * Comma-separated opening and closing times from the server, split in onCreate to fill the two
     * time fields.
     */
    private String workingHours;
    /**
     * True for the add-new-business flow; it picks submitBusiness over renewBusiness once a
     * voucher is accepted, and makes Back ask for confirmation.
     */
    private boolean isAdapterMode;
    /**
     * From the "business" extra; enables the photo button, and when false lets onResume overwrite
     * the address with the stored one.
     */
    private boolean isBusiness;
    /**
     * From the "edit" extra; decides in onCreate whether the form fields start editable.
     */
    private boolean isEdit;

    /**
     * Single click handler bound by ButterKnife to every interactive view; picker fields open
     * their dialogs or lists, and btnADD runs the submit routing below.
     */
    @OnClick({R.id.typeAdbusiness, R.id.categoryAdBusiness, R.id.openingTimeAdBusness,
            R.id.closingTimeAdBusness, R.id.adressAdBusness, R.id.stateAdBusness,
            R.id.cityAdBusiness, R.id.zoneAdbusiness, R.id.uploadImg, R.id.closingDayAdbusinss, R.id.editBusiness, R.id.btnADD
            ,R.id.backHome})
    public void onClick(View v) {
        switch (v.getId()) {
            // Turns a read-only REQUEST business into an editable form: the hidden main button
            // reappears as SAVE, and its next press takes the REQUEST branch to updateBusiness.
            case R.id.editBusiness:
                btnADD.setVisibility(View.VISIBLE);
                btnADD.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SAVE),"SAVE"));
                setFieldsEnabled(true);
                break;
            case R.id.backHome:
                finish();
                break;
            case R.id.zoneAdbusiness:
                loadZones();
                break;
            case R.id.cityAdBusiness:
                loadCities();
                break;
            case R.id.stateAdBusness:
                loadStates();
                break;
            case R.id.typeAdbusiness:
                loadBusinessTypes();
                break;
            case R.id.categoryAdBusiness:
                loadCategories();
                break;
            case R.id.openingTimeAdBusness:
                showTimePicker(false);
                break;
            case R.id.closingTimeAdBusness:
                showTimePicker(true);
                break;
            case R.id.closingDayAdbusinss:
                showClosingDaysDialog();
                break;
            case R.id.adressAdBusness:
                // Opens the address screen without waiting for a result; the chosen address is
                // read back from preferences in onResume.
                startActivity(new Intent(this, GetAddress.class));
                break;
            case R.id.uploadImg:
                // Photo upload needs an existing businessId, so it is only offered when the
                // "business" extra was true; otherwise a hint is shown.
                if (isBusiness)
                    showPhotoOptions(1);
                else
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_ADD_BUSINESS), "PLEASE_ADD_BUSINESS"));
                break;
            case R.id.btnADD:
                // Status decides the action: REQUEST (any case) saves edits directly; ACTIVE or
                // INACTIVE (exact case) asks for a voucher to renew; with no business, a new entry
                // is validated first.
                if (CommonUtils.isNotNull(business) && business.getStatus().equalsIgnoreCase("REQUEST")) {
                    updateBusiness();
                } else if (((CommonUtils.isNotNull(business) && business.getStatus().equals("ACTIVE")) || (CommonUtils.isNotNull(business) && business.getStatus().equals("INACTIVE")))) {
                    showCouponDialog();
                } else {
                    // Every one of the eleven form fields must pass its CommonUtils check; the
                    // first failure stops the rest through short-circuit evaluation and a single
                    // snackbar is shown.
                    if(!CommonUtils.validateEditText(nameadBusiness)
                            || !CommonUtils.validateTextView(adressAdBusness)
                            || !CommonUtils.validateEditText(descriptionBusiness)
                            || !CommonUtils.validateTextView(closingDayAdbusinss)
                            || !CommonUtils.validateTextView(stateAdBusness)
                            || !CommonUtils.validateTextView(cityAdBusiness)
                            || !CommonUtils.validateTextView(zoneAdbusiness)
                            || !CommonUtils.validateTextView(categoryAdBusiness)
                            || !CommonUtils.validateTextView(typeAdbusiness)
                            || !CommonUtils.validateTextView(openingTimeAdBusness)
                        || !CommonUtils.validateTextView(closingTimeAdBusness)) {
                        messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_FILL_ENTRIES),"PLEASE_FILL_ENTRIES"));
                    } else {
                        // Account checks run after validation: an empty stored user name blocks
                        // the add, and an empty email is accepted only when "isemailveri" is "1";
                        // otherwise the login prompt opens instead of the voucher dialog.
                        if(session.getString("userName").equalsIgnoreCase("")){
                            messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_ADD_USERNAME),"PLEASE_ADD_USERNAME"));
                        }else if(session.getString("userEmail").equalsIgnoreCase("")&&!session.getString("isemailveri").equalsIgnoreCase("1"))
                        showLoginRequiredDialog();
                       else{
                            showCouponDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Toggles every editable form field together; the photo button and the main button are handled
     * separately by their callers.
     */
    private void setFieldsEnabled(boolean b) {
        nameadBusiness.setEnabled(b);
        typeAdbusiness.setEnabled(b);
        categoryAdBusiness.setEnabled(b);
        closingDayAdbusinss.setEnabled(b);
        adressAdBusness.setEnabled(b);
        descriptionBusiness.setEnabled(b);
        stateAdBusness.setEnabled(b);
        cityAdBusiness.setEnabled(b);
        zoneAdbusiness.setEnabled(b);
        openingTimeAdBusness.setEnabled(b);
        closingTimeAdBusness.setEnabled(b);
    }

    /**
     * OK sends the user to the StartSession screen to complete the account, Cancel only closes;
     * neither path submits the business.
     */
    private void showLoginRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_ADD_EMAIL),"PLEASE_ADD_EMAIL"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK),"OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AdBusiness.this, StartSession.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the closing-day picker from a custom layout; the result is written into
     * closingDayAdbusinss as a comma-separated list of localized day names.
     */
    private void showClosingDaysDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.closingdydialog, null);
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setView(view);

        final CheckBox sunday = (CheckBox) view.findViewById(R.id.sunday);
        final CheckBox monday = (CheckBox) view.findViewById(R.id.monday);
        final CheckBox tuesday = (CheckBox) view.findViewById(R.id.tuesday);
        final CheckBox wednesday = (CheckBox) view.findViewById(R.id.wednesday);
        final CheckBox thursday = (CheckBox) view.findViewById(R.id.thursday);
        final CheckBox friday = (CheckBox) view.findViewById(R.id.friday);
        final CheckBox saturday = (CheckBox) view.findViewById(R.id.saturday);
        final AppCompatTextView txtClosedday= (AppCompatTextView)view.findViewById(R.id.lngClosedd);
        txtClosedday.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED_ON),"CLOSED_ON"));


        // Checkbox labels are set here rather than in the layout, and Tuesday and Thursday share
        // the letter "T", so only their position tells them apart.
        sunday.setText("U");

       monday.setText("M");
        tuesday.setText("T");

        wednesday.setText("W");

        thursday.setText("T");

        friday.setText("F");

        saturday.setText("S");


        b.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK),"OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Days are appended in Monday-to-Sunday order no matter which order they were
                // ticked in, each followed by a comma.
                StringBuffer sb = new StringBuffer();
                if (monday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MONDAY),"MONDAY")+"" + ",");
                }
                if (tuesday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TUESDAY),"TUESDAY")+"" + ",");
                }
                if (wednesday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WEDNESDAY),"WEDNESDAY")+"" + ",");
                }
                if (thursday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THURSDAY),"THURSDAY")+"" + ",");
                }

                if (friday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FRIDAY),"FRIDAY")+"" + ",");
                }


                if (saturday.isChecked()) {
                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SATURDAY),"SATURDAY")+"" + ",");
                }


                if (sunday.isChecked()) {

                    sb.append(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUNDAY),"SUNDAY")+"" + ",");

                }

                // Drops the trailing comma: ticking Friday and Monday gives "MONDAY,FRIDAY," and
                // then "MONDAY,FRIDAY"; with nothing ticked the field shows ALL_DAY_OPEN instead.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    closingDayAdbusinss.setText(sb);
                } else
                    closingDayAdbusinss.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL_DAY_OPEN),"ALL_DAY_OPEN"));
                dialog.cancel();
            }
        });
        // Cancelling does not keep the previous value; it resets the field to ALL_DAY_OPEN.
        b.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closingDayAdbusinss.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL_DAY_OPEN),"ALL_DAY_OPEN"));
                dialog.cancel();

            }
        });
        b.show();

    }

    /**
     * Fills static labels and hints from string resources; getStringOrDefault gets the key name as
     * a fallback text. Runs in onCreate before the prefill, which may later replace the main
     * button text.
     */
    private void setLocalizedLabels() {
            txtAboutBusiness.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ABOUT_BUSINESS),"ABOUT_BUSINESS"));
        txtAddress.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS),"ADDRESS"));
        btnADD.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD),"ADD"));
        txtEditBus.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EDIT_BUSINESS),"EDIT_BUSINESS"));
        txtBusName.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_NAME),"BUSINESS_NAME"));
        txtBusinessType.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_TYPE),"BUSINESS_TYPE"));
        txtBusCategory.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_CATEGORY),"BUSINESS_CATEGORY"));
        txtBustimings.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_TIMINGS),"BUSINESS_TIMINGS"));
        txtOpeningTime.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OPENING_TIME),"OPENING_TIME"));
        txtClosingTime.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSING_TIME),"CLOSING_TIME"));
        txtClosingDays.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSING_DAYS),"CLOSING_DAYS"));
        txtBusServices.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_SERVICES),"BUSINESS_SERVICES"));
        txtSErvicesYouOffer.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES_YOU_OFFER),"SERVICES_YOU_OFFER"));
        txtBusinessLocation.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_LOCATION),"BUSINESS_LOCATION"));
        txtState.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE),"STATE"));
        txtCity.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY),"CITY"));
        txtZone.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ZONE),"ZONE"));
        closingTimeAdBusness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSING_TIME),"CLOSING_TIME"));
        closingDayAdbusinss.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSING_DAYS),"CLOSING_DAYS"));
        descriptionBusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES_YOU_OFFER),"SERVICES_YOU_OFFER"));
        stateAdBusness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_STATE),"SELECT_STATE"));
        cityAdBusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_CITY),"SELECT_CITY"));
        zoneAdbusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_ZONE),"SELECT_ZONE"));
        adressAdBusness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLICK_TO_ADD_LOCATION),"CLICK_TO_ADD_LOCATION"));
        nameadBusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_NAME),"BUSINESS_NAME"));
        typeAdbusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_BUSINESS_TYPE),"SELECT_BUSINESS_TYPE"));
        categoryAdBusiness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_BUSINESS_CATEGORY),"SELECT_BUSINESS_CATEGORY"));
        openingTimeAdBusness.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OPENING_TIME),"OPENING_TIME"));
    }

    /**
     * Offers camera, gallery or cancel. requestCode is only passed on to the camera intent; the
     * gallery intent always comes back under 111.
     */
    private void showPhotoOptions(final int requestCode) {
        final CharSequence[] options = {CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TAKE_PHOTO),"TAKE_PHOTO"),
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHOOSE_FROM_LIBRARY),"CHOOSE_FROM_LIBRARY"),
                CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL")};

        AlertDialog.Builder builder = new AlertDialog.Builder(AdBusiness.this);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD_PHOTO),"ADD_PHOTO"));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The storage check runs before the choice is acted on; when it returns false
                // nothing starts here, and photoSource keeps the choice for the permission
                // callback.
                boolean result = PermissionHelper.checkStoragePermission(AdBusiness.this);

                // Options are matched by their localized text, the same text that was put in the
                // options array, so the two lookups must use the same resource keys.
                if (options[item].equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TAKE_PHOTO),"TAKE_PHOTO"))) {
                    photoSource = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TAKE_PHOTO),"TAKE_PHOTO");

                    if (result)
                        launchCamera(requestCode);

                } else if (options[item].equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHOOSE_FROM_LIBRARY),"CHOOSE_FROM_LIBRARY"))) {
                    photoSource = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHOOSE_FROM_LIBRARY),"CHOOSE_FROM_LIBRARY");
                    if (result)
                        pickFromGallery(requestCode);

                } else if (options[item].equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the camera and returns the photo to onActivityResult under requestCode. If camera
     * permission is denied the method asks for it with code 700 and returns; the permission
     * callback then calls it again.
     */
    private void launchCamera(int requestCode) {
        Intent intent;
        // The runtime camera check and the fixed output file are used on API 19 and above; older
        // versions get a plain capture intent whose result arrives in the returned data.
        if (Build.VERSION.SDK_INT >= 19) {
            int result = ContextCompat.checkSelfPermission(AdBusiness.this, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(AdBusiness.this, new String[]{Manifest.permission.CAMERA}, 700);
                return;
            }
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes a full-size image to this fixed file; the case for request code 1
            // falls back to reading photo.jpg when no data Uri comes back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///sdcard/photo.jpg"));
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the image picker; the result is handled in the 111 case of onActivityResult, which
     * passes it to the cropper.
     */
    private void pickFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(intent, 111);
    }

    /**
     * Multipart upload body with three parts: the stored user email, businessId and the image
     * file, which comes from the imageFile field.
     */
    private MultipartTypedOutput buildImageRequest(File file) {
        String email = session.getString("userEmail");

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("email", new TypedString(email));
        multipartTypedOutput.addPart("businessID", new TypedString(businessId));
        multipartTypedOutput.addPart("image", createTypedFile(imageFile));

        return multipartTypedOutput;
    }

    private TypedFile createTypedFile(File file) {
        String mimeType = "image/*";

        TypedFile typedFile = new TypedFile(mimeType, file);
        return typedFile;
    }

    /**
     * Handles the scanner, the cropper, the gallery (111) and the camera (1). Gallery and camera
     * results both go into the cropper, whose own result then saves, scales and uploads the image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only RESULT_OK results are handled; a cancelled scan, pick, photo or crop is ignored
        // without a message.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // A QR scan started from the voucher dialog; the scanned text is taken as a link
                // whose last path segment is the voucher code.
                case IntentIntegrator.REQUEST_CODE:

                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, result);
                    if (scanResult != null) {
                        if (scanResult.getContents() != null) {
                            String link = scanResult.getContents();
                            // Keeps the text after the last '/': "a/b/XYZ9" gives "XYZ9"; text
                            // with no slash gives lastIndexOf -1, so the whole string is used.
                            String couponCode = link.substring(link.lastIndexOf('/') + 1);
                            redeemCoupon(couponCode);

                        } else {
                            showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.RESULT_NOT_FOUND),"RESULT_NOT_FOUND"));
                        }
                    } else
                        super.onActivityResult(requestCode, resultCode, result);
                    break;
                // Cropped image: it is decoded, saved once, scaled, shown, written to the BKB
                // folder and uploaded, in that order; any exception along the way ends in one
                // ERROR snackbar.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult croppedResult = CropImage.getActivityResult(result);

                    if (resultCode == RESULT_OK) {
                        Uri uri = croppedResult.getUri();

                        try {
                            // Reads the cropped file back from the Uri the cropper returned as a
                            // full-size bitmap.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            // Saves a separate JPEG (quality 60) copy of the full-size bitmap to
                            // the external storage root before any scaling.
                            saveBitmap(bitmap);

                            // Scales so the longer side is 700 px; the field now holds the scaled
                            // bitmap, which the upload success callback shows again.
                            bitmap = scaleBitmap(bitmap, 700);
                            imgBusiness.setImageBitmap(bitmap);

                            String storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "BKB";
                            File dirPath = new File(storage);

                            if (!dirPath.exists()) {
                                dirPath.mkdirs();
                            }
                            // A timestamped name keeps each upload file distinct; the bitmap is
                            // written as JPEG at quality 30 before the stream is flushed and
                            // closed, so the file is complete when uploadImage reads it.
                            imageFile = new File(dirPath, System.currentTimeMillis() + ".png");
                            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            uploadImage(imageFile);
                        } catch (Exception e) {
                            messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                        }


                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = croppedResult.getError();
                    }

                    break;
                // Gallery result: the picked Uri opens the cropper with guidelines and a fixed 3:2
                // frame, whose result returns to the crop case above.
                case 111:

                    Uri selectedImageUri = CropImage.getPickImageResultUri(AdBusiness.this, result);
                    CropImage.activity(selectedImageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3, 2).start(AdBusiness.this);
                    break;
                // Camera result: when a Uri comes back it is cropped directly, otherwise the fixed
                // photo.jpg on external storage is used.
                case 1:
                    Uri imageUri = null;

                    // With EXTRA_OUTPUT set, camera apps may return null data, so the fallback
                    // reads the file the camera was told to write; failures here are dropped
                    // silently.
                    if (result == null || result.getData() == null) {
                        final File file = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");
                        try {
                            imageUri = Uri.fromFile(file);

                            CropImage.activity(
                                    imageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3,
                                    2).start(AdBusiness.this);
                        } catch (Exception e) {

                        }

                    } else {
                        imageUri = result.getData();

                        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3,
                                2).start(AdBusiness.this);
                    }

                    break;

            }
    }
    /**
     * Sets up helpers and the scanner, applies labels, then for non-adapter mode prefills the form
     * from the passed business and sets button states by status. The fixed state and city are
     * applied last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adbus_new);
        ButterKnife.bind(this);

        activity = this;
        session = new PreferenceStore(activity);
        progressDialog = new ProgressDialog2(activity);
        messenger = new SnackbarHelper();
        barcodeScanner = new IntentIntegrator(AdBusiness.this);
        // Called once with false on the object created above, before any dialog can call initiateScan().
        barcodeScanner.setOrientationLocked(false);
        nameadBusiness.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        descriptionBusiness.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Labels first, so the prefill below can turn btnADD into RENEW.
        setLocalizedLabels();
        // The "adapterb" extra selects new-business mode; only when it is false does the prefill
        // below run.
        isAdapterMode = getIntent().getBooleanExtra("adapterb", false);
        if (!isAdapterMode) {
            Intent intent = getIntent();
            if (intent != null) {
                 // Expects a PdGetBusiness under "MyPojo"; its display fields fill the form and
                 // its ids fill the id fields that later calls send.
                 business = intent.getParcelableExtra("MyPojo");
                nameadBusiness.setText(business.getName());
                typeAdbusiness.setText(business.getBusinessTypeName());
                categoryAdBusiness.setText(business.getCategoryName());
                workingHours = business.getWorkingHours();
                closingDayAdbusinss.setText(business.getClosingOn());
                adressAdBusness.setEnabled(true);
                adressAdBusness.setSelected(true);
                adressAdBusness.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                adressAdBusness.setText(business.getAddress());
                descriptionBusiness.setText(business.getDescription());
                stateAdBusness.setText(business.getStateName());
                cityAdBusiness.setText(business.getCityName());
                zoneAdbusiness.setText(business.getZoneName());

                businessId = business.getBusinessID();
                cityId = business.getCityID();
                stateId = business.getStateID();
                countryId = business.getCountryID();
                categoryId = business.getCategoryID();
                zoneId = business.getZoneID();
                // Both flags default to false when the extras are missing, which leaves the fields
                // read-only and the photo button showing a hint.
                isBusiness = intent.getBooleanExtra("business", false);
                isEdit = intent.getBooleanExtra("edit", false);
                // Needs at least two comma parts: "09:00,20:00" passes "09:00:00" and "20:00:00"
                // to DateHelper.formatTimeOnly; a single value leaves both time fields empty.
                if (!(workingHours == null)) {
                    String arr[] = workingHours.split(",");
                    if (arr.length > 1) {
                        openingTimeAdBusness.setText(DateHelper.formatTimeOnly(arr[0] + ":00"));
                        closingTimeAdBusness.setText(DateHelper.formatTimeOnly(arr[1] + ":00"));
                    }
                }

                // Loads the stored image URL with a placeholder; a new crop replaces it only after
                // upload.
                Glide.with(this).load(business.getImageURL()).placeholder(R.drawable.deatils).crossFade().into(imgBusiness);
                // Field editability follows the "edit" extra until the edit icon is tapped.
                setFieldsEnabled(isEdit);
                // REQUEST status shows the edit icon and hides the main button until editing
                // starts; if the image URL is empty the user is also prompted to add a photo.
                if (business.getStatus().equals("REQUEST")) {
                    editBusiness.setVisibility(View.VISIBLE);
                    txtEditBus.setVisibility(View.VISIBLE);
                    btnADD.setVisibility(View.GONE);
                    if (business.getImageURL().equalsIgnoreCase("")) {
                        showAddImageDialog();
                    }
                } else {
                    // Any other status locks the photo button and turns the main button into a
                    // blue RENEW, whose press opens the voucher dialog.
                    uploadImg.setEnabled(false);


                    btnADD.setVisibility(View.VISIBLE);
                    btnADD.setBackgroundColor(getResources().getColor(R.color.blue));
                    btnADD.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.RENEW),"RENEW"));

                }
            }
        }
        // Keeps the keyboard closed when the screen opens, even though the name field could take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs after any prefill, so at creation state and city always show the CHANDIGARGH label
        // with ids "6" and "594"; a later pick in showStates or showCities replaces them.
        stateAdBusness.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHANDIGARGH),"CHANDIGARGH"));
        stateId="6";
        cityAdBusiness.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHANDIGARGH),"CHANDIGARGH"));
        cityId="594";

    }
    /**
     * Resumes the action that was waiting on a permission; a denied or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 123 replays the photo choice saved in photoSource: the camera restarts with
            // request code 1, the gallery with 111.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoSource.equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TAKE_PHOTO),"TAKE_PHOTO")))
                        launchCamera(1);
                    else if (photoSource.equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHOOSE_FROM_LIBRARY),"CHOOSE_FROM_LIBRARY")))
                        pickFromGallery(111);
                }

                break;
            // Code 700 comes from launchCamera's camera permission request; once granted the
            // camera starts with request code 1.
            case 700:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera(1);
                }
                break;
        }
    }

    /**
     * Writes a JPEG copy at quality 60 to a timestamped file in the external storage root; I/O
     * errors are printed and ignored, and the stream is closed in finally when it was opened.
     */
    private void saveBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxWidth, scaling up or down as needed,
     * with filtering on.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {

        float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
        int width = maxWidth;
        int height = maxWidth;

        // Landscape fixes the width: 1400x700 gives ratio 2.0 and 700x350. Portrait or square
        // fixes the height: 600x900 gives ratio 0.667 and 466x700 after truncation.
        if (ratio > 1) {
            width = maxWidth;
            height = (int) (width / ratio);
        } else {
            height = maxWidth;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Sets CommonUtils.initialized while the screen is in front and reloads the location on each
     * resume, so values saved while the address screen was open are picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.initialized = true;
        latLng = session.getString("alertlatlng");
        // The stored address replaces the field whenever isBusiness is false, including in adapter
        // mode, where it is the only way the address gets filled.
        if (!isBusiness) {
            adressAdBusness.setSelected(true);
            adressAdBusness.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            adressAdBusness.setText(session.getString("alertaddress"));
        }
    }

    /**
     * Clears the flag set in onResume before the superclass stop.
     */
    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }

    /**
     * Only tells the user there is no image yet; both buttons just close it, and the photo is
     * added through the upload icon.
     */
    private void showAddImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD_PHOTO),"ADD_PHOTO"));
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_HAVNT_ADDIMAGE),"YOU_HAVNT_ADDIMAGE"));

        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD),"ADD"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Sends the edited fields for a REQUEST business, passing an empty voucher code; on 1001 a
     * snackbar is shown and the screen finishes.
     */
    private void updateBusiness() {
        // Same latLng split as submitBusiness: "30.7,76.7" gives latitude "30.7" and longitude
        // "76.7"; fewer parts keep the old values.
        if (!(latLng == null)) {
            String arr[] = latLng.split(",");
            if (arr.length > 1) {
                latitude = arr[0];
                longitude = arr[1];
            }
        }

        String email = session.getString("userEmail");
        String businessName = nameadBusiness.getText().toString().trim();
        String description = descriptionBusiness.getText().toString().trim();
        String address = adressAdBusness.getText().toString().trim();
        String OpeningTime = openingTimeAdBusness.getText().toString().trim();
        String ClosingTime = closingTimeAdBusness.getText().toString().trim();
        String closingday = closingDayAdbusinss.getText().toString().trim();
        // The stored phone number is sent twice, in the first and twelfth argument positions, and
        // ids come from the fields set during prefill or by the pickers.
        GlobleApplication.getAdNetService().editBusiness(session.getString("p_number"), email, businessName, "", categoryId, description, "", latitude, longitude, zoneId, address,
                session.getString("p_number"), OpeningTime, ClosingTime, closingday, businessId, new retrofit.Callback<PojoEditBusiness>() {
                    @Override
                    public void success(PojoEditBusiness pojoEditBusiness, Response response) {

                        // Any other code shows the server's message, and the screen stays open so
                        // the user can retry.
                        if (pojoEditBusiness.getCode() == 1001) {
                            messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_UPDATED),"BUSINESS_UPDATED"));

                            finish();

                        } else {
                            messenger.showSnackbar(coordinateAdBusiness, pojoEditBusiness.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                    }
                });

    }

    /**
     * Offers three voucher sources: typed code, QR scan, or a free voucher fetched into the text
     * box. The dialog reference from builder.show() lets the buttons close it.
     */
    private void showCouponDialog() {
        View view = LayoutInflater.from(AdBusiness.this).inflate(R.layout.coupondialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AdBusiness.this);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        final AppCompatEditText couponEditText = (AppCompatEditText) view.findViewById(R.id.txtCoupon);
        AppCompatTextView hinttext = (AppCompatTextView) view.findViewById(R.id.hintText);

        AppCompatTextView btnScan = (AppCompatTextView) view.findViewById(R.id.btn_scan);
        AppCompatTextView btnScan_Manual = (AppCompatTextView) view.findViewById(R.id.btn_scan_mannual);
        AppCompatTextView txtFreeVoucher = (AppCompatTextView) view.findViewById(R.id.freeVoucher);
        TextView lngOr = (TextView) view.findViewById(R.id.lngOR);
        AppCompatTextView lngManuallyScan = (AppCompatTextView) view.findViewById(R.id.manuallyScan);
        AppCompatTextView lngVoucherDetails = (AppCompatTextView) view.findViewById(R.id.lngVoucherInfo);

        lngOr.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OR),"OR"));
        lngManuallyScan.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MANUALLY_SCAN),"MANUALLY_SCAN"));
        txtFreeVoucher.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GET_FREE_COUPON),"GET_FREE_COUPON"));
        btnScan_Manual.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUBMIT),"SUBMIT"));
        lngVoucherDetails.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VOUCHER_INFO),"VOUCHER_INFO"));
        couponEditText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_PAYMENT_VOUCHERDETAIL),"Enter_payment_voucher_details_here"));
        hinttext.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SCAN_TO_RETREIVE_VOUCHERINFO),"SCAN_TO_RETREIVE_VOUCHERINFO"));
        btnScan.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SCAN),"SCAN"));


        // The typed code is trimmed and verified; the dialog closes at once, before the server
        // answers.
        btnScan_Manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String couponCode = couponEditText.getText().toString().trim();
                redeemCoupon(couponCode);
                dialog.dismiss();
            }
        });
        // Starts the scanner and closes the dialog; the scanned code comes back through
        // onActivityResult to redeemCoupon.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                barcodeScanner.initiateScan();
                dialog.dismiss();
            }
        });
        // Fills the code box with a server-issued voucher but does not submit it; the user still
        // presses SUBMIT.
        txtFreeVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fetchFreeVoucher(couponEditText);

            }
        });
    }

    /**
     * Verifies a voucher for the "BUSINESS" type. On 1001 the same code goes to renewBusiness for
     * an existing business or to submitBusiness in adapter mode; any other code shows the server
     * message.
     */
    private void redeemCoupon(final String couponCode) {
        GlobleApplication.getAdNetService().couponCode(session.getString("p_number"), couponCode,
                "BUSINESS", new retrofit.Callback<VerifyVoucher>() {
                    @Override
                    public void success(VerifyVoucher verifyVoucher, Response response) {
                        if (verifyVoucher.getCode() == 1001) {
                            if (!isAdapterMode) {
                                renewBusiness(couponCode);
                            } else {
                                submitBusiness(couponCode);
                            }

                        } else {
                            messenger.showSnackbar(coordinateAdBusiness, "" + verifyVoucher.getMessage());

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                    }
                });
    }

    /**
     * Renews the listing identified by businessId with the verified voucher; success shows a
     * snackbar and finishes, other codes show the server message.
     */
    private void renewBusiness(final String couponCode) {
        GlobleApplication.getAdNetService().reNewal("BUSINESS", businessId, session.getString("userEmail"), couponCode, new retrofit.Callback<PojoRenewal>() {

            @Override
            public void success(PojoRenewal pojoRenewal, Response response) {
                if (pojoRenewal.getCode() == 1001) {
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_RENEW_SUCCESSFULLY),"BUSINESS_RENEW_SUCCESSFULLY"));
                    finish();

                } else {
                    messenger.showSnackbar(coordinateAdBusiness, pojoRenewal.getMessage());

                }
            }

            @Override
            public void failure(RetrofitError error) {
                messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });
    }

    /**
     * Creates a new business from the current form and the verified voucher; the split latLng,
     * categoryId and zoneId set by the pickers are sent with the trimmed field texts.
     */
    private void submitBusiness(final String couponCode) {
        if (!(latLng == null)) {
            String arr[] = latLng.split(",");
            if (arr.length > 1) {
                latitude = arr[0];
                longitude = arr[1];
            }
        }

        String email = session.getString("userEmail");
        String businessName = nameadBusiness.getText().toString().trim();
        String description = descriptionBusiness.getText().toString().trim();
        String address = adressAdBusness.getText().toString().trim();
        String openingTime = openingTimeAdBusness.getText().toString().trim();
        String closingTime = closingTimeAdBusness.getText().toString().trim();
        String closingDay = closingDayAdbusinss.getText().toString().trim();

        // Unlike updateBusiness, the voucher code is passed in the fourth argument position;
        // success finishes the screen.
        GlobleApplication.getAdNetService().addBusiness(session.getString("p_number"), email, businessName, couponCode, categoryId, description, "", latitude, longitude,
                zoneId, address, session.getString("p_number"), openingTime, closingTime, closingDay, new retrofit.Callback<PhAdbusiness>() {
                    @Override
                    public void success(PhAdbusiness phAdbusiness, Response response) {
                        if (phAdbusiness.getCode() == 1001) {
                            messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUCCESSFULLY_ADDED),"SUCCESSFULLY_ADDED"));
                            finish();
                        } else {
                            messenger.showSnackbar(coordinateAdBusiness, phAdbusiness.getMessage());

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                    }
                });
    }

    /**
     * Requests a free "BUSINESS" voucher for the stored phone and email and writes its code into
     * the given box; failures are shown as toasts because the dialog sits above the snackbar
     * layout.
     */
    private void fetchFreeVoucher(final AppCompatEditText couponEditText) {

        GlobleApplication.getAdNetService().freeVoucher(session.getString("p_number"), session.getString("userEmail"), "BUSINESS", new retrofit.Callback<PhfreeVoucher>() {

            @Override
            public void success(PhfreeVoucher phfreeVoucher, Response response) {
                if (phfreeVoucher.getCode() == 1001) {
                    PdfreeVoucher data = phfreeVoucher.getData();
                    couponEditText.setText(data.getVoucherCode());

                } else
                    showToast(phfreeVoucher.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });
    }

    /**
     * Short toast on this activity, used where a snackbar would be covered by a dialog or where
     * the scan result is missing.
     */
    private void showToast(String message) {
        Toast.makeText(AdBusiness.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * In adapter mode Back asks before leaving, since the form holds unsent input; in other modes
     * it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (isAdapterMode) {
            confirmDiscardChanges();
        } else
            super.onBackPressed();
    }

    /**
     * OK closes the prompt and keeps the user on the form; Cancel finishes the activity and drops
     * the input.
     */
    private void confirmDiscardChanges() {
        LayoutInflater.from(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(AdBusiness.this);
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_HAVE_UNSAVED_CONTENTS),"YOU_HAVE_UNSAVED_CONTENTS"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OK),"OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        builder.show();
    }

    /**
     * Fetches states for the stored country id and shows them in a pick list; an empty list shows
     * nothing, and exceptions in either callback are swallowed.
     */
    private void loadStates() {
        progressDialog.show(false);
        // Falls back to country id "101" when "ctrid" is stored as an empty string.
        String ctrId = session.getString("ctrid").equalsIgnoreCase("") ? "101" : session.getString("ctrid");
        GlobleApplication.getAdNetService().getState(session.getString("p_number"), ctrId, "1", new retrofit.Callback<Phstate>() {
            @Override
            public void success(Phstate phstate, Response response) {
                progressDialog.hide();
                try {
                    if (phstate.getCode() == 1001) {
                        List<Pdstate> pdState = phstate.getData();
                        if (pdState.size() > 0) {
                            showStates(pdState);
                        }
                    } else
                        messenger.showSnackbar(coordinateAdBusiness, "" + phstate.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    progressDialog.hide();
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches cities for the current stateId, which is "6" from onCreate until a state is picked;
     * an empty list shows the server message, while a non-1001 code shows nothing.
     */
    private void loadCities() {
        progressDialog.show(false);
        GlobleApplication.getAdNetService().getCity(session.getString("p_number"), stateId, "1", new retrofit.Callback<Phcity>() {
            @Override
            public void success(Phcity phcity, Response response) {
                progressDialog.hide();
                if (phcity.getCode() == 1001) {
                    List<Pdcity> pdCity = phcity.getData();
                    if (pdCity.size() > 0)
                        showCities(pdCity);
                    else
                        messenger.showSnackbar(coordinateAdBusiness, "" + phcity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.hide();
                messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });
    }

    /**
     * Fetches categories filtered by businessTypeId, which holds nothing until a type is picked in
     * this session.
     */
    private void loadCategories() {
        progressDialog.show(false);
        GlobleApplication.getAdNetService().businessCatgry(session.getString("p_number"), businessTypeId,"",new retrofit.Callback<PhbusinesCatgry>() {
            @Override
            public void success(PhbusinesCatgry phbusinesCatgry, Response response) {
                progressDialog.hide();
                try {
                    if (phbusinesCatgry.getCode() == 1001) {
                        List<PdbusinessCatgry> pdbusinessCatgries = phbusinesCatgry.getData();
                        if (pdbusinessCatgries.size() > 0) {
                            showCategories(pdbusinessCatgries);
                        }
                    } else
                        messenger.showSnackbar(coordinateAdBusiness, "" + phbusinesCatgry.getMessage());
                } catch (Exception e) {
                }
            }


            @Override
            public void failure(RetrofitError error) {
                try {
                    progressDialog.hide();
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Fetches all business types for the stored phone number and opens the picker when the list is
     * not empty.
     */
    private void loadBusinessTypes() {
        progressDialog.show(false);
        GlobleApplication.getAdNetService().businessType(session.getString("p_number"), new retrofit.Callback<PhBusinessType>() {
            @Override
            public void success(PhBusinessType phBusinessType, Response response) {
                progressDialog.hide();
                try {
                    if (phBusinessType.getCode() == 1001) {
                        List<PdBusinessType> pdBusinessType = phBusinessType.getData();
                        if (pdBusinessType.size() > 0)
                            showBusinessTypes(pdBusinessType);
                    } else
                        messenger.showSnackbar(coordinateAdBusiness, "" + phBusinessType.getMessage());
                } catch (Exception e) {
                }


            }


            @Override
            public void failure(RetrofitError error) {
                try {
                    progressDialog.hide();
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Fetches zones for the current cityId; after a state or city change the id was cleared, so
     * the request then goes out with an empty string.
     */
    private void loadZones() {
        progressDialog.show(false);
        GlobleApplication.getAdNetService().getZone(session.getString("p_number"), cityId, new retrofit.Callback<PhZone>() {
            @Override
            public void success(PhZone phZone, Response response) {
                progressDialog.hide();
                if (phZone.getCode() == 1001) {
                    List<PdZone> pdZone = phZone.getData();
                    if (pdZone.size() > 0) {
                        showZones(pdZone);
                    }
                } else
                    messenger.showSnackbar(coordinateAdBusiness, phZone.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.hide();
                messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });

    }

    /**
     * Sends the multipart body built from imageFile; on 1001 the scaled bitmap is shown again with
     * a success snackbar.
     */
    private void uploadImage(File file) {
        GlobleApplication.getAdNetService().submitImageData(buildImageRequest(file), new retrofit.Callback<PojoImgBusiness>() {
            @Override
            public void success(PojoImgBusiness pojoImgBusiness, Response response) {
                if (pojoImgBusiness.getCode() == 1001) {

                    imgBusiness.setImageBitmap(bitmap);
                    messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.IMAGE_UPLOADED),"IMAGE_UPLOADED"));

                } else {
                    messenger.showSnackbar(coordinateAdBusiness, pojoImgBusiness.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messenger.showSnackbar(coordinateAdBusiness, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });
    }

    /**
     * State picker over a shared list layout; choosing a state resets city and zone, whose lists
     * depend on it.
     */
    private void showStates(final List<Pdstate> pdState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView lv = (ListView) dialogView.findViewById(R.id.listviewa);
        lv.setAdapter(new StateAdapter(AdBusiness.this, pdState));
        // builder.show() returns the dialog so the item listener can dismiss it after the choice
        // is stored.
        final AlertDialog b = builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Pdstate pdstate = pdState.get(i);

                stateAdBusness.setText(pdstate.getTitle());
                stateId = pdstate.getStateID();
                // Clearing the dependent fields keeps city and zone from pointing into a different
                // state; both must be picked again.
                cityAdBusiness.setText("");
                cityId = "";
                zoneAdbusiness.setText("");
                zoneId = "";
                b.dismiss();

            }
        });

    }

    /**
     * City picker; a new city clears the zone, since loadZones filters by cityId.
     */
    private void showCities(final List<Pdcity> pdCity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView lv = (ListView) dialogView.findViewById(R.id.listviewa);
        lv.setAdapter(new CityAdapter(AdBusiness.this, pdCity));
        final AlertDialog b = builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Pdcity pdcity = pdCity.get(i);

                cityAdBusiness.setText(pdcity.getCityName());
                cityId = pdcity.getCityID();
                zoneAdbusiness.setText("");
                zoneId = "";
                b.dismiss();

            }
        });
    }

    /**
     * Category picker; stores the display name and the category id that update and submit send.
     */
    private void showCategories(final List<PdbusinessCatgry> pdbusinessCatgries) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView lv = (ListView) dialogView.findViewById(R.id.listviewa);
        lv.setAdapter(new CategoryAdapter(AdBusiness.this, pdbusinessCatgries));
        final AlertDialog b = builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PdbusinessCatgry selectCatgry = pdbusinessCatgries.get(i);
                categoryAdBusiness.setText(selectCatgry.getCategoryName());
                categoryId = selectCatgry.getBusinessCategoryID();
                b.dismiss();

            }
        });
    }

    /**
     * Time picker in 12-hour mode; status true targets the closing field and false the opening
     * field.
     */
    private void showTimePicker(final boolean status) {
        final Calendar calNow = Calendar.getInstance();
        // Starts at 20:00 for closing and 09:00 for opening, at minute 0; the current time from
        // calNow is not used.
        int defaultHour = status ? 20 : 9;
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String timeSet = "";
                // 24-hour to 12-hour: 20:05 becomes "8:05 PM", 0:30 becomes "12:30 AM", 12:00
                // stays "12:00 PM", and 9:00 is "9:00 AM".
                if (selectedHour > 12) {
                    selectedHour -= 12;
                    timeSet = "PM";
                } else if (selectedHour == 0) {
                    selectedHour += 12;
                    timeSet = "AM";
                } else if (selectedHour == 12)
                    timeSet = "PM";
                else
                    timeSet = "AM";
                String min = "";
                // Minutes below 10 are padded to two digits, so 7 becomes "07".
                if (selectedMinute < 10)
                    min = "0" + selectedMinute;
                else
                    min = String.valueOf(selectedMinute);
                String AM_PM = " " + timeSet;
                if (status == true)
                    closingTimeAdBusness.setText(selectedHour + ":" + min + AM_PM);
                else
                    openingTimeAdBusness.setText(selectedHour + ":" + min + AM_PM);
            }
        }, defaultHour, 0, false);
        timePickerDialog.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_TIME),"SELECT_TIME"));
        timePickerDialog.show();
    }

    /**
     * Zone picker; the index from the click is looked up in the list given to the adapter, and the
     * zone name and id are stored.
     */
    private void showZones(final List<PdZone> zoneList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView lv = (ListView) dialogView.findViewById(R.id.listviewa);
        lv.setAdapter(new ZoneAdapter(AdBusiness.this, zoneList));
        final AlertDialog b = builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PdZone pdZone = zoneList.get(i);
                zoneAdbusiness.setText(pdZone.getZoneName());
                zoneId = pdZone.getZoneID();
                b.dismiss();
            }
        });
    }


    /**
     * Type picker; choosing a type sets businessTypeId, which loadCategories then uses as its
     * filter.
     */
    private void showBusinessTypes(final List<PdBusinessType> pdBusinessType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView lv = (ListView) dialogView.findViewById(R.id.listviewa);
        BusinessTypeAdapter mybtAdapter = new BusinessTypeAdapter(AdBusiness.this, pdBusinessType);

        lv.setAdapter(mybtAdapter);
       final AlertDialog b= builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PdBusinessType businessType = pdBusinessType.get(i);
                typeAdbusiness.setText(businessType.getName());
                businessTypeId = businessType.getBusinessTypeID();
                b.dismiss();

            }
        });
    }
}
