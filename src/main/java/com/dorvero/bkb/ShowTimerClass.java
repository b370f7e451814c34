/*
 * Shows the details of one coupon passed in the launching Intent and runs a countdown ring for it.
 * onCreate binds the views and fills the static labels through setLabels. Only if a Coupon extra
 * named "pojo" is present does it start a CouponCountDownTimer for the "dur" extra and copy coupon
 * fields into text views, using helper formatters for data size, duration and remaining time. The
 * inner timer redraws arcProgress once per second from the milliseconds left. startCountdown,
 * cancelCountdown and onDestroy keep at most one timer in countDownTimer. convertDataUnit and
 * formatDurationMinutes also set a unit label as a side effect, so each returned number pairs with
 * the label it wrote.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.CountdownTimer;
import Utils.DateHelper;

import Views.ArcProgress;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.PojoClasses.Coupon;

import java.util.concurrent.TimeUnit;

public class ShowTimerClass extends android.support.v7.app.AppCompatActivity {

    @BindView(R.id.arc_progress) ArcProgress arcProgress;
    @BindView(R.id.hdrCouponName) AppCompatTextView hdrCouponName;
    @BindView(R.id.hdrcoupontime) AppCompatTextView hdrcoupontime;
    @BindView(R.id.infoHeaderll) LinearLayout infoHeaderll;
    @BindView(R.id.hdripaddress) AppCompatTextView hdripaddress;
    @BindView(R.id.run_coupon_header) CoordinatorLayout runCouponHeader;
    @BindView(R.id.txtDataLimit)
    TextView txtDataLimit;
    @BindView(R.id.txtDataUsage)
    TextView txtDataUsage;
    @BindView(R.id.txtDataL)
    TextView txtDataL;
    @BindView(R.id.txtStartTime)
    AppCompatTextView txtStartTime;
    @BindView(R.id.txtExpireTime)
    AppCompatTextView txtExpireTime;
    @BindView(R.id.txtDurationC)
    AppCompatTextView txtDurationC;
    @BindView(R.id.txtDurUnit)
    TextView txtDurUnit;
    @BindView(R.id.txtCouponTYpe)
    AppCompatTextView txtCouponTYpe;
    @BindView(R.id.txtHotSPot)
    AppCompatTextView txtHotSPot;
    @BindView(R.id.txtLeftTime)
    AppCompatTextView txtLeftTime;
    @BindView(R.id.lngValidTill) TextView lngValidTill;@BindView(R.id.lngLeftTime) TextView lngLeftTime;@BindView(R.id.lngPaymntStatus) TextView lngPaymntStatus;@BindView(R.id.lngHotspot) TextView lngHotspot;@BindView(R.id.lngCouponCode) TextView lngCouponCode;@BindView(R.id.lngCheckUsage) TextView lngCheckUsage;@BindView(R.id.lngDataUsage) TextView lngDataUsage;@BindView(R.id.lngCouponName) TextView lngCouponName;@BindView(R.id.lngduration) TextView lngduration;@BindView(R.id.lngStartTime) TextView lngStartTime;@BindView(R.id.lngExpireTime) TextView lngExpireTime;@BindView(R.id.checkusagelay)
   LinearLayout checkusagelay;@BindView(R.id.durationLay)
   LinearLayout durationLay;

    /**
     * activity aliases this Activity, so every resource lookup below must run after onCreate has
     * assigned it.
     */
    private Activity activity;private PreferenceStore helper;
    /**
     * Holds the only running timer; startCountdown replaces it and cancelCountdown clears it, so
     * ticks never come from two timers at once.
     */
    private CouponCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runing_coupon_header);
        // Binding must happen before setLabels and the coupon block, because both write into the
        // annotated view fields, which stay null until then.
        ButterKnife.bind(this);
        activity = this;
        helper = new PreferenceStore(activity);

        // Runs after activity is assigned, since every label lookup goes through
        // activity.getResources(); each label is a string resource passed to
        // CommonUtils.getStringOrDefault with the resource name as the second argument.
        setLabels();


        /** Bundle to get Parcelable Object */
        Intent intent = getIntent();
        Coupon pojo = intent.getParcelableExtra("pojo");

        // Without a coupon extra, no timer starts and the value views keep only what the layout
        // and setLabels gave them.
        if(pojo!=null){
            // A missing "dur" extra gives 0, so the countdown gets zero milliseconds.
            long endtime = intent.getLongExtra("dur",0);
            startCountdown(endtime);

            hdrcoupontime.setText(Utils.DateHelper.formatRelativeTime(pojo.getCouponVailidUpto()));
            hdrCouponName.setText(pojo.getShortCode());
            hdripaddress.setText(pojo.getCouponCode());
            txtDataUsage.setText(pojo.getLastDataUsagesNotify() + "%");

            // A data limit of exactly "0" is shown as unlimited; any other value must parse as a
            // double, or Double.parseDouble throws out of onCreate.
            if(pojo.getDatalimit().equals("0")){
                txtDataLimit.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UNLIMITED_DATA),"UNLIMITED_DATA"));
            }else{
                // convertDataUnit also writes the unit label into txtDataL, e.g. 5242880 bytes
                // returns 5.0 and sets the MB label, which roundTo then trims to three places.
                double byteCount = convertDataUnit(Double.parseDouble(pojo.getDatalimit()));
                txtDataLimit.setText(""+CommonUtils.roundTo(byteCount,3));
            }

            txtStartTime.setText(DateHelper.formatDateTime(pojo.getStartTime()));
            txtExpireTime.setText(DateHelper.formatDateTime(pojo.getExpireTime()));
            // The duration string must parse as an int; the method returns only the count and puts
            // the unit in txtDurUnit, e.g. 150 minutes gives "2" with the HOUR resource plus the S
            // resource.
            txtDurationC.setText(formatDurationMinutes(Integer.parseInt(pojo.getDuration())));


            // A device id of "0" means a public hotspot; otherwise the SSID is shown, and a null
            // SSID leaves the view's text unchanged.
            if(pojo.getSsDeviceID().equals("0")) {
                txtHotSPot.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PUBLIC),"PUBLIC"));
            } else {
                if (pojo.getSsID()!=null) {
                    txtHotSPot.setText(pojo.getSsID());
                }
            }


            // "G" is matched case-sensitively and "P" case-insensitively; every other offer type
            // falls to the advertisement text.
            if(pojo.getOfferType().equals("G")) {
                String name = pojo.getName();
                if (name!=null && !name.isEmpty()){
                    txtCouponTYpe.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GIFTED_BY),"GIFTED_BY") + " " + pojo.getName() + " (" + pojo.getMobileNumber() + ")");
                }
                else{
                    txtCouponTYpe.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GIFTEDBY_BKB),"GIFTEDBY_BKB"));
                }
            }
            else{
                txtCouponTYpe.setText((pojo.getOfferType().equalsIgnoreCase("P")) ? CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PURCHASED_FROM_BKB),"PURCHASED_FROM_BKB") : CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FROM_ADVERTISEMENT),"FROM_ADVERTISEMENT"));
            }
            // The remaining-time text is computed once here from the expire time and is not
            // refreshed by the timer.
            txtLeftTime.setText(formatRemainingTime(pojo.getExpireTime()));
        }
    }

    @OnClick({R.id.hdripaddress, R.id.run_coupon_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdripaddress:
                break;
            case R.id.run_coupon_header:
                break;
        }
    }

    private void setLabels(){
        lngduration.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DURATION),"DURATION"));
        txtDurUnit.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN),"MIN"));
        lngStartTime.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.START_TIME),"START_TIME"));
        lngExpireTime.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EXPIRE_TIME),"EXPIRE_TIME"));
        lngValidTill.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VALID_TILL),"VALID_TILL"));
        lngLeftTime.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LEFT_TIME),"LEFT_TIME"));
        lngPaymntStatus.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PAYMENT_STATUS),"PAYMENT_STATUS"));
        lngHotspot.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOTSPOT),"HOTSPOT"));
        lngCouponCode.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COUPON_CODE),"COUPON_CODE"));
        // This initial bottom text is overwritten by the first onTick, which sets the bottom text
        // on every tick.
        arcProgress.setBottomText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ELAPSED_TIME),"ELAPSED_TIME"));
        lngCheckUsage.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CHECK_USAGE),"CHECK_USAGE"));
        lngDataUsage.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DATA_USAGE),"DATA_USAGE"));
        lngCouponName.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COUPON_NAME),"COUPON_NAME"));
    }

    /**
     * Inner (non-static) so onTick can reach arcProgress, activity and the outer resources
     * directly.
     */
    public class CouponCountDownTimer extends CountdownTimer {
        CouponCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onTick(long millisUntilFinished) {

            // Splits the remaining milliseconds into clock fields, e.g. 90061000 ms gives seconds
            // 1, minutes 1, hours 1, days 1 (25 whole hours, hours mod 24).
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) (millisUntilFinished / (60 * 1000)) % 60;
            long hours = (millisUntilFinished / (60 * 60 * 1000)) % 24;
            long days = (millisUntilFinished / (60 * 60 * 1000)) / 24;

            // With days left, the ring shows days, with minutes:seconds below and zero-padded
            // hours as suffix; the 90061000 ms example gives progress 1, bottom "1:1", suffix
            // "01".
            if (days > 0) {
                arcProgress.setProgress((int) days);
                arcProgress.setBottomText(minutes + ":" + seconds);
                arcProgress.setSuffixText((hours >= 10) ? ("" + (hours % 60)) : ("0" + hours));
            } else if (hours <= 0) {
                arcProgress.setProgress(minutes);
                arcProgress.setBottomText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MM),"MM") + ":" + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SS),"SS"));
                arcProgress.setSuffixText((seconds < 10) ? ("0" + seconds) : ("" + seconds));
            } else {
                // Between one hour and one day, the ring shows hours with padded minutes as
                // suffix.
                arcProgress.setProgress((int) hours);
                arcProgress.setBottomText(minutes + ":" + seconds);
                arcProgress.setSuffixText((minutes < 10) ? ("0" + minutes) : ("" + minutes));
            }

            // Highlight the ring when less than three minutes are left
            if (minutes <= 2 && hours <= 0 && days <= 0) {
                arcProgress.setUnfinishedStrokeColor(ShowTimerClass.this.getResources().getColor(R.color.red));
            } else {
                arcProgress.setUnfinishedStrokeColor(ShowTimerClass.this.getResources().getColor(R.color.primary_light));
            }

        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onFinish() {

        }

    }

    /**
     * The null check lets this run repeatedly or before any timer exists; nulling the field makes
     * a second call do nothing.
     */
    void cancelCountdown() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private String formatRemainingTime(String leftTime){
        String readRemaining = "";
        // The absolute difference is taken, so an expiry one hour past gives the same text as one
        // hour ahead.
        long expireInMillis = Math.abs(DateHelper.getMillisBetween(leftTime,DateHelper.currentDateTime()));
        // Drops the seconds by whole-minute division, e.g. 3725000 ms (1 h 2 m 5 s) becomes
        // 3720000, formatted as "01:02:00", so the seconds field is always "00".
        long refectredLong = (((expireInMillis / 60000) * 60) * 1000);
        String NOW = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NOW),"NOW");
        readRemaining =   String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(refectredLong),
                TimeUnit.MILLISECONDS.toMinutes(refectredLong) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(refectredLong)),
                TimeUnit.MILLISECONDS.toSeconds(refectredLong) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(refectredLong))
        );

        // Index 0 holds hours and index 1 minutes; "%02d" can give more than two digits when hours
        // exceed 99, which still splits correctly on ":".
        String timeSetArray[] = readRemaining.split(":");
        // Under one minute left (or past by under one minute), the NOW text is returned.
        if(timeSetArray[0].equals("00") && timeSetArray[1].equals("00")){
            return NOW;
        }
        // Both parts nonzero, e.g. "01:02:00", gives the padded hours with the HOUR text followed
        // by the padded minutes with the MIN text.
        if(!timeSetArray[0].equals("00") && !timeSetArray[1].equals("00")){
            return CommonUtils.padTwoDigits(Integer.parseInt(timeSetArray[0])) + " " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOUR),"HOUR")+" " + CommonUtils.padTwoDigits(Integer.parseInt(timeSetArray[1])) + " "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN),"MIN");
        }if(!timeSetArray[0].equals("00") && timeSetArray[1].equals("00")){
            return CommonUtils.padTwoDigits(Integer.parseInt(timeSetArray[0])) + " " +CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOUR),"HOUR");
        }
        if(timeSetArray[0].equals("00") && !timeSetArray[1].equals("00")){
            return CommonUtils.padTwoDigits(Integer.parseInt(timeSetArray[1])) + " "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN),"MIN");
        }
        // Reached only if none of the four patterns match; the four checks already cover every
        // combination of zero and nonzero fields.
        return NOW;
    }

    private void startCountdown(long duration){
        // Cancelling first keeps the one-timer rule when this is called again.
        cancelCountdown();
        countDownTimer = new CouponCountDownTimer(duration, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer before the view tree goes away keeps onTick from writing to views of
        // a destroyed activity.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * Picks the largest unit the value reaches, using 30-day months and 365-day years, and returns
     * the truncated count; e.g. 64800 minutes (45 days) is at least 43200, so it returns "1" with
     * the singular MONTH label.
     */
    private String formatDurationMinutes(int durationInMinutes) {
        String data = null;
        try {
            // Negative input lands in this first branch and is shown as-is with the minutes unit.
            if (durationInMinutes < 60) {
                data = "" + durationInMinutes;
                setDurationUnit(data, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN),"MIN"));
            } else if (durationInMinutes >= 60 && durationInMinutes < 24 * 60) {
                data = "" + (durationInMinutes / 60);
                setDurationUnit(data, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.HOUR),"HOUR"));
            } else if (durationInMinutes >= (24 * 60) && durationInMinutes < (30 * 24 * 60)) {
                data = "" + (durationInMinutes / (24 * 60));
                setDurationUnit(data, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DAY),"DAY"));
            } else if (durationInMinutes >= (30 * 24 * 60) && durationInMinutes < (365 * 24 * 60)) {
                data = "" + (durationInMinutes / (30 * 24 * 60));
                setDurationUnit(data, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MONTH),"MONTH"));
            } else if (durationInMinutes >= (365 * 24 * 60)) {
                data = "" + (durationInMinutes / (365 * 24 * 60));
                setDurationUnit(data, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YEAR),"YEAR"));
            }
        } catch (Exception ex) {

        }
        return data;
    }

    /**
     * Appends the plural suffix unless the number shown with the unit is exactly "1".
     */
    private void setDurationUnit(String number, String duration) {
        if(number.equalsIgnoreCase("1")){
            txtDurUnit.setText(duration);
        }else{
            txtDurUnit.setText(duration + CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.S),"S"));
        }
    }

    /**
     * The unit label for the data-limit number, written only from convertDataUnit.
     */
    private void setDataLabel(String label){
        txtDataL.setText(label);
    }



    /**
     * Scales by powers of 1024 and writes the matching unit label as a side effect.
     */
    private double convertDataUnit(double totalBytes){
        double resultBytes = 0.0;

        // Zero and any value below 1024, negatives included, are returned unscaled with the bytes
        // label.
        if(totalBytes==0){
            setDataLabel("("+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BYTES),"BYTES") +")");
            return totalBytes;
        }
        else if(totalBytes<1024.0f){
            setDataLabel("("+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BYTES),"BYTES")+")");
            return totalBytes;
        }
        else if((totalBytes>=1024.0) && (totalBytes<(1024*1024.0))) {
            setDataLabel("("+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.KB),"KB")+")");
            resultBytes = totalBytes/1024.0;
            return resultBytes;
        }
        else if((totalBytes>=(1024*1024.0)) && (totalBytes<(1024*1024*1024.0))){
            setDataLabel("("+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MB),"MB")+")");
            resultBytes = totalBytes/(1024*1024.0);
            return resultBytes;
        }
        else if(totalBytes>=(1024*1024*1024.0)){
            setDataLabel("("+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GB),"GB")+")");
            resultBytes = totalBytes/(1024*1024*1024.0);
            return resultBytes;
        }
        // Reached only when no comparison holds, which happens for NaN; that case returns 0.0 and
        // sets no label.
        return 0.0d;
    }

}
