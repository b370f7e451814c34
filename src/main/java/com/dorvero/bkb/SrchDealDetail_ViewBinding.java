/*
 * Assigns the two ButterKnife-bound labels of SrchDealDetail from a view tree and clears them
 * again on unbind.
 */
package com.dorvero.bkb;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

public class SrchDealDetail_ViewBinding implements Unbinder {
    private SrchDealDetail target;

    /**
     * findRequiredViewAsType throws if either id is missing from source or has another type, so
     * the labels are not left null.
     */
    public SrchDealDetail_ViewBinding(SrchDealDetail target, View source) {
        this.target = target;

        target.lngCoupon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngCoupon, "field 'lngCoupon'", AppCompatTextView.class);
        target.lngDaysSale = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngDaysSale, "field 'lngDaysSale'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        SrchDealDetail target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lngCoupon = null;
        target.lngDaysSale = null;
    }
}
