/*
 * Binds the activity's two annotated views by ID from the inflated layout and nulls them again on
 * unbind. Unbind may run only once; a second call throws IllegalStateException.
 */
package com.dorvero.bkb;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowAdDefault_class_ViewBinding implements Unbinder {
  private ShowAdDefault_class target;

  public ShowAdDefault_class_ViewBinding(ShowAdDefault_class target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type.
    target.txtMsgSHowAD = Utils.findRequiredViewAsType(source, R.id.txtMsgSHowAD, "field 'txtMsgSHowAD'", TView.class);
    target.lngBKB = Utils.findRequiredViewAsType(source, R.id.lngBKB, "field 'lngBKB'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowAdDefault_class target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMsgSHowAD = null;
    target.lngBKB = null;
  }
}
