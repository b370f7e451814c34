/*
 * Wires every annotated field of ShowTimerClass to the view with the matching ID inside source,
 * checking that each view exists and has the declared type. The hdripaddress and run_coupon_header
 * views also get debouncing click listeners that forward to target.onClick, and those two views
 * are kept in fields so unbind can detach the listeners later. unbind nulls every bound field and
 * both listener fields, and it refuses to run twice. The constructor must complete before
 * ShowTimerClass touches any view field.
 */
package com.dorvero.bkb;

import Views.ArcProgress;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowTimerClass_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here marks the bindings as already cleared.
   */
  private ShowTimerClass target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View hdripaddressView;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View runCouponHeaderView;

  /**
   * The description strings name the field or method each lookup serves, so a missing or wrongly
   * typed view can be reported by name.
   */
  public ShowTimerClass_ViewBinding(final ShowTimerClass target, View source) {
    this.target = target;

    View view;
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.hdrCouponName = Utils.findRequiredViewAsType(source, R.id.hdrCouponName, "field 'hdrCouponName'", AppCompatTextView.class);
    target.hdrcoupontime = Utils.findRequiredViewAsType(source, R.id.hdrcoupontime, "field 'hdrcoupontime'", AppCompatTextView.class);
    target.infoHeaderll = Utils.findRequiredViewAsType(source, R.id.infoHeaderll, "field 'infoHeaderll'", LinearLayout.class);
    // Looked up separately from the cast because the same view also needs a click listener and a
    // stored reference for unbind.
    view = Utils.findRequiredView(source, R.id.hdripaddress, "field 'hdripaddress' and method 'onClick'");
    target.hdripaddress = Utils.castView(view, R.id.hdripaddress, "field 'hdripaddress'", AppCompatTextView.class);
    hdripaddressView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so target.onClick runs once for a
    // quick burst; the listener captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Same pattern as hdripaddress: the view is bound to the field, stored, and given a listener
    // that forwards to the shared onClick.
    view = Utils.findRequiredView(source, R.id.run_coupon_header, "field 'runCouponHeader' and method 'onClick'");
    target.runCouponHeader = Utils.castView(view, R.id.run_coupon_header, "field 'runCouponHeader'", CoordinatorLayout.class);
    runCouponHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The remaining views need only a typed lookup with no listener; their order does not matter,
    // since each lookup is independent.
    target.txtDataLimit = Utils.findRequiredViewAsType(source, R.id.txtDataLimit, "field 'txtDataLimit'", TextView.class);
    target.txtDataUsage = Utils.findRequiredViewAsType(source, R.id.txtDataUsage, "field 'txtDataUsage'", TextView.class);
    target.txtDataL = Utils.findRequiredViewAsType(source, R.id.txtDataL, "field 'txtDataL'", TextView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", AppCompatTextView.class);
    target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txtExpireTime, "field 'txtExpireTime'", AppCompatTextView.class);
    target.txtDurationC = Utils.findRequiredViewAsType(source, R.id.txtDurationC, "field 'txtDurationC'", AppCompatTextView.class);
    target.txtDurUnit = Utils.findRequiredViewAsType(source, R.id.txtDurUnit, "field 'txtDurUnit'", TextView.class);
    target.txtCouponTYpe = Utils.findRequiredViewAsType(source, R.id.txtCouponTYpe, "field 'txtCouponTYpe'", AppCompatTextView.class);
    target.txtHotSPot = Utils.findRequiredViewAsType(source, R.id.txtHotSPot, "field 'txtHotSPot'", AppCompatTextView.class);
    target.txtLeftTime = Utils.findRequiredViewAsType(source, R.id.txtLeftTime, "field 'txtLeftTime'", AppCompatTextView.class);
    target.lngCouponCode = Utils.findRequiredViewAsType(source, R.id.lngCouponCode, "field 'lngCouponCode'", TextView.class);
    target.lngCheckUsage = Utils.findRequiredViewAsType(source, R.id.lngCheckUsage, "field 'lngCheckUsage'", TextView.class);
    target.checkusagelay = Utils.findRequiredViewAsType(source, R.id.checkusagelay, "field 'checkusagelay'", LinearLayout.class);
    target.lngDataUsage = Utils.findRequiredViewAsType(source, R.id.lngDataUsage, "field 'lngDataUsage'", TextView.class);
    target.lngCouponName = Utils.findRequiredViewAsType(source, R.id.lngCouponName, "field 'lngCouponName'", TextView.class);
    target.lngduration = Utils.findRequiredViewAsType(source, R.id.lngduration, "field 'lngduration'", TextView.class);
    target.lngStartTime = Utils.findRequiredViewAsType(source, R.id.lngStartTime, "field 'lngStartTime'", TextView.class);
    target.lngExpireTime = Utils.findRequiredViewAsType(source, R.id.lngExpireTime, "field 'lngExpireTime'", TextView.class);
    target.lngValidTill = Utils.findRequiredViewAsType(source, R.id.lngValidTill, "field 'lngValidTill'", TextView.class);
    target.durationLay = Utils.findRequiredViewAsType(source, R.id.durationLay, "field 'durationLay'", LinearLayout.class);
    target.lngLeftTime = Utils.findRequiredViewAsType(source, R.id.lngLeftTime, "field 'lngLeftTime'", TextView.class);
    target.lngPaymntStatus = Utils.findRequiredViewAsType(source, R.id.lngPaymntStatus, "field 'lngPaymntStatus'", TextView.class);
    target.lngHotspot = Utils.findRequiredViewAsType(source, R.id.lngHotspot, "field 'lngHotspot'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowTimerClass target = this.target;
    // A second unbind throws here instead of nulling already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    // Clears every field the constructor set, so the activity no longer holds references to the
    // released views.
    target.arcProgress = null;
    target.hdrCouponName = null;
    target.hdrcoupontime = null;
    target.infoHeaderll = null;
    target.hdripaddress = null;
    target.runCouponHeader = null;
    target.txtDataLimit = null;
    target.txtDataUsage = null;
    target.txtDataL = null;
    target.txtStartTime = null;
    target.txtExpireTime = null;
    target.txtDurationC = null;
    target.txtDurUnit = null;
    target.txtCouponTYpe = null;
    target.txtHotSPot = null;
    target.txtLeftTime = null;
    target.lngCouponCode = null;
    target.lngCheckUsage = null;
    target.checkusagelay = null;
    target.lngDataUsage = null;
    target.lngCouponName = null;
    target.lngduration = null;
    target.lngStartTime = null;
    target.lngExpireTime = null;
    target.lngValidTill = null;
    target.durationLay = null;
    target.lngLeftTime = null;
    target.lngPaymntStatus = null;
    target.lngHotspot = null;

    // Removing the listeners drops each anonymous listener's captured target, so the views no
    // longer reach the activity through them.
    hdripaddressView.setOnClickListener(null);
    hdripaddressView = null;
    runCouponHeaderView.setOnClickListener(null);
    runCouponHeaderView = null;
  }
}
