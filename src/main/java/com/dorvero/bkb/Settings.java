/*
 * Shows the app's settings as switches, a sort-order radio group, an alarm-minutes picker and a
 * link to the language screen, and stores each choice in a PreferenceStore under short string
 * keys. onCreate binds and looks up the views, restores the sort choice and attaches listeners to
 * every switch. onResume then pushes the stored booleans into the switches and localizes the
 * labels, so restoring a switch runs its listener and writes the value back. One onCheckedChanged
 * dispatches by view id to a preference write, and a few switches also have side effects: the
 * timer-head bubble (through the application object and the overlay permission), the auto-start
 * confirmation dialog, and starting or stopping WifiDetectorService.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.Services.WifiDetectorService;

/**
 * Acts as the CompoundButton listener for every switch, so all toggles meet in one method that
 * tells them apart by view id.
 */
public class Settings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{


    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife, so they are null
     * until onCreate has run.
     */
    private SwitchCompat notificationSwitch, promoNotificationSwitch, lastSeenSwitch,
            profilePicSwitch, alarmSwitch, timerHeadSwitch, autoStartSwitch, improvementSwitch,
            startedSwitch, endSwitch, detectSwitch, autoStartWifiSwitch;

    /**
     * Tapping this row opens showAlarmDialog.
     */
    private RelativeLayout setAlarmLayout;
    /**
     * Shows the stored alarm minutes, or a tap-to-set prompt when none are stored.
     */
    private AppCompatTextView alarmTimeText;
    /**
     * Four radio buttons whose child index, not their id, is mapped to the stored sort code.
     */
    private RadioGroup shortByGroup;

    /**
     * Label views bound by ButterKnife.bind in onCreate; setLabelTexts fills them on every resume.
     */
    @BindView(R.id.lngSettings)
    TextView lngSettings;
    @BindView(R.id.lngNotiAlert)
    AppCompatTextView lngNotiAlert;
    @BindView(R.id.lngNotifications)
    AppCompatTextView lngNotifications;
    @BindView(R.id.lngPromotions)
    AppCompatTextView lngPromotions;
    @BindView(R.id.lngImproveWIFI)
    AppCompatTextView lngImproveWIFI;
    @BindView(R.id.lngCoupnStart)
    AppCompatTextView lngCoupnStart;
    @BindView(R.id.lngCoupnEnd)
    AppCompatTextView lngCoupnEnd;
    @BindView(R.id.lngBKBWIFI)
    AppCompatTextView lngBKBWIFI;
    @BindView(R.id.lngPersonal)
    AppCompatTextView lngPersonal;
    @BindView(R.id.lngLastSeen)
    AppCompatTextView lngLastSeen;
    @BindView(R.id.lngProfilePic)
    AppCompatTextView lngProfilePic;
    @BindView(R.id.lngCStartWIFIConnect)
    AppCompatTextView lngCStartWIFIConnect;
    @BindView(R.id.lngCoupnAutoStart)
    AppCompatTextView lngCoupnAutoStart;

    @BindView(R.id.lngTimerHead)
    AppCompatTextView lngTimerHead;
    @BindView(R.id.lngAlarm)
    AppCompatTextView lngAlarm;
    @BindView(R.id.lngSetAlarm)
    AppCompatTextView lngSetAlarm;
    @BindView(R.id.lngCouponNearfinish)
    AppCompatTextView lngCouponNearfinish;
    @BindView(R.id.lngSortcoupon)
    AppCompatTextView lngSortcoupon;

    /**
     * The sort listener maps child index 0 to 3 onto C, E, M and D, while onCreate restores by
     * these ids. The buttons' child order in the layout must therefore match that mapping, or a
     * restored choice and a saved choice would disagree.
     */
    @BindView(R.id.creationRadio)
    AppCompatRadioButton creationRadio;
    @BindView(R.id.expireRadio)
    AppCompatRadioButton expireRadio;
    @BindView(R.id.minutesRadio)
    AppCompatRadioButton minutesRadio;
    @BindView(R.id.defultRadio)
    AppCompatRadioButton defultRadio;
    @BindView(R.id.lngChangeLang)
    TextView lngChangeLang;
    @BindView(R.id.changeLang)
    RelativeLayout changeLang;
    /**
     * Set to this in onCreate and used only to reach resources.
     */
    private Activity activity;

    /**
     * Sets each label from its string resource, passed through CommonUtils.getStringOrDefault with
     * the resource's name as the second argument. Because onResume calls it, the labels are
     * reapplied each time the screen comes back, including after the ChangeLanguage screen opened
     * from here.
     */
    private void setLabelTexts() {
        lngNotiAlert.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.NOTIFICATION_AND_ALERT),"NOTIFICATION_AND_ALERT"));
        lngNotifications.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.NOTIFICATIONS),"NOTIFICATIONS"));
        lngPromotions.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.PROMOTIONS),"PROMOTIONS"));
        lngImproveWIFI.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.IMPROVE_WIFI_SIGNALS),"IMPROVE_WIFI_SIGNALS"));
        lngCoupnStart.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.COUPON_START),"COUPON_START"));
        lngCoupnEnd.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.COUPON_END),"COUPON_END"));
        lngBKBWIFI.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.NOTIFY_BKB_WIFI),"NOTIFY_BKB_WIFI"));
        lngPersonal.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.PERSONAL),"PERSONAL"));
        lngLastSeen.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.LAST_SEEN),"LAST_SEEN"));
        lngProfilePic.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.PROFILE_PICTURE),"PROFILE_PICTURE"));
        lngCStartWIFIConnect.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.COUPONAUTOSTART_ON_WIFI_CONNECTED),"COUPONAUTOSTART_ON_WIFI_CONNECTED"));
        lngCoupnAutoStart.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.COUPON_AUTOSTART),"COUPON_AUTOSTART"));
        lngTimerHead.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.TIMER_HEAD),"TIMER_HEAD"));
        lngAlarm.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.ALARM),"ALARM"));
        lngSetAlarm.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.SETALARM),"SETALARM"));
        lngCouponNearfinish.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.WHEN_COUPON_ISNEAR_TOFINISH),"WHEN_COUPON_ISNEAR_TOFINISH"));
        lngSortcoupon.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.SORT_COUPONBY),"SORT_COUPONBY"));
        lngSettings.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.SETTINGS),"SETTINGS"));

        creationRadio.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.CREATION_DATE), "CREATION_DATE"));
        expireRadio.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.EXPIRY_DATE),"EXPIRY_DATE"));
        minutesRadio.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.MINUTES_M),"MINUTES_M"));
        defultRadio.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.DEFAULT),"DEFAULT"));
        lngChangeLang.setText(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.CHANGE_LANG),"CHANGE_LANG"));

    }

    /**
     * Created in onCreate. Keys are plain strings repeated in this class, so a key written in
     * onCheckedChanged or a dialog must match the one read in syncSwitches, or the setting will
     * not survive a resume.
     */
    private PreferenceStore prefs;
    /**
     * The application object cast from getApplication, used for the bubble calls in
     * enableTimerHead; other paths fetch it again into a local.
     */
    GlobleApplication app;

    /**
     * Listeners are already attached in onCreate. Each setChecked here that changes a switch's
     * state therefore also runs onCheckedChanged and writes the value back to prefs. The timer
     * head and auto-start switches are set with their listener detached, so restoring them starts
     * no overlay permission flow and shows no confirmation dialog.
     */
    private void syncSwitches() {
        startedSwitch.setChecked(prefs.getBoolean("startc"));
        endSwitch.setChecked(prefs.getBoolean("stopc"));
        lastSeenSwitch.setChecked(prefs.getBoolean("islast"));
        profilePicSwitch.setChecked(prefs.getBoolean("ispro"));
        notificationSwitch.setChecked(prefs.getBoolean("isnoti"));
        promoNotificationSwitch.setChecked(prefs.getBoolean("isnotipro"));
        timerHeadSwitch.setOnCheckedChangeListener(null);
        timerHeadSwitch.setChecked(prefs.getBoolean("btime"));
        timerHeadSwitch.setOnCheckedChangeListener(this);
        alarmSwitch.setChecked(prefs.getBoolean("is_alarm"));
        autoStartSwitch.setOnCheckedChangeListener(null);
        autoStartSwitch.setChecked(prefs.getBoolean("isautostart"));
        autoStartSwitch.setOnCheckedChangeListener(this);
        improvementSwitch.setChecked(prefs.getBoolean("dontshow"));
        detectSwitch.setChecked(prefs.getBoolean("detect"));
        autoStartWifiSwitch.setChecked(prefs.getBoolean("isautostartwifi"));
        // Stored minutes before the alarm; 0 or less counts as unset. For example, 3 shows "3 "
        // followed by the MINUTES_BEFORE text.
        int min = prefs.getInt("al_time");
        if (min > 0) {
            alarmTimeText.setText(min + " " + CommonUtils.getStringOrDefault(activity.getResources().
                    getString(R.string.MINUTES_BEFORE),"MINUTES_BEFORE"));
        } else {
            alarmTimeText.setText(CommonUtils.getStringOrDefault(activity.getResources().
                    getString(R.string.TAP_TOSET_ALARM),"TAP_TOSET_ALARM"));
        }
    }

    /**
     * Shown when the auto-start switch is turned on; nothing is stored until the user answers. The
     * dialog cannot be cancelled, so one of the two buttons decides the outcome.
     */
    private void showAutoStartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this, R.style.MyAlertDialogStyle);
        builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.YOUWANT_STARTCOUPON_AUTOMATICALLY),"YOUWANT_STARTCOUPON_AUTOMATICALLY"));
        builder.setCancelable(false);
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.AUTOSTART_COUPON_START_NEXTCOUPON),"AUTOSTART_COUPON_START_NEXTCOUPON"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.AUTOSTART_ON),"AUTOSTART_ON"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only this button stores true; the switch is already checked, so the stored value
                // and the switch now agree.
                prefs.putBoolean("isautostart", true);
            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.CANCEL_CAP),"CANCEL_CAP"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Unchecking runs onCheckedChanged with false, which stores isautostart as false,
                // so cancelling leaves both the switch and the preference off.
                autoStartSwitch.setChecked(false);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Lets the user pick 1 to 5 minutes. Confirming stores the minutes and turns is_alarm on, then
     * refreshes the text. The alarm switch itself is not touched here; it picks up is_alarm on the
     * next syncSwitches in onResume.
     */
    private void showAlarmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this, R.style.MyAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.number_picker, null);
        builder.setView(dialogView);
        final NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(R.id.myNumberPicker);
        // With a range of 1 to 5, the al_time written here is never 0, which syncSwitches treats
        // as unset.
        numberPicker.setMaxValue(5);
        numberPicker.setMinValue(1);
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.ALARM_COUPON_GOINGFINISH),"ALARM_COUPON_GOINGFINISH"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.SETALARM),"SETALARM"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                prefs.putInt("al_time", numberPicker.getValue());
                prefs.putBoolean("is_alarm", true);
                // Reads al_time back from prefs rather than from the picker, so the text shows
                // what was stored.
                alarmTimeText.setText(prefs.getInt("al_time") + " " +
                        CommonUtils.getStringOrDefault(activity.getResources().
                                getString(R.string.MINUTES_BEFORE),"MINUTES_BEFORE"));

            }
        });
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().
                getString(R.string.CANCEL_CAP),"CANCEL_CAP"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Reached from onCheckedChanged with true when the timer-head switch is checked on API 23 or
     * later. Without the overlay permission it only opens the permission screen and leaves the
     * rest to onActivityResult. With the permission it stores both flags and creates the bubble.
     * android.provider.Settings is written in full because this class is itself named Settings.
     */
    public void enableTimerHead(boolean istoggle) {
        if (!android.provider.Settings.canDrawOverlays(this)) {
            // Ask for the overlay permission; the result arrives in onActivityResult
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // The request code 2000 must match the check in onActivityResult.
            startActivityForResult(intent, 2000);
        } else {
            if (istoggle) {
                prefs.putBoolean("bpermision", true);
                prefs.putBoolean("btime", true);
                app.createBubble();
                // The switch is already checked on this path; setChecked with an unchanged state
                // does not run the listener again, so this does not recurse.
                timerHeadSwitch.setChecked(true);

            } else if (!istoggle) {
                app.hideBubble();
                timerHeadSwitch.setChecked(false);
                prefs.putBoolean("bpermision", false);
                prefs.putBoolean("btime", false);
            } else {
                app.showBubble();
                timerHeadSwitch.setChecked(false);
                prefs.putBoolean("bpermision", false);
                prefs.putBoolean("btime", false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decides the outcome by asking canDrawOverlays again; resultCode and data are not
        // consulted.
        if (requestCode == 2000) {
            boolean canDrawOverlays = false;
            if (android.provider.Settings.canDrawOverlays(this)) {
                canDrawOverlays = true;
                prefs.putBoolean("bpermision", true);
                prefs.putBoolean("btime", true);
                // A local that shadows the app field; both come from getApplication.
                GlobleApplication app = (GlobleApplication) getApplication();
                app.createBubble();
            } else {
                canDrawOverlays = false;
                prefs.putBoolean("bpermision", false);
                prefs.putBoolean("btime", false);
            }
            // If canDrawOverlays is false while the switch is checked, onCheckedChanged runs and clears the
            // preferences and hides the bubble.
            timerHeadSwitch.setChecked(canDrawOverlays);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids not listed here are ignored, so a new switch needs both a listener in onCreate and a
        // case here.
        switch (buttonView.getId()) {
            case R.id.stopNotification:
                prefs.putBoolean("isnoti", isChecked);
                break;
            case R.id.stopPromoNotification:
                prefs.putBoolean("isnotipro", isChecked);
                break;
            case R.id.stoplastseen:
                prefs.putBoolean("islast", isChecked);
                break;
            case R.id.stopProfilePic:
                prefs.putBoolean("ispro", isChecked);
                break;
            case R.id.setAlarmChek:
                prefs.putBoolean("is_alarm", isChecked);
                break;
            case R.id.timerhead:
                // From API 23 on, drawing the timer head needs the overlay permission
                if (android.os.Build.VERSION.SDK_INT > 22) {
                    if (isChecked) {
                        // May only open the permission screen; the switch stays checked meanwhile
                        // and onActivityResult sets its final state.
                        enableTimerHead(isChecked);

                    } else {
                        // Flags are cleared before hideBubble is called, so they end up off even
                        // if hiding fails.
                        prefs.putBoolean("bpermision", false);
                        prefs.putBoolean("btime", false);
                        GlobleApplication app = (GlobleApplication) getApplication();
                        // Any exception from hideBubble is swallowed, so unchecking cannot end the
                        // activity.
                        try {
                            app.hideBubble();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Below API 23 no overlay permission is asked for: both flags mirror the
                    // switch, and the bubble is shown or hidden directly.
                    prefs.putBoolean("bpermision", isChecked);
                    prefs.putBoolean("btime", isChecked);
                    if (isChecked) {
                        GlobleApplication app = (GlobleApplication) getApplication();
                        app.showBubble();
                    } else {
                        GlobleApplication app = (GlobleApplication) getApplication();
                        app.hideBubble();
                    }
                }
                break;
            case R.id.autoStartSwitch:
                // Turning on only opens the confirmation dialog; showAutoStartDialog writes true
                // or unchecks the switch.
                if (isChecked) {
                    showAutoStartDialog();
                } else {
                    prefs.putBoolean("isautostart", false);
                }
                break;
            case R.id.autoStartWifiSwitch:
                prefs.putBoolean("isautostartwifi", isChecked);
                break;
            case R.id.stopImprovement:
                prefs.putBoolean("dontshow", isChecked);
                break;
            case R.id.stopStarted:
                prefs.putBoolean("startc", isChecked);
                break;
            case R.id.stopEnd:
                prefs.putBoolean("stopc", isChecked);
                break;
            case R.id.stopDetect:
                // The service is started or stopped before the flag is written. syncSwitches
                // restores this switch with its listener attached, so a stored true starts the
                // service on resume whenever the switch was unchecked.
                if (!isChecked) {
                    Intent intent = new Intent(this, WifiDetectorService.class);
                    stopService(intent);
                } else {
                    Intent intent = new Intent(this, WifiDetectorService.class);
                    startService(intent);
                }
                prefs.putBoolean("detect", isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        // Must follow setContentView so the bound ids exist; it fills the @BindView fields.
        ButterKnife.bind(this);
        activity=this;
        app = (GlobleApplication) getApplication();
        prefs = new PreferenceStore(this);
        shortByGroup = (RadioGroup)findViewById(R.id.radioGroup);
        // Any value other than C, E or M checks the default button.
        String sortBy =  prefs.getString("shortby");
        switch (sortBy){
            case "C":
                shortByGroup.check(R.id.creationRadio);
                break;
            case "E":
                shortByGroup.check(R.id.expireRadio);
                break;
            case "M":
                shortByGroup.check(R.id.minutesRadio);
                break;
            case "D":
            default:
                shortByGroup.check(R.id.defultRadio);
                break;
        }
        // Attached after the restoring check, so restoring the stored choice does not write it
        // back again.
        shortByGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position of the checked button in the group selects the sort key
                int radioButtonID = shortByGroup.indexOfChild(findViewById(checkedId));

                // An index outside 0 to 3 writes nothing and leaves the stored code unchanged.
                switch (radioButtonID){
                    case 0:
                        prefs.putString("shortby","C");
                        break;
                    case 1:
                        prefs.putString("shortby","E");
                        break;
                    case 2:
                        prefs.putString("shortby","M");
                        break;
                    case 3:
                        prefs.putString("shortby","D");
                        break;
                }
            }
        });
        ImageView backButton = (ImageView) findViewById(R.id.backHome);
        lastSeenSwitch = (SwitchCompat) findViewById(R.id.stoplastseen);
        profilePicSwitch = (SwitchCompat) findViewById(R.id.stopProfilePic);
        promoNotificationSwitch = (SwitchCompat) findViewById(R.id.stopPromoNotification);
        notificationSwitch = (SwitchCompat) findViewById(R.id.stopNotification);
        alarmSwitch = (SwitchCompat) findViewById(R.id.setAlarmChek);
        timerHeadSwitch = (SwitchCompat) findViewById(R.id.timerhead);
        autoStartSwitch = (SwitchCompat) findViewById(R.id.autoStartSwitch);
        improvementSwitch = (SwitchCompat) findViewById(R.id.stopImprovement);
        startedSwitch = (SwitchCompat) findViewById(R.id.stopStarted);
        endSwitch = (SwitchCompat) findViewById(R.id.stopEnd);
        detectSwitch = (SwitchCompat) findViewById(R.id.stopDetect);
        autoStartWifiSwitch = (SwitchCompat) findViewById(R.id.autoStartWifiSwitch);
        setAlarmLayout = (RelativeLayout) findViewById(R.id.setAlarmBtn);
        alarmTimeText = (AppCompatTextView) findViewById(R.id.alarmTime);
        // Listeners are attached here, before onResume calls syncSwitches; see that method for the
        // write-back this causes.
        notificationSwitch.setOnCheckedChangeListener(this);
        profilePicSwitch.setOnCheckedChangeListener(this);
        promoNotificationSwitch.setOnCheckedChangeListener(this);
        lastSeenSwitch.setOnCheckedChangeListener(this);
        alarmSwitch.setOnCheckedChangeListener(this);
        timerHeadSwitch.setOnCheckedChangeListener(this);
        autoStartSwitch.setOnCheckedChangeListener(this);
        improvementSwitch.setOnCheckedChangeListener(this);
        startedSwitch.setOnCheckedChangeListener(this);
        endSwitch.setOnCheckedChangeListener(this);
        detectSwitch.setOnCheckedChangeListener(this);
        autoStartWifiSwitch.setOnCheckedChangeListener(this);
        setAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the language screen; on return, onResume reapplies the labels.
        changeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changList=new Intent(Settings.this,ChangeLanguage.class);
                startActivity(changList);
            }
        });

    }

    @Override
    protected void onResume() {
        // Switch states are restored before the labels are set; the initialized flag is true from
        // here until onStop clears it.
        syncSwitches();
        CommonUtils.initialized=true;
        setLabelTexts();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cleared when the screen stops; the next onResume sets it again.
        CommonUtils.initialized=false;
        super.onStop();
    }
}
