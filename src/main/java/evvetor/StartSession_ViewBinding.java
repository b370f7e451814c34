/*
 * Connects StartSession's four text views by id from the given root view, using the required-view
 * lookup for each one, and sets them back to null on unbind. After unbind the target reference is
 * dropped.
 */
package evvetor;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class StartSession_ViewBinding implements Unbinder {
  private StartSession target;

  public StartSession_ViewBinding(StartSession target, View source) {
    this.target = target;

    target.lngBKBWIFIWelcome = Utils.findRequiredViewAsType(source, R.id.lngBKBWIFIWelcome, "field 'lngBKBWIFIWelcome'", AppCompatTextView.class);
    target.lngHurray = Utils.findRequiredViewAsType(source, R.id.lngHurray, "field 'lngHurray'", AppCompatTextView.class);
    target.lngYOUConnected = Utils.findRequiredViewAsType(source, R.id.lngYOUConnected, "field 'lngYOUConnected'", AppCompatTextView.class);
    target.lngCopyRight = Utils.findRequiredViewAsType(source, R.id.lngCopyRight, "field 'lngCopyRight'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    StartSession target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lngBKBWIFIWelcome = null;
    target.lngHurray = null;
    target.lngYOUConnected = null;
    target.lngCopyRight = null;
  }
}
