/*
 * Shows the details of one business passed in by the launching Intent, either a regular search
 * result or a promoted one chosen by the "isP" extra, and lets the user call, text, open a map or
 * ask the owner to contact them. onCreate binds every view and fills it from whichever record it
 * received. It then reports a plain view through updateBusinessView with flag "0", wires the click
 * handlers and sets the localized captions last. The isPromo flag decides, in every later handler,
 * whether promoBusiness or business is read; onCreate assigns only one of the two. Tapping an
 * action paints its caption and icon in the accent color and resets the other three. onResume and
 * onStop toggle a static flag shared through CommonUtils.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DateHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvero.bkb.PojoClasses.PdPromoBus;
import com.dorvero.bkb.PojoClasses.PdsrchBusiness;
import com.dorvero.bkb.PojoClasses.PojoUpdtebusView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All view fields are bound in onCreate and are null before it runs, so the helper methods below
 * are only safe to call after onCreate.
 */
public class SrchBusDetail extends AppCompatActivity {
    /**
     * The lng* views hold fixed captions filled by setLabels, while the other TextViews receive
     * the business record's values in onCreate.
     */
    private TextView txtaddDetail, txtDescDetail, txtWorkingDetail, txtClosedDetail, txtTypeDetail, txtCategoryDetail, followers, viewers, txtNumRating, txtOwner, lngClosedOn, lngWorkingHours, lngErrorImg, lngBusType, lngBusCategory, lngServices;
    private ImageView imgDetail, back, imgCal, imgCalMe, imgMap, imgSms, ownerPic;
    private AppCompatTextView nameBus;
    /**
     * Same object as this, assigned in onCreate; the helpers use it for resource lookups.
     */
    private Activity activity;
    private LinearLayout ln, lnMap, lncal, lnsms, iinoimage;
    /**
     * Created in onCreate; supplies the stored "userName", "p_number", "zoneid", "lat" and "lng"
     * values read by the SMS and view-report methods.
     */
    private PreferenceStore prefs;
    /**
     * Set from the "pojo" extra only when isPromo is false; stays null in the promoted case.
     */
    private PdsrchBusiness business;
    /**
     * Business ID of whichever record is shown; it is handed to updateBusinessView at the end of
     * onCreate.
     */
    private String iden;
    /**
     * Set from the "promo" extra only when isPromo is true.
     */
    private PdPromoBus promoBusiness;
    /**
     * Read from the "isP" extra with default false; every action handler branches on it to pick
     * the record.
     */
    private boolean isPromo;
    private TextView mapLbl;
    private TextView contactMeLbl;
    private TextView calLbl;
    private TextView smsLbl;
    /**
     * Spinner shown while the main image loads; hidden on success, on failure, or at once when
     * there is no image URL.
     */
    private ProgressBar pgbdilog;

    /**
     * Opens a messaging app with recipient and text prefilled but does not send anything itself;
     * the text is the localized THANKS string, a newline, then the stored user name. If no app
     * handles the Intent, the ActivityNotFoundException is caught and printed, so the tap has no
     * visible effect.
     */
    private void composeSms(String phoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // "vnd.android-dir/mms-sms" with the "address" and "sms_body" extras is the form SMS apps
        // read for recipient and message text.
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", phoneNumber);
        String sms = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THANKS), "THANKS");
        sendIntent.putExtra("sms_body", sms + "\n" + prefs.getString("userName"));
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports that outletId was viewed, sending the user's stored phone number, last stored
     * latitude and longitude, zone and isContacted flag: "0" for the plain view from onCreate, "1"
     * once the user confirms a contact request. Both callbacks are empty, so the result and any
     * error are ignored and the screen never waits on the call.
     */
    private void updateBusinessView(String isContacted, String outletId) {
        // A stored zone of "NA" in any letter case is sent as "0"; any other value passes
        // unchanged, e.g. "na" becomes "0" and "12" stays "12".
        String zoneId = prefs.getString("zoneid").equalsIgnoreCase("NA") ? "0" : prefs.getString("zoneid");
        // Appending "" turns the stored doubles into strings, e.g. 12.5 becomes "12.5"; Retrofit
        // runs the request asynchronously and calls back later.
        GlobleApplication.getAdNetService().updateBusView(prefs.getString("p_number"), prefs.getDouble("lat") + "", prefs.getDouble("lng") + "", outletId, zoneId, isContacted, new retrofit.Callback<PojoUpdtebusView>() {
            @Override
            public void success(PojoUpdtebusView pojoUpdtebusView, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends an SMS straight through SmsManager with no composer; it is reached only from the YES
     * button of showConfirmDialog. The lines are HI, IM_INTERESTED_IN_BUYING, then THANKS directly
     * followed by the user's stored phone number, then BROUGHT_TO_YOU_BY followed by a fixed link.
     */
    private void sendSms(String phoneNumber) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            String HI = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HI), "HI");
            String IM_INTERSTED = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.IM_INTERESTED_IN_BUYING), "IM_INTERESTED_IN_BUYING");
            String WAIT_FOR_FURTHER_DETAIL = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.THANKS), "THANKS");
            String BROUGHT_TO_YOU = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BROUGHT_TO_YOU_BY), "BROUGHT_TO_YOU_BY");

            // The sent and delivery PendingIntents are null, so no report comes back; the SMS_SENT
            // toast only means this call returned without throwing.
            smsManager.sendTextMessage(phoneNumber, null, HI + "\n" + IM_INTERSTED + "\n" + WAIT_FOR_FURTHER_DETAIL + prefs.getString("p_number") + "\n" + BROUGHT_TO_YOU + "https://goo.gl/Nr8cC3", null, null);
            String SMS_SENT = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SMS_SENT), "SMS_SENT");
            Toast.makeText(this, SMS_SENT, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            String SMS_FAILED = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SMS_FAILED), "SMS_FAILED");
            Toast.makeText(this, SMS_FAILED, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. For example, "98765" becomes the URI "tel:98765".
     */
    private void dialNumber(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }

    /**
     * Fills the fixed captions and the hints from string resources; onCreate calls it last, after
     * every view is bound. The three section headers are upper-cased, and hints only show while
     * their view's text is empty.
     */
    private void setLabels() {
        smsLbl.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SMS), "SMS"));
        nameBus.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_NAME), "BUSINESS_NAME"));
        calLbl.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CALL_OWNER), "CALL_OWNER"));
        contactMeLbl.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTACT_ME), "CONTACT_ME"));
        mapLbl.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MAP), "MAP"));
        lngErrorImg.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR_WHILE_LOADING_IMAGE), "ERROR_WHILE_LOADING_IMAGE"));
        lngWorkingHours.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WORKING_HOURS), "WORKING_HOURS"));
        lngClosedOn.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED_ON), "CLOSED_ON"));
        lngBusType.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_TYPE), "BUSINESS_TYPE").toUpperCase());
        lngBusCategory.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUSINESS_CATEGORY), "BUSINESS_CATEGORY").toUpperCase());
        lngServices.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SERVICES), "SERVICES").toUpperCase());
        txtOwner.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OWNER_NAME), "OWNER_NAME"));
        txtaddDetail.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));
    }

    /**
     * Builds and shows a confirmation alert warning that SMS charges apply; only its YES button
     * records a contact and sends the SMS.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALERT), "ALERT");
        String ARE_YOU_SURE_BUSINESS_OWNER_CONTACTYOU = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ARE_YOU_SURE_BUSINESS_OWNER_CONTACTYOU), "ARE_YOU_SURE_BUSINESS_OWNER_CONTACTYOU");
        String SMS_CHARGES_APPLY = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SMS_CHARGES_APPLY), "SMS_CHARGES_APPLY");
        builder.setTitle(msg);
        // With cancelable false, the back key or a touch outside cannot dismiss the dialog; the
        // user must pick YES or NO.
        builder.setCancelable(false);
        builder.setMessage(ARE_YOU_SURE_BUSINESS_OWNER_CONTACTYOU + "\n" + SMS_CHARGES_APPLY);
        String yes = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YES), "YES");
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The contact is reported with flag "1" before the SMS is sent, so the report goes
                // out even if sendSms then fails.
                if (isPromo) {
                    updateBusinessView("1", promoBusiness.getBusinessID());
                    sendSms(promoBusiness.getContactNumber());
                } else {
                    updateBusinessView("1", business.getBusinessID());
                    sendSms(business.getContactNumber());
                }
                dialog.dismiss();

            }

        });
        // NO only closes the dialog: nothing is reported and no SMS is sent.
        String no = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO), "NO");
        builder.setNegativeButton(no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();
                    }
                });
        builder.show();


    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById call, otherwise every lookup below
        // returns null.
        setContentView(R.layout.busdetail);
        // activity and prefs are assigned before any code that reads resources or stored
        // preferences.
        activity = this;
        prefs = new PreferenceStore(activity);
        imgDetail = (ImageView) findViewById(R.id.imgDetailB);
        back = (ImageView) findViewById(R.id.back);
        txtaddDetail = (TextView) findViewById(R.id.addressDetailB);
        txtDescDetail = (TextView) findViewById(R.id.descDetailB);
        txtWorkingDetail = (TextView) findViewById(R.id.workingDetailB);
        ln = (LinearLayout) findViewById(R.id.contactDetailB);
        txtClosedDetail = (TextView) findViewById(R.id.closedATDetailB);
        txtTypeDetail = (TextView) findViewById(R.id.typeDetailB);
        txtCategoryDetail = (TextView) findViewById(R.id.catgryDetailB);
        nameBus = (AppCompatTextView) findViewById(R.id.nameBusinessDetail);
        lnMap = (LinearLayout) findViewById(R.id.goToMap);
        lncal = (LinearLayout) findViewById(R.id.contactMe);
        lnsms = (LinearLayout) findViewById(R.id.sms);
        calLbl = (TextView) findViewById(R.id.txtCal);
        contactMeLbl = (TextView) findViewById(R.id.txtCalMe);
        mapLbl = (TextView) findViewById(R.id.txtMap);
        smsLbl = (TextView) findViewById(R.id.txtSms);
        txtOwner = (TextView) findViewById(R.id.ownerName);
        imgCal = (ImageView) findViewById(R.id.imgCal);
        imgCalMe = (ImageView) findViewById(R.id.imgCalMe);
        imgMap = (ImageView) findViewById(R.id.imgMap);
        imgSms = (ImageView) findViewById(R.id.imgSMs);
        ownerPic = (ImageView) findViewById(R.id.ownerPic);
        followers = (TextView) findViewById(R.id.followersDetail);
        viewers = (TextView) findViewById(R.id.viewerDetail);
        txtNumRating = (TextView) findViewById(R.id.numRating);
        pgbdilog = (ProgressBar) findViewById(R.id.progressdetail);
        iinoimage = (LinearLayout) findViewById(R.id.noImage);
        lngBusCategory = (TextView) findViewById(R.id.lngBusCategory);
        lngBusType = (TextView) findViewById(R.id.lngBusType);
        lngClosedOn = (TextView) findViewById(R.id.lngClosedOn);
        lngErrorImg = (TextView) findViewById(R.id.lngErrorImg);
        lngServices = (TextView) findViewById(R.id.lngServices);
        lngWorkingHours = (TextView) findViewById(R.id.lngWorkingHours);
        Intent dd = getIntent();
        if (dd != null) {
            // A missing "isP" extra yields false, which selects the regular branch and the "pojo"
            // extra.
            isPromo = dd.getBooleanExtra("isP", false);
            if (!isPromo) {
                // Every field shown in this branch is read from the record stored under "pojo".
                business = dd.getParcelableExtra("pojo");

                iden = business.getBusinessID();
                txtaddDetail.setText(business.getAddress());
                txtDescDetail.setText(business.getDescription());
                // TextUtils.isEmpty is true for both null and "", and either case shows
                // ALL_DAY_OPEN instead of a closing day.
                if (TextUtils.isEmpty(business.getClosingOn())) {
                    String ALL_DAY_OPEN = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL_DAY_OPEN), "ALL_DAY_OPEN");
                    txtClosedDetail.setText(ALL_DAY_OPEN);
                } else {
                    txtClosedDetail.setText(business.getClosingOn());
                }
                txtTypeDetail.setText(business.getBusinessTypeName());
                txtCategoryDetail.setText(business.getCategoryName());
                txtOwner.setText(business.getOwnerName());
                // A marquee only scrolls while its view is selected, hence setSelected(true) after
                // setting the ellipsize mode.
                nameBus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                nameBus.setSelected(true);
                nameBus.setText(business.getName());
                CommonUtils.logError("business name @@  @@ @@ @@  " + business.getName());
                followers.setText(business.getTotalFollower());
                viewers.setText(business.getTotalViewers());
                // The spinner is shown first; the no-URL branch and both Glide callbacks each hide
                // it.
                pgbdilog.setVisibility(View.VISIBLE);
                // Without an image URL the fallback drawable is shown directly and Glide is not
                // asked to load anything.
                if (TextUtils.isEmpty(business.getImageURL())) {
                    pgbdilog.setVisibility(View.GONE);
                    imgDetail.setImageDrawable(getResources().getDrawable(R.drawable.
                            noimagebus));
                } else {
                    Glide.with(this).load(business.getImageURL()).listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pgbdilog.setVisibility(View.GONE);
                            iinoimage.setVisibility(View.GONE);

                            // Returning false lets Glide place the loaded drawable into imgDetail
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            iinoimage.setVisibility(View.VISIBLE);
                            pgbdilog.setVisibility(View.GONE);
                            // Returning true marks the failure as handled, so Glide does not set
                            // an error drawable; the noImage layout is shown in its place.
                            return true;
                        }
                    }).centerCrop().into(imgDetail);
                }
                // The owner photo shows the placeholder while loading and has no listener, so its
                // failures do not touch the spinner.
                Glide.with(this).load(business.getOwnerPicUrl()).placeholder(R.drawable.ic_profileplaceholder).into(ownerPic);

                // Working hours come as "open,close", e.g. "9,18" becomes formatTimeOnly("9:00") +
                // " TO " + formatTimeOnly("18:00"). With a single value, or an empty string that
                // splits to one element, the view keeps its layout text.
                String[] array = business.getWorkingHours().split(",");
                if (array.length > 1) {
                    txtWorkingDetail.setText(DateHelper.formatTimeOnly(array[0] + ":00") + " " + CommonUtils.getStringOrDefault(activity.getResources().
                            getString(R.string.TO), "TO") + " " + DateHelper.formatTimeOnly(array[1] + ":00").trim());
                }
                // The rating is wrapped in parentheses, e.g. 4 shows as "(4)".
                txtNumRating.setText("(" + business.getRatings() + ")");
                iden = business.getBusinessID();
            } else {
                // Promoted branch: it mirrors the regular one field by field, reading the record
                // under "promo", and only omits the name logging.
                promoBusiness = dd.getParcelableExtra("promo");

                iden = promoBusiness.getBusinessID();
                txtaddDetail.setText(promoBusiness.getAddress());
                txtDescDetail.setText(promoBusiness.getDescription());
                if (TextUtils.isEmpty(promoBusiness.getClosingOn())) {
                    String ALL_DAY_OPEN = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL_DAY_OPEN), "ALL_DAY_OPEN");
                    txtClosedDetail.setText(ALL_DAY_OPEN);
                } else {
                    txtClosedDetail.setText(promoBusiness.getClosingOn());
                }
                txtTypeDetail.setText(promoBusiness.getBusinessTypeName());
                txtCategoryDetail.setText(promoBusiness.getCategoryName());
                txtOwner.setText(promoBusiness.getOwnerName());
                nameBus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                nameBus.setSelected(true);
                nameBus.setText(promoBusiness.getName());
                followers.setText(promoBusiness.getTotalFollower());
                viewers.setText(promoBusiness.getTotalViewers());
                pgbdilog.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(promoBusiness.getImageURL())) {
                    pgbdilog.setVisibility(View.GONE);
                    imgDetail.setImageDrawable(getResources().getDrawable(R.drawable.
                            noimagebus));
                } else {
                    Glide.with(this).load(promoBusiness.getImageURL()).listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pgbdilog.setVisibility(View.GONE);
                            iinoimage.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            iinoimage.setVisibility(View.VISIBLE);
                            pgbdilog.setVisibility(View.GONE);
                            return true;
                        }
                    }).centerCrop().into(imgDetail);
                }
                Glide.with(this).load(promoBusiness.getOwnerPicUrl()).placeholder(R.drawable.ic_profileplaceholder).into(ownerPic);

                String[] array = promoBusiness.getWorkingHours().split(",");
                if (array.length > 1) {
                    txtWorkingDetail.setText(DateHelper.formatTimeOnly(array[0] + ":00") + " " + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO), "TO") + " " + DateHelper.formatTimeOnly(array[1] + ":00").trim());
                }
                txtNumRating.setText("(" + promoBusiness.getRatings() + ")");
                iden = promoBusiness.getBusinessID();
            }
            // Reports a plain view with flag "0" once per onCreate, so each recreation of the
            // activity, such as after rotation, reports again.
            updateBusinessView("0", iden);

        }
        // The back icon simply finishes this activity.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();


            }
        });
        // Highlights the map action, resets the others, and opens BusinessMap with the current
        // record. A promoted record goes under "pojom" together with "isP"; a regular one goes
        // under "pojob" and no "isP" extra is sent.
        lnMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mapLbl.setTextColor(getResources().getColor(R.color.accent));
                imgMap.setImageDrawable(getResources().getDrawable(R.drawable.locationdeal));
                calLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCal.setImageDrawable(getResources().getDrawable(R.drawable.call));
                contactMeLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCalMe.setImageDrawable(getResources().getDrawable(R.drawable.contactme));
                smsLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgSms.setImageDrawable(getResources().getDrawable(R.drawable.sms));
                Intent map = new Intent(SrchBusDetail.this, BusinessMap.class);
                if (isPromo) {
                    map.putExtra("pojom", promoBusiness);
                    map.putExtra("isP", isPromo);
                } else {
                    map.putExtra("pojob", business);
                }
                startActivity(map);


            }
        });
        // The contact row dials the current record's number after trimming, then highlights the
        // call action.
        ln.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPromo) {
                    String phoneNumber = promoBusiness.getContactNumber();
                    // trim drops surrounding whitespace so the "tel:" URI built in dialNumber has
                    // no leading or trailing spaces.
                    dialNumber(phoneNumber.trim());
                } else {
                    String phoneNumber = business.getContactNumber();
                    dialNumber(phoneNumber.trim());
                }
                calLbl.setTextColor(getResources().getColor(R.color.accent));
                imgCal.setImageDrawable(getResources().getDrawable(R.drawable.calc));
                mapLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgMap.setImageDrawable(getResources().getDrawable(R.drawable.locate));
                contactMeLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCalMe.setImageDrawable(getResources().getDrawable(R.drawable.contactme));
                smsLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgSms.setImageDrawable(getResources().getDrawable(R.drawable.sms));

            }

        });
        // The contact-me action shows the confirmation dialog. show() returns at once, so the
        // highlight below is applied before the user answers and stays whether YES or NO is
        // chosen.
        lncal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showConfirmDialog();
                contactMeLbl.setTextColor(getResources().getColor(R.color.accent));
                imgCalMe.setImageDrawable(getResources().getDrawable(R.drawable.calmec));
                smsLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgSms.setImageDrawable(getResources().getDrawable(R.drawable.sms));
                mapLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgMap.setImageDrawable(getResources().getDrawable(R.drawable.locate));
                calLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCal.setImageDrawable(getResources().getDrawable(R.drawable.call));

            }
        });
        // The SMS action opens the composer through composeSms rather than sendSms, so no contact
        // is reported and no charge warning is shown.
        lnsms.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                if (isPromo) {
                    String phoneNumber = promoBusiness.getContactNumber();
                    composeSms(phoneNumber);
                } else {
                    String phoneNumber = business.getContactNumber();
                    composeSms(phoneNumber);
                }
                smsLbl.setTextColor(getResources().getColor(R.color.accent));
                imgSms.setImageDrawable(getResources().getDrawable(R.drawable.smsc));
                mapLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgMap.setImageDrawable(getResources().getDrawable(R.drawable.locate));
                calLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCal.setImageDrawable(getResources().getDrawable(R.drawable.call));
                contactMeLbl.setTextColor(getResources().getColor(R.color.primary_text));
                imgCalMe.setImageDrawable(getResources().getDrawable(R.drawable.contactme));


            }
        });
        // Tapping the main image opens FullFeedActivity with the current record's image URL under
        // "imurl" and "bus" set to true; it fires even when the URL is empty and the fallback
        // drawable is showing.
        imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feed = new Intent(SrchBusDetail.this, FullFeedActivity.class);
                feed.putExtra("imurl", isPromo ? promoBusiness.getImageURL() : business.getImageURL());
                feed.putExtra("bus", true);
                startActivity(feed);

            }
        });
        // Starts the GtLocation service through the application context on every onCreate;
        // starting a service that is already running delivers another start command to the same
        // instance.
        Intent intent = new Intent(getApplicationContext(), GtLocation.class);
        getApplicationContext().startService(intent);
        // Runs after all views are bound because it writes to many of them.
        setLabels();

    }

    /**
     * Glide.clear cancels any pending request aimed at imgDetail and releases its resource; any
     * exception it throws is swallowed so teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Glide.clear(imgDetail);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the shared CommonUtils.initialized flag to true before the superclass resume runs;
     * onStop sets it back to false.
     */
    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();

    }

    /**
     * Clears the shared flag when this screen stops being visible, before the superclass stop
     * runs.
     */
    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
