/*
 * ButterKnife binder for BusinessDetails. The constructor, reached through ButterKnife.bind,
 * copies the six label views found under source into the activity's annotated fields, and unbind
 * clears them again, so those fields hold views only between the two calls.
 */
package com.dorvero.bkb.LocalContent;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class BusinessDetails_ViewBinding implements Unbinder {
  private BusinessDetails target;

  public BusinessDetails_ViewBinding(BusinessDetails target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.lngAboutBusiness = Utils.findRequiredViewAsType(source, R.id.lngAboutBusiness, "field 'lngAboutBusiness'", AppCompatTextView.class);
    target.lngWorkingHr = Utils.findRequiredViewAsType(source, R.id.lngWorkingHr, "field 'lngWorkingHr'", AppCompatTextView.class);
    target.lngContact = Utils.findRequiredViewAsType(source, R.id.lngContact, "field 'lngContact'", AppCompatTextView.class);
    target.lngClosedON = Utils.findRequiredViewAsType(source, R.id.lngClosedON, "field 'lngClosedON'", AppCompatTextView.class);
    target.lngBusType = Utils.findRequiredViewAsType(source, R.id.lngBusType, "field 'lngBusType'", AppCompatTextView.class);
    target.lngBusCat = Utils.findRequiredViewAsType(source, R.id.lngBusCat, "field 'lngBusCat'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    BusinessDetails target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngAboutBusiness = null;
    target.lngWorkingHr = null;
    target.lngContact = null;
    target.lngClosedON = null;
    target.lngBusType = null;
    target.lngBusCat = null;
  }
}
