/*
 * Binds the eight label fields of PhoneNumber_Verification to views found by id under the given
 * root, and clears them again on unbind.
 */
package evvetor;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class PhoneNumber_Verification_ViewBinding implements Unbinder {
  private PhoneNumber_Verification target;

  public PhoneNumber_Verification_ViewBinding(PhoneNumber_Verification target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or of another type. The quoted text names
    // the field in that error.
    target.lngWelcomeBKB = Utils.findRequiredViewAsType(source, R.id.lngWelcomeBKB, "field 'lngWelcomeBKB'", AppCompatTextView.class);
    target.lngFollowSteps = Utils.findRequiredViewAsType(source, R.id.lngFollowSteps, "field 'lngFollowSteps'", AppCompatTextView.class);
    target.lngRegister = Utils.findRequiredViewAsType(source, R.id.lngRegister, "field 'lngRegister'", AppCompatTextView.class);
    target.lngVerify = Utils.findRequiredViewAsType(source, R.id.lngVerify, "field 'lngVerify'", AppCompatTextView.class);
    target.lngConnect = Utils.findRequiredViewAsType(source, R.id.lngConnect, "field 'lngConnect'", AppCompatTextView.class);
    target.lngRegisterHereFor = Utils.findRequiredViewAsType(source, R.id.lngRegisterHereFor, "field 'lngRegisterHereFor'", AppCompatTextView.class);
    target.lngMobileNumID = Utils.findRequiredViewAsType(source, R.id.lngMobileNumID, "field 'lngMobileNumID'", AppCompatTextView.class);
    target.lngCpyRight = Utils.findRequiredViewAsType(source, R.id.lngCpyRight, "field 'lngCpyRight'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The reference is dropped before the fields are nulled, so any later call sees it cleared.
    PhoneNumber_Verification target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngWelcomeBKB = null;
    target.lngFollowSteps = null;
    target.lngRegister = null;
    target.lngVerify = null;
    target.lngConnect = null;
    target.lngRegisterHereFor = null;
    target.lngMobileNumID = null;
    target.lngCpyRight = null;
  }
}
