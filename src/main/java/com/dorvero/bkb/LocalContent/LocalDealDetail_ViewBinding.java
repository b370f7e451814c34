/*
 * Connects LocalDealDetail's coupon and days-sale label views for ButterKnife. The constructor
 * finds each view by id in the source view and stores it in the target's field, and unbind clears
 * both. Calling unbind a second time throws IllegalStateException.
 */
package com.dorvero.bkb.LocalContent;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class LocalDealDetail_ViewBinding implements Unbinder {
  private LocalDealDetail target;

  public LocalDealDetail_ViewBinding(LocalDealDetail target, View source) {
    this.target = target;

    target.lngCoupon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngCoupon, "field 'lngCoupon'", AppCompatTextView.class);
    target.lngDaysSale = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngDaysSale, "field 'lngDaysSale'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LocalDealDetail target = this.target;
    // The target is cleared before the fields, so only the first unbind call clears them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngCoupon = null;
    target.lngDaysSale = null;
  }
}
