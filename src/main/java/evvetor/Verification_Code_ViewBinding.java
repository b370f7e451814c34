/*
 * Connects Verification_Code's eleven text views by id from the given root view and sets them back
 * to null on unbind. Each field is filled with the required-view lookup, which is given the view
 * id, a field description used in its error text, and the expected AppCompatTextView type. The
 * binding keeps a reference to the activity only until unbind runs.
 */
package evvetor;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class Verification_Code_ViewBinding implements Unbinder {
  private Verification_Code target;

  public Verification_Code_ViewBinding(Verification_Code target, View source) {
    this.target = target;

    // The order of these lookups matches the field order in Verification_Code. A missing id stops
    // binding at that field.
    target.lngWelcomeBKB = Utils.findRequiredViewAsType(source, R.id.lngWelcomeBKB, "field 'lngWelcomeBKB'", AppCompatTextView.class);
    target.lngFollowSteps = Utils.findRequiredViewAsType(source, R.id.lngFollowSteps, "field 'lngFollowSteps'", AppCompatTextView.class);
    target.lngRegister = Utils.findRequiredViewAsType(source, R.id.lngRegister, "field 'lngRegister'", AppCompatTextView.class);
    target.lngVerify = Utils.findRequiredViewAsType(source, R.id.lngVerify, "field 'lngVerify'", AppCompatTextView.class);
    target.lngConnect = Utils.findRequiredViewAsType(source, R.id.lngConnect, "field 'lngConnect'", AppCompatTextView.class);
    target.lngCpyRight = Utils.findRequiredViewAsType(source, R.id.lngCpyRight, "field 'lngCpyRight'", AppCompatTextView.class);
    target.lngEnterOTP = Utils.findRequiredViewAsType(source, R.id.lngEnterOTP, "field 'lngEnterOTP'", AppCompatTextView.class);
    target.lngKeyService = Utils.findRequiredViewAsType(source, R.id.lngKeyService, "field 'lngKeyService'", AppCompatTextView.class);
    target.lngThisFree = Utils.findRequiredViewAsType(source, R.id.lngThisFree, "field 'lngThisFree'", AppCompatTextView.class);
    target.lngWeMAYSupport = Utils.findRequiredViewAsType(source, R.id.lngWeMAYSupport, "field 'lngWeMAYSupport'", AppCompatTextView.class);
    target.lngWeLimit = Utils.findRequiredViewAsType(source, R.id.lngWeLimit, "field 'lngWeLimit'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    Verification_Code target = this.target;
    // The first unbind sets target to null, so a second call throws IllegalStateException instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound text views are null, so any later use of them, such as
    // setLabels in onResume, would fail.
    target.lngWelcomeBKB = null;
    target.lngFollowSteps = null;
    target.lngRegister = null;
    target.lngVerify = null;
    target.lngConnect = null;
    target.lngCpyRight = null;
    target.lngEnterOTP = null;
    target.lngKeyService = null;
    target.lngThisFree = null;
    target.lngWeMAYSupport = null;
    target.lngWeLimit = null;
  }
}
