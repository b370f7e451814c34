/*
 * Connects LocalDealsRecycle's title view and no-data text view for ButterKnife. The constructor
 * finds each view by id in the source view and stores it in the target's field, and unbind clears
 * both. Calling unbind a second time throws IllegalStateException.
 */
package com.dorvero.bkb.LocalContent;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class LocalDealsRecycle_ViewBinding implements Unbinder {
  private LocalDealsRecycle target;

  public LocalDealsRecycle_ViewBinding(LocalDealsRecycle target, View source) {
    this.target = target;

    target.lngLocalDeals = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lngLocalDeals, "field 'lngLocalDeals'", AppCompatTextView.class);
    target.txtNoData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LocalDealsRecycle target = this.target;
    // The target is cleared before the fields, so only the first unbind call clears them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngLocalDeals = null;
    target.txtNoData = null;
  }
}
