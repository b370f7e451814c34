/*
 * Connects a DeviceDetailClass activity to its views. The constructor finds each required view by
 * id in source and stores it in the activity's matching field. It also gives imgBack and
 * toolbarText debounced click listeners that call the activity's onClick. unbind reverses this
 * once, clearing the fields and removing the two listeners through the view references kept here,
 * since the activity's own fields are already null by then.
 */
package com.dorvero.bkb.Project;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class DeviceDetailClass_ViewBinding implements Unbinder {
  private DeviceDetailClass target;

  /**
   * Kept separately so that unbind can still reach this view to drop its listener after
   * target.imgBack has been cleared.
   */
  private View viewImgBack;

  private View viewToolbarText;

  public DeviceDetailClass_ViewBinding(final DeviceDetailClass target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView followed by castView, rather than one typed lookup, because the same
    // untyped view also needs the click listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
    viewImgBack = view;
    // The DebouncingOnClickListener drops clicks that arrive right after one it has just passed
    // on, then forwards each accepted click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // toolbarText also forwards its clicks to onClick, where its id matches no case.
    view = Utils.findRequiredView(source, R.id.toolbarText, "field 'toolbarText' and method 'onClick'");
    target.toolbarText = Utils.castView(view, R.id.toolbarText, "field 'toolbarText'", AppCompatTextView.class);
    viewToolbarText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyleProject = Utils.findRequiredViewAsType(source, R.id.recyleProject, "field 'recyleProject'", RecyclerView.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.imgNoData, "field 'imgNoData'", AppCompatImageView.class);
    target.text_noData = Utils.findRequiredViewAsType(source, R.id.text_noData, "field 'text_noData'", AppCompatTextView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", LinearLayout.class);
    target.layoutRcyle = Utils.findRequiredViewAsType(source, R.id.layoutRcyle, "field 'layoutRcyle'", RelativeLayout.class);
    target.btnAddProject = Utils.findRequiredViewAsType(source, R.id.btnAddProject, "field 'btnAddProject'", FloatingActionButton.class);
    target.coordinateProject = Utils.findRequiredViewAsType(source, R.id.coordinateProject, "field 'coordinateProject'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    DeviceDetailClass target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.toolbarText = null;
    target.toolbar = null;
    target.recyleProject = null;
    target.imgNoData = null;
    target.text_noData = null;
    target.layoutNoData = null;
    target.layoutRcyle = null;
    target.btnAddProject = null;
    target.coordinateProject = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewToolbarText.setOnClickListener(null);
    viewToolbarText = null;
  }
}
