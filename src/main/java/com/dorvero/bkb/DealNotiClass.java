/*
 * Shows one promotional deal passed in the launching intent as a parcelable "pojodeal" extra.
 * onCreate fills the labels from it, works out the deal's length in days and an offer line that
 * depends on the offer unit, and a "show more" tap hands off to the dashboard. Each fixed text
 * goes through CommonUtils.getStringOrDefault with the resource key name as the second argument.
 * onResume and onStop set and clear the shared static CommonUtils.initialized flag, as every
 * activity in these files does.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.DateHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdpromoDeal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DealNotiClass extends AppCompatActivity {
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_notif);
        activity=this;
        TextView dealTitle=(TextView)findViewById(R.id.dealNameNoti);
        TextView time=(TextView)findViewById(R.id.dealTime);
        TextView date=(TextView)findViewById(R.id.dealDate);
        TextView offer=(TextView)findViewById(R.id.dealOffer);
        TextView address=(TextView)findViewById(R.id.dealAddress);
        TextView showMore=(TextView)findViewById(R.id.dealShop);
        TextView forSLabel = (TextView)findViewById(R.id.DateTime);
        TextView hereIsLabel = (TextView)findViewById(R.id.lngDEalMsg);
        showMore.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SHOW_MORE),"SHOW_MORE"));
        hereIsLabel.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HERE_IS_SOMETHING_TO_UNWRAP),"HERE_IS_SOMETHING_TO_UNWRAP"));

        Intent intent=getIntent();
        // The screen expects this extra: getParcelableExtra returns null when it is absent, and
        // the first getter call below would then throw.
        PdpromoDeal data=intent.getParcelableExtra("pojodeal");
        dealTitle.setText(data.getDealName());
        // The date range reads as the start date, the TO word, then the end date, each through
        // DateHelper.formatDateOnly.
        forSLabel.setText(DateHelper.formatDateOnly(data.getStartDate())+" "+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO),"TO")+" "+DateHelper.formatDateOnly(data.getEndDate()));
        // Builds "( " + AT word + start time + " " + TO word + " " + end time + ")", with no space
        // inserted between the AT word and the start time.
        time.setText("( "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AT),"AT")+DateHelper.formatTimeOnly(data.getStartTime())+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO),"TO")+" "+DateHelper.formatTimeOnly(data.getEndTime())+")");

        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd");
        // Both dates parse as UTC midnights, so their difference is a whole number of days with no
        // daylight-saving shift. For example, an end date three days after the start gives
        // 259,200,000 ms, which TimeUnit converts to 3.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1= null;
            try {
                d1 = formatter.parse(data.getStartDate());
                Date d2 = formatter.parse(data.getEndDate());
                long different = d2.getTime() - d1.getTime();
                date.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FOR),"FOR")+" "+ TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS)+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAYS_ONLY),"DAYS_ONLY"));
            } catch (ParseException e) {
                // If a date cannot be parsed, the duration label keeps its layout text, and the
                // rest of the screen still fills.
                e.printStackTrace();
            }
        // Units are matched exactly and case-sensitively, and any unit other than the three below
        // leaves the offer label as laid out. For example, PERCENTAGE with a value of 20 shows
        // "20% " followed by the OF word.
        if(data.getOfferValueUnit().equals("PERCENTAGE")){
            offer.setText(data.getOfferValue()+"% "+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.OF),"OF"));

        }else if(data.getOfferValueUnit().equals("ITEM")){
            offer.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BUY_FREE),"BUY_FREE")+" "+data.getOfferValue()+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FREE),"FREE"));
        }else if(data.getOfferValueUnit().equals("AMOUNT")){
            // The AMOUNT form uses a fixed "Rs. " prefix rather than a resource string.
            offer.setText("Rs. "+data.getOfferValue()+" "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LESS),"LESS"));
        }

        address.setText(data.getAddress());
        // Opens the dashboard with the "dealss" flag (an open dashboard comes forward) and closes
        // this screen, so Back does not return to the notification.
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent=new Intent(DealNotiClass.this,DashboardActivity.class);
                newIntent.putExtra("dealss",true);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(newIntent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        // This is shared static state: each activity here sets it on resume and clears it on stop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
