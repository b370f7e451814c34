/*
 * Shows one deal passed in the launching intent as a parcelable under "pojo", filling labelled
 * text views and working out how many days lie between its start and end dates. onCreate binds the
 * views, localizes hints and labels, and fills the views from the deal. It then wires the back,
 * map, share and dial clicks. The share actions do not read the deal again: buildShareMessage
 * rebuilds the text from what onCreate wrote into the views, so they depend on onCreate having run
 * first. CommonUtils.initialized is true while the activity is between onResume and onStop.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DateHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.PojoClasses.PdSearchDeal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SrchDealDetail extends AppCompatActivity {
    /**
     * Set to this in onCreate before any resource lookup; localizeLabels, buildShareMessage and
     * the toast all read resources through it.
     */
    private Activity activity;
    private  AppCompatImageView backButton;
    private  AppCompatImageView mapButton;
    private  AppCompatTextView dealNameText;
    private  AppCompatTextView dealDescriptionText;
    private  AppCompatTextView dateText;
    private  AppCompatTextView timeText;
    private  AppCompatTextView contactText;
    private  AppCompatTextView addressText;
    private  AppCompatTextView offerText;
    private  AppCompatTextView closedText;
    private  AppCompatTextView couponCodeText;
    private  AppCompatTextView daysText;
    private  AppCompatTextView businessNameText;
    /**
     * Deal read from the intent; it is also forwarded to the map screen.
     */
    private PdSearchDeal deal;
    private LinearLayout whatsappLayout;
    private LinearLayout emailShareLayout;



    /**
     * Filled by ButterKnife.bind through SrchDealDetail_ViewBinding, unlike the other views, which
     * onCreate finds by id.
     */
    @BindView(R.id.lngCoupon)
    AppCompatTextView lngCoupon;

    @BindView(R.id.lngDaysSale)
    AppCompatTextView lngDaysSale;
    /**
     * Sets hints on the detail views and text on the two bound labels, passing each resource
     * string through CommonUtils.getStringOrDefault with its key name as the second argument. It
     * needs both the findViewById fields and the ButterKnife-bound labels to be assigned first, so
     * onCreate calls it only after both.
     */
    private void localizeLabels() {
        dealDescriptionText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEAL_DESCRIPTION), "DEAL_DESCRIPTION"));

        dealNameText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEAL_NAME), "DEAL_NAME"));


        dateText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DATE), "DATE"));
        timeText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TIME), "TIME"));
        closedText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED), "CLOSED"));
        addressText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADDRESS), "ADDRESS"));

        dateText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DATE), "DATE"));

        lngCoupon.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COUPON), "COUPON"));
        // The newline stacks the days label over the sale label.
        lngDaysSale.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAYS), "DAYS")+"\n"+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SALE), "SALE"));


    }
    /**
     * Sends the share text as a plain-text ACTION_SEND restricted to one app package by
     * setPackage, so no chooser appears. If that package has no matching activity, startActivity
     * throws ActivityNotFoundException and a short toast is shown instead.
     */
    private void shareViaWhatsApp() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = buildShareMessage();
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        whatsappIntent.setPackage("com.whatsapp");
        try {
            whatsappIntent.setType(("text/plain"));
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHATSAPP_NOT_INSTALLED),"WHATSAPP_NOT_INSTALLED"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assembles the share text from the current contents of the deal views, not from deal, so
     * whatever onCreate put there is what gets shared; a field onCreate never set shares its
     * layout text. Localized fragments are interleaved with the values. A reminder line follows
     * with the day count and validity dates, then a line naming the app, and last a store listing
     * address built from getPackageName().
     */
    private String buildShareMessage() {

        String offerValue=  offerText.getText().toString().trim();
        String productName =  dealNameText.getText().toString().trim();

        String busName =  businessNameText.getText().toString().trim();
        String address =  addressText.getText().toString().trim();

        // Holds the day count from onCreate, or the layout text if the dates did not parse.
        String daysRemaining =  daysText.getText().toString().trim();
        String validUntill =  dateText.getText().toString().trim();
        String couponCode =  couponCodeText.getText().toString().trim();

        String text =  CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WOW_GREAT_DEAL),"WOW_GREAT_DEAL")
                + offerValue + "' "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ON),"ON")
                + productName + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.USING_CODE),"USING_CODE")
                + couponCode + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OFFERED_BY),"OFFERED_BY")
                + busName + "' (" + address + " ) "
                + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHILE_USING),"WHILE_USING")+ getResources().getString(R.string.app_name)
                +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AP),"AP")
                + "\n"+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REMEMBER),"REMEMBER")+ daysRemaining + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAYS_FROM),"DAYS_FROM") + validUntill + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SHARE_WITH_BUDDIES),"SHARE_WITH_BUDDIES")
                + "\n"+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOR_COUPON_SALES),"FOR_COUPON_SALES") + getResources().getString(R.string.app_name)+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.APP_CONNECT_TO),"APP_CONNECT_TO") + getResources().getString(R.string.app_name)+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOTSPOT_NEAR_YOU),"HOTSPOT_NEAR_YOU" )+ "\n"
                + "https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en";
        return text;
    }

    /**
     * Opens the SMS composer through ACTION_VIEW with the mms-sms type, a blank recipient and the
     * share text as sms_body. When nothing handles the intent, the exception is only printed.
     */
    private void shareViaSms() {

       Intent smsIntent = new Intent(Intent.ACTION_VIEW);
       smsIntent.setType("vnd.android-dir/mms-sms");
       smsIntent.putExtra("address", "");
       smsIntent.putExtra("sms_body", buildShareMessage());
       try {
           startActivity(smsIntent);
       } catch (ActivityNotFoundException ex) {
           ex.printStackTrace();
       }
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void dialNumber(String phoneNumber) {

        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(phoneIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcdealdetail);
        // Must follow setContentView so the bound views exist, and must precede localizeLabels,
        // which writes to them.
        ButterKnife.bind(this);
        activity=  this;

        backButton = (AppCompatImageView) findViewById(R.id.imgBack);
        dealNameText = (AppCompatTextView) findViewById(R.id.dealnameDetail);
        dealDescriptionText = (AppCompatTextView) findViewById(R.id.dealDesc);
        dateText = (AppCompatTextView) findViewById(R.id.dateDealDetail);
        timeText = (AppCompatTextView) findViewById(R.id.timeDealDetail);
        contactText = (AppCompatTextView) findViewById(R.id.cntctDealDetail);
        addressText = (AppCompatTextView) findViewById(R.id.addressDealDetail);
        offerText = (AppCompatTextView) findViewById(R.id.OfferDealDetail);
        closedText = (AppCompatTextView) findViewById(R.id.closeDealDetail);
        couponCodeText = (AppCompatTextView) findViewById(R.id.couponCodedealDetail);
        daysText = (AppCompatTextView) findViewById(R.id.daysDealDetails);
        mapButton = (AppCompatImageView) findViewById(R.id.goToMap);
        businessNameText = (AppCompatTextView) findViewById(R.id.busnameDealDetail);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsappLayout);
        emailShareLayout = (LinearLayout) findViewById(R.id.centerEmailShare);

        // Runs after every findViewById above, since it calls setHint on those fields.
        localizeLabels();

        Intent iget = getIntent();
        if(iget != null) {
            // The cast assumes the extra was stored as a PdSearchDeal.
            deal= (PdSearchDeal) iget.getParcelableExtra("pojo");
            dealNameText.setText(deal.getDealName());
            dealDescriptionText.setText(deal.getDealDescription().trim());
            // Shows start and end as date-only text joined by the localized TO label; the time
            // line below does the same with the AT label in front.
            dateText.setText(DateHelper.formatDateOnly(deal.getStartDate())+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO),"TO")+" "+DateHelper.formatDateOnly(deal.getEndDate()));
            timeText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AT),"AT") +" "+DateHelper.formatTimeOnly(deal.getStartTime())+" " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO),"TO")+" "+DateHelper.formatTimeOnly(deal.getEndTime()));
            contactText.setText(deal.getContactNumber());
            addressText.setText(deal.getAddress());
            closedText.setText(deal.getClosingOn()+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLOSED),"CLOSED"));

            // number of days between the start and end date of the deal
            SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
            // Parsing both dates in one fixed zone keeps a daylight-saving change between them
            // from shifting the difference by an hour and dropping a day in the truncation below.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Both dates parse to midnight UTC. TimeUnit.DAYS.convert
            // truncates, so 48 hours shows 2 and 47 hours shows 1. On a ParseException, daysText
            // keeps its layout text.
            try {
                Date date1 = format.parse(deal.getStartDate());
                Date date2 = format.parse(deal.getEndDate());
                long difference = date2.getTime() - date1.getTime();
                // Example: an end date three days after the start gives 259200000 ms, which
                // converts to 3; equal dates give 0.
                daysText.setText(""+TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The offer line depends on the unit string. With value 20, PERCENTAGE gives "20% "
            // and the OF label; ITEM gives the BUY_FREE label, " 20 " and the FREE label; AMOUNT
            // gives "Rs.20 " and the LESS label. Any other unit leaves offerText as the layout set
            // it, and that text also appears in the share message.
            if(deal.getOfferValueUnit().equals("PERCENTAGE")) offerText.setText(deal.getOfferValue()+"% "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OF),"OF") );
            else if(deal.getOfferValueUnit().equals("ITEM")) offerText.setText( CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUY_FREE),"BUY_FREE") +" "+deal.getOfferValue()+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FREE),"FREE"));
            else if(deal.getOfferValueUnit().equals("AMOUNT")) offerText.setText("Rs."+deal.getOfferValue()+" " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LESS),"LESS"));
            // The coupon code is shown trimmed, and buildShareMessage trims it again when it reads
            // it back.
            couponCodeText.setText(deal.getCouponCode().trim());
         }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens GetAddress with the same deal under the key "pojos" and isMap set to true.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMap = new Intent(SrchDealDetail.this, GetAddress.class);
                toMap.putExtra("pojos", deal);
                toMap.putExtra("isMap", true);
                startActivity(toMap);
            }
        });

        // The business name is written here, after the intent block; the share text reads it back
        // from this view.
        businessNameText.setText(deal.getName());


        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaWhatsApp();
            }
        });

        // This layout starts the SMS share.
        emailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareViaSms();
            }
        });
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the contact view shows, which onCreate set from the deal's
                // contact number.
                dialNumber(contactText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        // Other screens here set this same static flag on resume and clear it on stop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
