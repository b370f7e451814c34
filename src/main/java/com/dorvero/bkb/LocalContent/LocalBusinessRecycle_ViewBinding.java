/*
 * Connects the two text views of LocalBusinessRecycle for ButterKnife. The constructor finds each
 * view by id in the source view and stores it in the target's field, and unbind clears both fields
 * again. Unbinding can happen only once per binding.
 */
package com.dorvero.bkb.LocalContent;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.dorvero.bkb.R;

public class LocalBusinessRecycle_ViewBinding implements Unbinder {
  private LocalBusinessRecycle target;

  public LocalBusinessRecycle_ViewBinding(LocalBusinessRecycle target, View source) {
    this.target = target;

    target.toolbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", AppCompatTextView.class);
    target.text_noData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_noData, "field 'text_noData'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LocalBusinessRecycle target = this.target;
    // The target is cleared before the fields so that a second unbind call fails here instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.text_noData = null;
  }
}
