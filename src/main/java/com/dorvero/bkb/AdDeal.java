/*
 * Lets a user create, edit or renew a deal and upload its image, sending each action to a remote
 * service through GlobleApplication.getAdNetService() and treating reply code 1001 as success.
 * onCreate reads intent extras to choose between a blank new-deal form (extra "adapter" true) and
 * a prefilled existing deal, then wires the buttons and pickers. Adding or renewing goes through a
 * coupon dialog: a code that is typed, fetched as a free voucher or scanned reaches verifyCoupon,
 * which then calls renewDeal or submitNewDeal. Deals in REQUEST status save directly through
 * submitEditDeal. Images go from camera or gallery to cropping, then are compressed to files and
 * sent as a multipart upload.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.PermissionHelper;
import Utils.SnackbarHelper;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PdfreeVoucher;
import com.dorvero.bkb.PojoClasses.PdgetDeal;
import com.dorvero.bkb.PojoClasses.PhadDeal;
import com.dorvero.bkb.PojoClasses.PhfreeVoucher;
import com.dorvero.bkb.PojoClasses.PojoEditDeal;
import com.dorvero.bkb.PojoClasses.PojoImgDeal;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Holds the form widgets, the mode flags read in onCreate and the last picked image. All callbacks
 * run on this activity, so these fields are shared by the dialogs, the network callbacks and
 * onActivityResult.
 */
public class AdDeal extends AppCompatActivity {
    /**
     * Request code for the camera intent; showImageSourceDialog and the permission handler both
     * pass 1, so the result lands in the CAMERA_PICKER branch of onActivityResult.
     */
    private static final int CAMERA_PICKER = 1;
    /**
     * Request code that pickImageFromGallery uses for every gallery pick, whatever code it is
     * handed.
     */
    private static final int GALLARY_PICKER = 111;

    private SnackbarHelper helper;
    private CoordinatorLayout coordinator;
    private AppCompatImageView backBtn, imgUpload, imageView;
    /**
     * Last cropped image, scaled so its longer side is 700 pixels; handleImageUpload shows it
     * again once the server accepts the upload.
     */
    private Bitmap bitmap;
    /**
     * JPEG written to the BKB folder after cropping; setParams reads this field, so it must be
     * assigned before uploadDealImage runs.
     */
    private File file;
    private AppCompatTextView tvStartTime, tvEndTime, edit, tvUnit, lngDeals;
    private AppCompatButton btnAddDeal;
    /**
     * Read only by onCreateDialog when it builds the date dialog with id 999.
     */
    private int dialogDay, dialogMonth, dialogYear;
    /**
     * Value of the "idd" extra, sent as the business id when a new deal is submitted.
     */
    private String intentId;
    private PreferenceStore store;
    private AppCompatEditText etName, etOfferValue, etDesc, edCoupon;
    private AppCompatTextView tvStartDate, tvEndDate;
    /**
     * One calendar shared by the start and end date pickers, so each picker opens on the day last
     * chosen in either of them.
     */
    Calendar myCalendar = Calendar.getInstance();
    private List<String> listUnits;
    private Activity context;
    private IntentIntegrator integrator;
    /**
     * Existing deal from the "pojo" extra; stays null in new-deal mode, which the Add button
     * checks with CommonUtils.isNotNull.
     */
    private PdgetDeal pojoDeal;
    /**
     * True (extra "adapter") means a new deal is being created; false means an existing deal is
     * shown, and verifyCoupon then renews instead of adding.
     */
    private boolean fromAdapter;
    /**
     * Copied from pojoDeal only in existing-deal mode; dealID goes to the renewal, edit, add and
     * image upload calls.
     */
    private String dealID, businessID;
    /**
     * From the "editdeal" extra; decides whether the prefilled fields start enabled.
     */
    private boolean isBusinessCreated;


    /**
     * Start date callback: stores the picked day in myCalendar and shows it in tvStartDate in the
     * dd MMM yyyy form.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateStartDateLabel();
        }
    };


    /**
     * End date callback; same as date but writes tvEndDate, and because myCalendar is shared, the
     * start picker then reopens on this day.
     */
    DatePickerDialog.OnDateSetListener dateEnd = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateEndDateLabel();
        }
    };


    /**
     * Listener for the id 999 dialog; DatePicker months are zero-based, so it adds one before
     * setDateText, turning March (2) into 3.
     */
    private DatePickerDialog.OnDateSetListener dialogDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            setDateText(year, monthOfYear + 1, dayOfMonth);
        }
    };
    /**
     * Set from the "deal" extra only in existing-deal mode; when false, the upload icon just shows
     * a snackbar asking to add the deal first.
     */
    private boolean canUploadImg;

    /**
     * Checks a coupon code with the service under the "DEALS" type and the stored phone number.
     * Only code 1001 continues: an existing deal (fromAdapter false) is renewed with the code, and
     * a new deal is submitted with it. Any other code shows the server's message, and a network
     * failure shows the generic error. The code comes from the dialog's text box or from a scanned
     * barcode in onActivityResult.
     */
    private void verifyCoupon(final String string) {
        GlobleApplication.getAdNetService().couponCode(store.getString("p_number"), string, "DEALS", new Callback<VerifyVoucher>() {
            @Override
            public void success(VerifyVoucher couponCode, Response response) {

                switch (couponCode.getCode()) {

                    case 1001: {

                        if (!fromAdapter) {
                            renewDeal(string);
                        } else {
                            submitNewDeal(string);
                        }

                        break;
                    }
                    default: {
                        // Prefixing "" turns a null message into the text "null" instead of
                        // throwing.
                        helper.showSnackbar(coordinator, "" + couponCode.getMessage());
                    }


                }
            }

            @Override
            public void failure(RetrofitError error) {
                helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });

    }


    /**
     * Builds the multipart body for the image upload from the user email in preferences, the image
     * part and dealID. The image part is built from the file field; uploadDealImage is called with
     * that same field, so both refer to the file written in onActivityResult.
     */
    private MultipartTypedOutput setParams(File file) {
        MultipartTypedOutput output = new MultipartTypedOutput();

        output.addPart("email", new TypedString(store.getString("userEmail")));
        output.addPart("image", toTypedFile(this.file));
        output.addPart("dealID", new TypedString(dealID));

        return output;
    }

    /**
     * Wraps the file as a Retrofit TypedFile with a wildcard image MIME type.
     */
    private TypedFile toTypedFile(File value) {
        return new TypedFile("image/*", value);
    }


    /**
     * Opens the system picker for any image; the result always returns under GALLARY_PICKER and
     * goes on to cropping in onActivityResult.
     */
    private void pickImageFromGallery(int code) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, GALLARY_PICKER);

    }

    /**
     * Label of the last option chosen in showImageSourceDialog; the storage branch of
     * onRequestPermissionsResult compares it to decide between camera and gallery, so it must be
     * set before that request completes.
     */
    private String photoSource;


    /**
     * Starts the camera. Before KitKat the intent has no output location, so the image is expected
     * in the result intent. From KitKat on, the camera is asked to write to a fixed photo.jpg on
     * the SD card, and the CAMERA_PICKER branch reads photo.jpg from the external storage
     * directory when the result has no data.
     */
    private void launchCamera(int code) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            // Without camera permission, this requests it with code 700 and returns without
            // launching. onRequestPermissionsResult starts the camera once permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 700);
                return;
            }
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.parse("file:///sdcard/photo.jpg"));
        }
        // The request code is passed through unchanged; callers pass 1, which is CAMERA_PICKER.
        startActivityForResult(intent, code);
    }


    /**
     * Offers take photo, choose from library or cancel. A tap is matched by comparing the
     * localized label text, so the three labels must differ. Storage permission is checked on
     * every tap; without it the choice is only stored in photoSource and nothing starts here, and
     * case 123 of onRequestPermissionsResult continues from it.
     */
    private void showImageSourceDialog(final int code) {
        final CharSequence[] items = {
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TAKE_PHOTO), "TAKE_PHOTO"),
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CHOOSE_FROM_LIBRARY), "CHOOSE_FROM_LIBRARY"),
                CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL), "CANCEL")
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADD_PHOTO), "ADD_PHOTO"));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                boolean hasStoragePermission = PermissionHelper.checkStoragePermission(AdDeal.this);

                // The same localized label is fetched again for the comparison and stored in
                // photoSource for the permission callback.
                if (items[item].equals(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TAKE_PHOTO), "TAKE_PHOTO"))) {
                    photoSource = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TAKE_PHOTO), "TAKE_PHOTO");
                    if (hasStoragePermission)
                        launchCamera(code);
                } else if (items[item].equals(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CHOOSE_FROM_LIBRARY), "CHOOSE_FROM_LIBRARY"))) {
                    photoSource = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CHOOSE_FROM_LIBRARY), "CHOOSE_FROM_LIBRARY");
                    if (hasStoragePermission)
                        pickImageFromGallery(code);

                } else if (items[item].equals(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL), "CANCEL"))) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }


    /**
     * Shows the coupon dialog, the step before renewing or adding a deal. Submit verifies the
     * trimmed text and closes the dialog. Scan starts the ZXing scanner and closes the dialog, and
     * the scanned text returns through onActivityResult. The free voucher button fetches a code
     * into the text box and leaves the dialog open so the user can press Submit.
     */
    private void showCouponDialog() {
        View dialogView = LayoutInflater.from(AdDeal.this).inflate(R.layout.coupondialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AdDeal.this);
        builder.setView(dialogView);
        // builder.show() returns the dialog, so the click handlers below can dismiss it.
        final AlertDialog dialog = builder.show();

        final AppCompatEditText edCouponPop = (AppCompatEditText) dialogView.findViewById(R.id.txtCoupon);
        final AppCompatTextView hintText = (AppCompatTextView) dialogView.findViewById(R.id.hintText);

        AppCompatTextView btnScan = (AppCompatTextView) dialogView.findViewById(R.id.btn_scan);
        final AppCompatTextView btnScanType = (AppCompatTextView) dialogView.findViewById(R.id.btn_scan_mannual);

        final AppCompatTextView btnGetFreeVoucher = (AppCompatTextView) dialogView.findViewById(R.id.freeVoucher);
        final TextView lngOr = (TextView) dialogView.findViewById(R.id.lngOR);
        final AppCompatTextView mannualScan = (AppCompatTextView) dialogView.findViewById(R.id.manuallyScan);
        final AppCompatTextView vocuerText = (AppCompatTextView) dialogView.findViewById(R.id.lngVoucherInfo);


        lngOr.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OR), "OR"));
        mannualScan.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.MANUALLY_SCAN), "MANUALLY_SCAN"));
        btnGetFreeVoucher.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.GET_FREE_COUPON), "GET_FREE_COUPON"));
        btnScanType.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SUBMIT), "SUBMIT"));
        vocuerText.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.VOUCHER_INFO), "VOUCHER_INFO"));
        edCouponPop.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ENTER_PAYMENT_VOUCHERDETAIL), "Enter_payment_voucher_details_here"));
        hintText.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SCAN_TO_RETREIVE_VOUCHERINFO), "SCAN_TO_RETREIVE_VOUCHERINFO"));
        btnScan.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SCAN), "SCAN"));

        btnScanType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry is still sent; verifyCoupon shows the message from any reply
                // other than 1001.
                String string = edCouponPop.getText().toString().trim();
                verifyCoupon(string);

                dialog.dismiss();

            }
        });


        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan result arrives later in onActivityResult under
                // IntentIntegrator.REQUEST_CODE, where it is cut down and passed to verifyCoupon.
                integrator.initiateScan();
                dialog.dismiss();
            }
        });

        btnGetFreeVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFreeVoucher(edCouponPop);
            }
        });
    }


    /**
     * Requests a free voucher for the stored phone number and email under "DEALS"; a reply goes to
     * handleFreeVoucher together with the dialog's text box, and a failure shows a toast.
     */
    private void fetchFreeVoucher(final AppCompatEditText edCouponPop) {

        GlobleApplication.getAdNetService().freeVoucher(store.getString("p_number"), store.getString("userEmail"), "DEALS", new Callback<PhfreeVoucher>() {
            @Override
            public void success(PhfreeVoucher phfreeVoucher, Response response) {
                handleFreeVoucher(phfreeVoucher, edCouponPop);
            }

            @Override
            public void failure(RetrofitError error) {
                showToast(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });
    }

    /**
     * On code 1001 writes the voucher code into the coupon box but does not verify it; the user
     * still has to press Submit. Other codes show the server message as a toast.
     */
    private void handleFreeVoucher(PhfreeVoucher dataPojo, AppCompatEditText edCouponPop) {
        if (dataPojo.getCode() == 1001) {
            PdfreeVoucher pdData = dataPojo.getData();
            edCouponPop.setText(pdData.getVoucherCode());
        } else {
            showToast(dataPojo.getMessage());
        }

    }


    /**
     * Locks or unlocks every editable field at once: onCreate uses it to apply the "editdeal"
     * extra and the Edit link uses it to unlock a REQUEST deal. Disabled views do not fire click
     * listeners, so disabling the date, time and unit views also stops their pickers.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        etName.setEnabled(isEnabled);
        etOfferValue.setEnabled(isEnabled);
        tvUnit.setEnabled(isEnabled);
        etDesc.setEnabled(isEnabled);
        tvStartDate.setEnabled(isEnabled);
        tvEndDate.setEnabled(isEnabled);
        tvStartTime.setEnabled(isEnabled);
        tvEndTime.setEnabled(isEnabled);
        edCoupon.setEnabled(isEnabled);
    }

    /**
     * Resizes so the longer side equals wantedWidth and keeps the aspect ratio. For 1400×700 the
     * ratio is 2, giving 700×350; for 600×900 the ratio is about 0.667, giving 466×700 after
     * truncation. A square image takes the else branch and comes out wantedWidth square.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int width = 0, height = 0;
        if (ratio > 1) {
            // Landscape
            width = wantedWidth;
            height = (int) (wantedWidth / ratio);
        } else {
            height = wantedWidth;
            width = (int) (wantedWidth * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }


    /**
     * Writes day/month/year without zero padding, so day 5 of month 3 starts with "5/3/"; the
     * other date labels use the dd MMM yyyy format instead.
     */
    private void setDateText(int year, int month, int day) {
        tvStartDate.setText(new StringBuilder()
                .append(day).append("/")
                .append(month).append("/")
                .append(year));
    }

    /**
     * Opens a 12-hour time picker that starts at the current time and writes the choice to the
     * start or end label. The label is built by hand: hour 0 becomes 12 AM, 12 stays 12 PM, 13 to
     * 23 drop by 12, and minutes under 10 get a leading zero, so 13:05 shows 1:05 PM and 0:30
     * shows 12:30 AM.
     */
    private void showTimePicker(final boolean isStartTime) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String am_pm = "";
                String strHrsToShow;
                String strMinToShow;
                // Hours 1 to 11 reach the last inner branch and keep their value with AM.
                if (hourOfDay <= 12) {

                    // If the time is 0 in 24-hour, it is 12 AM
                    if (hourOfDay == 0) {
                        am_pm = "AM";
                        strHrsToShow = String.valueOf(hourOfDay + 12);
                    } else if (hourOfDay == 12) {
                        am_pm = "PM";
                        // If the time is 12 in 24-hour, it is 12 PM
                        strHrsToShow = String.valueOf(hourOfDay);
                    } else {
                        am_pm = "AM";
                        strHrsToShow = String.valueOf(hourOfDay);
                    }
                } else {
                    am_pm = "PM";
                    // Else, it is PM
                    strHrsToShow = String.valueOf(hourOfDay - 12);
                }

                if (minute < 10) {
                    strMinToShow = "0" + minute;
                } else {
                    strMinToShow = String.valueOf(minute);
                }

                String alertTime = strHrsToShow + ":" + strMinToShow + " " + am_pm;

                if (isStartTime) {
                    tvStartTime.setText(alertTime);
                } else {
                    tvEndTime.setText(alertTime);
                }

            }
        }, hour, minute, false);
        // The dialog was built with is24HourView false, which matches the AM/PM text produced
        // above.
        timePickerDialog.setTitle(CommonUtils.getStringOrDefault(AdDeal.this.context.getResources().getString(R.string.SELECT_TIME), "SELECT_TIME"));
        timePickerDialog.show();
    }

    /**
     * Sets texts and hints from localized resources on every onResume. The button text is set to
     * ADD only in new-deal mode; in existing-deal mode it keeps the RENEW set in onCreate or the
     * SAVE set by the Edit link.
     */
    private void applyLabels() {
        lngDeals.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEALS), "DEALS"));
        edit.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.EDIT), "EDIT"));

        if (fromAdapter) {
            btnAddDeal.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ADD), "ADD"));
        }
        etName.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));
        tvUnit.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OFFER_TYPE), "OFFER_TYPE"));
        etOfferValue.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OFFER_VALUE), "OFFER_VALUE"));
        edCoupon.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ENTER_COUPON_CODE), "ENTER_COUPON_CODE"));
        tvStartDate.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.START_DATE), "START_DATE"));
        tvEndDate.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.END_DATE), "End_Date"));
        tvStartTime.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.START_TIME_SMALL), "Start_Time"));
        tvEndTime.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.END_TIME_SMALL), "End_Time"));
        etDesc.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SERVICES_YOU_OFFER), "SERVICES_YOU_OFFER"));
    }

    /**
     * Formats myCalendar as day, short month name and four-digit year; Locale.US keeps the month
     * names in English on any device language.
     */
    private void updateStartDateLabel() {

        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvStartDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateStartDateLabel, written to the end date label.
     */
    private void updateEndDateLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvEndDate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Lists listUnits (percentage, amount and item, localized in onCreate) in a dialog; a tap
     * copies that text into tvUnit and closes the dialog, and the text is later sent as the value
     * unit.
     */
    private void showOfferTypePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);

        ListView listView = (ListView) dialogView.findViewById(R.id.listviewa);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.dialogtext, listUnits);
        listView.setAdapter(dataAdapter);

        final AlertDialog dialog = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                String pojoTemp = listUnits.get(position);
                String unit = pojoTemp;
                tvUnit.setText(unit);
                dialog.dismiss();

            }
        });
    }


    // Saves the changes to an existing deal
    private void submitEditDeal(String dealId, String businessId) {
        // Reads every field as trimmed text and sends it with the deal and business ids. No coupon
        // check happens here, because the Add button calls this directly for REQUEST deals.
        String dealName = etName.getText().toString().trim();
        String dealValue = etOfferValue.getText().toString().trim();
        String startDate = tvStartDate.getText().toString().trim();
        String endDate = tvEndDate.getText().toString().trim();
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        String dealDescription = etDesc.getText().toString().trim();
        String valueUnit = tvUnit.getText().toString().trim();
        String couponCode = edCoupon.getText().toString().trim();


        // The empty string fills one argument position of editDeal, and the edCoupon text goes in
        // as couponCode.
        GlobleApplication.getAdNetService().editDeal(store.getString("p_number"), store.getString("userEmail"), businessId, dealName, dealDescription, dealValue,
                valueUnit, startDate, endDate, startTime, endTime, "", dealId, couponCode, new Callback<PojoEditDeal>() {

                    @Override
                    public void success(PojoEditDeal editDeal, Response response) {
                        handleEditDeal(editDeal, response);
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));

                    }
                });

    }

    /**
     * Code 1001 shows the updated message and closes the screen; any other code shows the server
     * message and keeps the form open for another attempt.
     */
    private void handleEditDeal(PojoEditDeal dataEditDeal, Response response) {
        switch (dataEditDeal.getCode()) {
            case 1001:
                helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DEAL_UPDATED_SUCCESSFULLY), "DEAL_UPDATED_SUCCESSFULLY"));
                finish();
                break;
            default:
                helper.showSnackbar(coordinator, "" + dataEditDeal.getMessage());
                break;
        }

    }

    /**
     * Renews the current deal (type "DEAL", dealID, user email) with a coupon code that
     * verifyCoupon has already accepted.
     */
    private void renewDeal(String couponCode) {

        GlobleApplication.getAdNetService().reNewal("DEAL", dealID, store.getString("userEmail"), couponCode, new Callback<PojoRenewal>() {
            @Override
            public void success(PojoRenewal pojoReactivate, Response response) {
                handleRenewal(pojoReactivate, response);
            }

            @Override
            public void failure(RetrofitError error) {
                helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(AdDeal.this.context.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });
    }

    /**
     * Code 1001 confirms and closes the screen; otherwise the server message is shown as is,
     * without the "" prefix used elsewhere.
     */
    private void handleRenewal(PojoRenewal data, Response response) {

        if (data.getCode() == 1001) {
            helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(AdDeal.this.context.getResources().getString(R.string.DEAL_RENEW), "DEAL_RENEW"));
            finish();
        } else {
            helper.showSnackbar(coordinator, data.getMessage());
        }

    }


    /**
     * Continues the image and barcode flows. Camera and gallery results both go to the crop screen
     * with guidelines and a 3:2 aspect ratio. The crop result is decoded, saved, scaled, written
     * to the BKB folder and uploaded, and a barcode result is cut down to a coupon code and
     * verified. Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CAMERA_PICKER:
                    // When the camera wrote to its output file, the result intent usually carries
                    // no data, so the image is read from photo.jpg in external storage instead.
                    if (returnIntent == null || returnIntent.getData() == null) {
                        Uri imageUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory().getPath(),
                                "photo.jpg"));

                        try {
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAspectRatio(3, 2)
                                    .start(this);
                        } catch (Exception e) {
                            // the captured photo is dropped if cropping cannot start
                        }
                    } else {
                        Uri imageUri = returnIntent.getData();
                        CropImage.activity(imageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(3, 2)
                                .start(this);
                    }
                    break;
                case GALLARY_PICKER:
                    // getPickImageResultUri reads the picked image's URI from the returned intent.
                    Uri imageUri = CropImage.getPickImageResultUri(this, returnIntent);
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(3, 2)
                            .start(this);
                    break;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    final CropImage.ActivityResult result = CropImage.getActivityResult(returnIntent);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        try {
                            // saveBitmapToFile keeps a full-size JPEG copy at quality 60 and shows
                            // it; the scaled copy then replaces it in the view and in the bitmap
                            // field.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                            saveBitmapToFile(bitmap);

                            // Scaling happens before writing, so the uploaded JPEG has its longer
                            // side at 700 pixels; for example, a 1500×1000 crop becomes 700×466.
                            bitmap = scaleBitmap(bitmap, 700);
                            imageView.setImageBitmap(bitmap);

                            String root = Environment
                                    .getExternalStorageDirectory().getAbsolutePath();
                            // mkdirs creates the BKB folder on first use. The file name is the
                            // current time in milliseconds, so each upload gets a new file.
                            File myDir = new File(root + "/BKB");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                            file = new File(myDir, System.currentTimeMillis() + ".png");

                            FileOutputStream out = new FileOutputStream(file);
                            // Compressed as JPEG at quality 30, lower than the 60 used for the
                            // full-size copy.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                            out.flush();
                            out.close();


                            // The upload starts only after the stream is closed, so the multipart
                            // body reads the complete file.
                            uploadDealImage(file);
                        } catch (Exception ignored) {
                            // Any failure in decoding, saving or writing ends here with the
                            // generic error, and no upload is made.
                            helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                    break;

                // barcode scanner result
                case IntentIntegrator.REQUEST_CODE:
                    // parseActivityResult returns null when the request code is not the scanner's;
                    // getContents is null when the scan was cancelled.
                    final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, returnIntent);
                    if (scanResult != null) {

                        if (scanResult.getContents() != null) {
                            String longUrl = scanResult.getContents();
                            // Keeps only the text after the last slash, so a scanned path such as
                            // a/b/CODE gives CODE; text without a slash gets index -1 and is kept
                            // whole.
                            int index = longUrl.lastIndexOf('/');
                            String newUrl = longUrl.substring(index + 1);

                            verifyCoupon(newUrl);
                        } else {
                            showToast(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.RESULT_NOT_FOUND), "RESULT_NOT_FOUND"));
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, returnIntent);
                    }
                default:
                    break;
            }
        }
    }


    /**
     * Sends the multipart body from setParams; replies go to handleImageUpload and network
     * failures show the generic error.
     */
    private void uploadDealImage(File file) {

        GlobleApplication.getAdNetService().dealImage(setParams(file), new Callback<PojoImgDeal>() {
            @Override
            public void success(PojoImgDeal pojoImg, Response arg1) {
                handleImageUpload(pojoImg, arg1);
            }

            @Override
            public void failure(RetrofitError arg0) {
                helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });

    }


    /**
     * On 1001 the scaled bitmap is shown again with a success message. The picture was already
     * shown before the upload, so a rejected upload leaves it on screen next to the server
     * message.
     */
    private void handleImageUpload(PojoImgDeal pojoImg, Response arg1) {
        if (pojoImg.getCode() == 1001) {

            imageView.setImageBitmap(bitmap);
            helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.IMAGE_UPLOADED), "IMAGE_UPLOADED"));
        } else {

            helper.showSnackbar(coordinator, "" + pojoImg.getMessage());
        }

    }

    /**
     * Sends a new deal built from the trimmed form fields. It passes two coupon values: the one
     * accepted by verifyCoupon and the current edCoupon text, which may differ. intentId from the
     * "idd" extra is the business id, and dealID is assigned only in existing-deal mode.
     */
    private void submitNewDeal(String couponCode) {
        String dealName = etName.getText().toString().trim();
        String dealValue = etOfferValue.getText().toString().trim();
        String startDate = tvStartDate.getText().toString().trim();
        String endDate = tvEndDate.getText().toString().trim();
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        String dealDescription = etDesc.getText().toString().trim();
        String valueUnit = tvUnit.getText().toString().trim();
        String couponcode = edCoupon.getText().toString().trim();
        GlobleApplication.getAdNetService().adDeal(store.getString("p_number"), store.getString("userEmail"), intentId, dealName, dealDescription, dealValue, valueUnit,
                startDate, endDate, startTime, endTime, couponCode, dealID, couponcode, new Callback<PhadDeal>() {

                    @Override
                    public void success(PhadDeal s, Response response) {
                        handleNewDeal(s, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ERROR), "ERROR"));

                    }
                });
    }

    /**
     * Code 1001 shows the added message and closes the screen; otherwise the server message is
     * shown and the form stays filled in.
     */
    private void handleNewDeal(PhadDeal adDealpojo, Response response) {
        if (adDealpojo.getCode() == 1001) {
            helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(AdDeal.this.context.getResources().getString(R.string.DEAL_SUCCESFULLY_ADDED), "DEAL_SUCCESFULLY_ADDED"));
            finish();
        } else {
            helper.showSnackbar(coordinator, "" + adDealpojo.getMessage());
        }

    }


    /**
     * Short toast, used for the free voucher replies and the scanner outcomes.
     */
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Managed-dialog hook: id 999 builds a date picker that reports through dialogDateListener,
     * and any other id returns null, so no dialog is created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, dialogDateListener, dialogYear, dialogMonth, dialogDay);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addeal);
        context = this;
        store = new PreferenceStore(context);
        helper = new SnackbarHelper();


        // The scanner is set up once here; showCouponDialog starts it and onActivityResult
        // receives its result.
        integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);

        Intent intent = getIntent();

        intentId = intent.getStringExtra("idd");
        // A missing "adapter" extra defaults to false, which selects existing-deal mode and relies
        // on the "pojo" extra below.
        fromAdapter = intent.getBooleanExtra("adapter", false);
        // Offer units for showOfferTypePicker, built from localized strings so the chosen text
        // follows the device language.
        listUnits = new ArrayList<>();
        listUnits.add(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PERCENTAGE), "PERCENTAGE"));
        listUnits.add(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.AMOUNT), "AMOUNT"));
        listUnits.add(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ITEM), "ITEM"));

        etName = (AppCompatEditText) findViewById(R.id.nameAdDeal);
        etOfferValue = (AppCompatEditText) findViewById(R.id.ofrValueAaddeal);
        tvUnit = (AppCompatTextView) findViewById(R.id.spinerOfrUnitAddeal);
        tvStartDate = (AppCompatTextView) findViewById(R.id.strtDateAdDeal);
        tvEndDate = (AppCompatTextView) findViewById(R.id.endDateAdDeal);
        tvStartTime = (AppCompatTextView) findViewById(R.id.strttimeAdDeal);
        tvEndTime = (AppCompatTextView) findViewById(R.id.endTimeAdDeal);
        etDesc = (AppCompatEditText) findViewById(R.id.descAdDeal);
        btnAddDeal = (AppCompatButton) findViewById(R.id.btnAddADdeal);
        imgUpload = (AppCompatImageView) findViewById(R.id.uploadImgAdDeal);
        imageView = (AppCompatImageView) findViewById(R.id.imgadDeal);
        backBtn = (AppCompatImageView) findViewById(R.id.imgBackDeals);
        edit = (AppCompatTextView) findViewById(R.id.editDeal);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinateAdDeal);
        edCoupon = (AppCompatEditText) findViewById(R.id.couponCodeAdeal);
        lngDeals = (AppCompatTextView) findViewById(R.id.lngDeals);

        // Existing-deal mode fills the form from the parcelable deal and decides which actions it
        // allows.
        if (!fromAdapter) {
            Intent intent1 = getIntent();

            if (intent1 != null) {
                // The parcelable is read from intent, the same activity intent that intent1 holds.
                pojoDeal = intent.getParcelableExtra("pojo");
                etName.setText(pojoDeal.getDealName());
                etOfferValue.setText(pojoDeal.getOfferValue());
                etDesc.setText(pojoDeal.getDealDescription());
                tvStartDate.setText(Utils.DateHelper.formatDateOnly(pojoDeal.getStartDate()));
                tvEndDate.setText(Utils.DateHelper.formatDateOnly(pojoDeal.getEndDate()));
                tvStartTime.setText(Utils.DateHelper.formatTimeOnly(pojoDeal.getStartTime()));
                tvEndTime.setText(Utils.DateHelper.formatTimeOnly(pojoDeal.getEndTime()));
                tvUnit.setText(pojoDeal.getOfferValueUnit());

                edCoupon.setText(pojoDeal.getCouponCode());
                dealID = pojoDeal.getDealID();
                businessID = pojoDeal.getBusinessID();
                canUploadImg = intent1.getBooleanExtra("deal", false);
                isBusinessCreated = intent1.getBooleanExtra("editdeal", false);
                // Glide shows a placeholder until the saved image URL has loaded.
                Glide.with(AdDeal.this).load(pojoDeal.getImageURL()).placeholder(R.drawable.deatils).crossFade().into(imageView);
                setFieldsEnabled(isBusinessCreated);

                // A deal in REQUEST status can only be edited, so the main button stays hidden
                // until the Edit link is tapped. Any other status shows the button as RENEW, which
                // goes through the coupon dialog.
                if (pojoDeal.getStatus().equals("REQUEST")) {
                    btnAddDeal.setVisibility(View.GONE);
                    edit.setVisibility(View.VISIBLE);
                } else {
                    btnAddDeal.setVisibility(View.VISIBLE);
                    btnAddDeal.setBackgroundColor(getResources().getColor(R.color.blue));
                    btnAddDeal.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.RENEW), "RENEW"));
                }

            }
        }

        // Picks the action by deal status: REQUEST saves edits directly. Because && binds tighter
        // than ||, the coupon dialog opens when the deal is ACTIVE or INACTIVE, or when all nine
        // form fields pass validation; otherwise the user is asked to fill them in.
        btnAddDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNotNull(pojoDeal) && pojoDeal.getStatus().equals("REQUEST")) {
                    submitEditDeal(dealID, businessID);
                } else {
                    if (CommonUtils.isNotNull(pojoDeal) && pojoDeal.getStatus().equals("ACTIVE") || CommonUtils.isNotNull(pojoDeal) && pojoDeal.getStatus().equals("INACTIVE") || CommonUtils.validateEditText(etName) && CommonUtils.validateEditText(etOfferValue) && CommonUtils.validateEditText(etDesc) && CommonUtils.validateEditText(edCoupon) && CommonUtils.validateTextView(tvStartDate) && CommonUtils.validateTextView(tvEndDate) && CommonUtils.validateTextView(tvStartTime) && CommonUtils.validateTextView(tvEndTime) && CommonUtils.validateTextView(tvUnit)) {
                        showCouponDialog();
                    } else {
                        helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PLEASE_FILL_ENTRIES), "PLEASE_FILL_ENTRIES"));
                    }
                }
            }
        });

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(true);
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(false);
            }
        });

        // Both date labels open their picker on myCalendar's current day. Calendar and DatePicker
        // both count months from zero, so no adjustment is needed.
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AdDeal.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AdDeal.this, dateEnd, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferTypePicker();
            }
        });


        // The upload icon starts the image flow only when canUploadImg is set; code 1 sends the
        // camera result to CAMERA_PICKER.
        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canUploadImg) {
                    showImageSourceDialog(1);
                } else {
                    helper.showSnackbar(coordinator, CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PLEASE_ADD_DEAL_FIRST), "PLEASE_ADD_DEAL_FIRST"));
                }

            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Edit unlocks the fields and shows the main button as SAVE. The status is still REQUEST,
        // so the next tap saves through submitEditDeal.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddDeal.setVisibility(View.VISIBLE);
                btnAddDeal.setText(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.SAVE), "SAVE"));
                setFieldsEnabled(true);

            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sets CommonUtils.initialized while the screen is visible and refreshes the labels; onStop
     * clears the flag.
     */
    @Override
    protected void onResume() {
        CommonUtils.initialized = true;

        applyLabels();
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;

        super.onStop();
    }


    /**
     * Resumes the image flow after a permission prompt. Code 123 (storage) reopens the camera or
     * gallery chosen earlier, read from photoSource; code 700 (camera, requested by launchCamera)
     * starts the camera. A denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // storage permission request
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // photoSource is compared against the same localized labels that
                    // showImageSourceDialog stored.
                    if (photoSource.equals(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.TAKE_PHOTO), "TAKE_PHOTO"))) {
                        launchCamera(1);
                    } else if (photoSource.equals(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CHOOSE_FROM_LIBRARY), "CHOOSE_FROM_LIBRARY"))) {
                        pickImageFromGallery(111);
                    }

                }
                return;
            }
            case 700: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera(1);
                }
                return;
            }
        }
    }

    /**
     * Writes the full-size bitmap as JPEG at quality 60 to a time-named file in the external
     * storage root and shows it in imageView. I/O errors are only printed, and the stream is
     * closed in finally whether or not the write succeeded.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        imageView.setImageBitmap(bitmap);


        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(stream.toByteArray());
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


}
