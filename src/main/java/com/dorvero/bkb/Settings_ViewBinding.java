/*
 * Assigns the Settings activity's label, radio-button and language views from a root view, and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which takes a description of the field to use in its error message. unbind nulls the same fields
 * and drops the target reference, so a second call throws IllegalStateException. Only the
 * @BindView fields are covered; the switches and other views in Settings are found there with
 * findViewById.
 */
package com.dorvero.bkb;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind(this) in Settings.onCreate reaches this constructor with the activity's decor
 * view as the root.
 */
public class Settings_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind; null marks the bindings as cleared.
   */
  private Settings settings;

  public Settings_ViewBinding(Settings settings, View view) {
    this.settings = settings;

    // The quoted text names the field and appears in the failure message when the id is missing or
    // the view has a different type.
    settings.lngSettings = Utils.findRequiredViewAsType(view, R.id.lngSettings, "field 'lngSettings'", TextView.class);
    settings.lngNotiAlert = Utils.findRequiredViewAsType(view, R.id.lngNotiAlert, "field 'lngNotiAlert'", AppCompatTextView.class);
    settings.lngNotifications = Utils.findRequiredViewAsType(view, R.id.lngNotifications, "field 'lngNotifications'", AppCompatTextView.class);
    settings.lngPromotions = Utils.findRequiredViewAsType(view, R.id.lngPromotions, "field 'lngPromotions'", AppCompatTextView.class);
    settings.lngImproveWIFI = Utils.findRequiredViewAsType(view, R.id.lngImproveWIFI, "field 'lngImproveWIFI'", AppCompatTextView.class);
    settings.lngCoupnStart = Utils.findRequiredViewAsType(view, R.id.lngCoupnStart, "field 'lngCoupnStart'", AppCompatTextView.class);
    settings.lngCoupnEnd = Utils.findRequiredViewAsType(view, R.id.lngCoupnEnd, "field 'lngCoupnEnd'", AppCompatTextView.class);
    settings.lngBKBWIFI = Utils.findRequiredViewAsType(view, R.id.lngBKBWIFI, "field 'lngBKBWIFI'", AppCompatTextView.class);
    settings.lngPersonal = Utils.findRequiredViewAsType(view, R.id.lngPersonal, "field 'lngPersonal'", AppCompatTextView.class);
    settings.lngLastSeen = Utils.findRequiredViewAsType(view, R.id.lngLastSeen, "field 'lngLastSeen'", AppCompatTextView.class);
    settings.lngProfilePic = Utils.findRequiredViewAsType(view, R.id.lngProfilePic, "field 'lngProfilePic'", AppCompatTextView.class);
    settings.lngCStartWIFIConnect = Utils.findRequiredViewAsType(view, R.id.lngCStartWIFIConnect, "field 'lngCStartWIFIConnect'", AppCompatTextView.class);
    settings.lngCoupnAutoStart = Utils.findRequiredViewAsType(view, R.id.lngCoupnAutoStart, "field 'lngCoupnAutoStart'", AppCompatTextView.class);
    settings.lngTimerHead = Utils.findRequiredViewAsType(view, R.id.lngTimerHead, "field 'lngTimerHead'", AppCompatTextView.class);
    settings.lngAlarm = Utils.findRequiredViewAsType(view, R.id.lngAlarm, "field 'lngAlarm'", AppCompatTextView.class);
    settings.lngSetAlarm = Utils.findRequiredViewAsType(view, R.id.lngSetAlarm, "field 'lngSetAlarm'", AppCompatTextView.class);
    settings.lngCouponNearfinish = Utils.findRequiredViewAsType(view, R.id.lngCouponNearfinish, "field 'lngCouponNearfinish'", AppCompatTextView.class);
    settings.lngSortcoupon = Utils.findRequiredViewAsType(view, R.id.lngSortcoupon, "field 'lngSortcoupon'", AppCompatTextView.class);
    // These are the four sort buttons; Settings restores the choice by these ids and saves it by
    // child index.
    settings.creationRadio = Utils.findRequiredViewAsType(view, R.id.creationRadio, "field 'creationRadio'", AppCompatRadioButton.class);
    settings.expireRadio = Utils.findRequiredViewAsType(view, R.id.expireRadio, "field 'expireRadio'", AppCompatRadioButton.class);
    settings.minutesRadio = Utils.findRequiredViewAsType(view, R.id.minutesRadio, "field 'minutesRadio'", AppCompatRadioButton.class);
    settings.defultRadio = Utils.findRequiredViewAsType(view, R.id.defultRadio, "field 'defultRadio'", AppCompatRadioButton.class);
    // The language row's label and clickable layout; onCreate attaches the click listener to
    // changeLang after this binding has run.
    settings.lngChangeLang = Utils.findRequiredViewAsType(view, R.id.lngChangeLang, "field 'lngChangeLang'", TextView.class);
    settings.changeLang = Utils.findRequiredViewAsType(view, R.id.changeLang, "field 'changeLang'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Takes the target into a local and clears the field first, so the state check below sees a
    // cleared binding on any later call.
    Settings target = settings;
    // A second unbind reaches this line and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    settings = null;

    // Nulling each field releases the views, and any access to a label after unbind finds null.
    target.lngSettings = null;
    target.lngNotiAlert = null;
    target.lngNotifications = null;
    target.lngPromotions = null;
    target.lngImproveWIFI = null;
    target.lngCoupnStart = null;
    target.lngCoupnEnd = null;
    target.lngBKBWIFI = null;
    target.lngPersonal = null;
    target.lngLastSeen = null;
    target.lngProfilePic = null;
    target.lngCStartWIFIConnect = null;
    target.lngCoupnAutoStart = null;
    target.lngTimerHead = null;
    target.lngAlarm = null;
    target.lngSetAlarm = null;
    target.lngCouponNearfinish = null;
    target.lngSortcoupon = null;
    target.creationRadio = null;
    target.expireRadio = null;
    target.minutesRadio = null;
    target.defultRadio = null;
    target.lngChangeLang = null;
    target.changeLang = null;
  }
}
