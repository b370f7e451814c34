/*
 * Binds ChangeLanguage's four view fields from a source view and sends backHome clicks to
 * target.onClick through a debouncing listener. unbind reverses this.
 */
package com.dorvero.bkb;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeLanguage_ViewBinding implements Unbinder {
  private ChangeLanguage target;

  private View backHomeView;

  /**
   * Each required lookup throws if the view is missing or has the wrong type, and the quoted text
   * names the field in the error.
   */
  public ChangeLanguage_ViewBinding(final ChangeLanguage target, View source) {
    this.target = target;

    View view;
    target.listviewa = Utils.findRequiredViewAsType(source, R.id.listviewa, "field 'listviewa'", ListView.class);
    target.lngChngeL = Utils.findRequiredViewAsType(source, R.id.lngChngeL, "field 'lngChngeL'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backHome, "field 'backHome' and method 'onClick'");
    target.backHome = Utils.castView(view, R.id.backHome, "field 'backHome'", ImageView.class);
    // The clicked view is kept so that unbind can remove its listener.
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.lngHead = Utils.findRequiredViewAsType(source, R.id.lngHead, "field 'lngHead'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChangeLanguage target = this.target;
    // A second call to unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewa = null;
    target.lngChngeL = null;
    target.backHome = null;
    target.lngHead = null;

    // Removing the listener drops its reference to target.
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
