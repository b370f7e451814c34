/*
 * Fills the eight TextView fields of an AdpaterDeviceDetail.MYviewholder from an inflated row
 * view, and clears them again. The constructor looks up each view by its resource id inside the
 * given source view and casts it to TextView. If a view is missing or of the wrong type, it fails
 * with the description string. unbind nulls the same eight fields and may run only once.
 */
package com.dorvero.bkb.Project;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class AdpaterDeviceDetail$MYviewholder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null so that a second call can be detected.
   */
  private AdpaterDeviceDetail.MYviewholder target;

  public AdpaterDeviceDetail$MYviewholder_ViewBinding(AdpaterDeviceDetail.MYviewholder target, View source) {
    this.target = target;

    target.txtDeviceDesc = Utils.findRequiredViewAsType(source, R.id.txtDeviceDesc, "field 'txtDeviceDesc'", TextView.class);
    target.txtDevName = Utils.findRequiredViewAsType(source, R.id.txtDevName, "field 'txtDevName'", TextView.class);
    target.txtDevAndroidKey = Utils.findRequiredViewAsType(source, R.id.txtDevAndroidKey, "field 'txtDevAndroidKey'", TextView.class);
    target.txtDevMac = Utils.findRequiredViewAsType(source, R.id.txtDevMac, "field 'txtDevMac'", TextView.class);
    target.txtDevInfo = Utils.findRequiredViewAsType(source, R.id.txtDevInfo, "field 'txtDevInfo'", TextView.class);
    target.lngDeviceName = Utils.findRequiredViewAsType(source, R.id.lngDeviceName, "field 'lngDeviceName'", TextView.class);
    target.lngDeviceMAc = Utils.findRequiredViewAsType(source, R.id.lngDeviceMAc, "field 'lngDeviceMAc'", TextView.class);
    target.lngOtherInfo = Utils.findRequiredViewAsType(source, R.id.lngOtherInfo, "field 'lngOtherInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    AdpaterDeviceDetail.MYviewholder target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDeviceDesc = null;
    target.txtDevName = null;
    target.txtDevAndroidKey = null;
    target.txtDevMac = null;
    target.txtDevInfo = null;
    target.lngDeviceName = null;
    target.lngDeviceMAc = null;
    target.lngOtherInfo = null;
  }
}
