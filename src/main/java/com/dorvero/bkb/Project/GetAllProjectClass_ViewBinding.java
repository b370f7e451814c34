/*
 * Connects a GetAllProjectClass fragment to the views of its inflated layout. The constructor
 * finds each required view by id in source and stores it in the fragment's matching field. It also
 * sets a debounced click listener on btnAddProject that calls the fragment's onClick. unbind
 * clears those fields and removes the listener, and it may run only once.
 */
package com.dorvero.bkb.Project;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class GetAllProjectClass_ViewBinding implements Unbinder {
  private GetAllProjectClass target;

  /**
   * Kept so that unbind can still reach the button to remove its listener after
   * target.btnAddProject has been cleared.
   */
  private View viewBtnAddProject;

  public GetAllProjectClass_ViewBinding(final GetAllProjectClass target, View source) {
    this.target = target;

    View view;
    target.recyleProject = Utils.findRequiredViewAsType(source, R.id.recyleProject, "field 'recyleProject'", RecyclerView.class);
    // Uses findRequiredView followed by castView because the same untyped view also needs the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnAddProject, "field 'btnAddProject' and method 'onClick'");
    target.btnAddProject = Utils.castView(view, R.id.btnAddProject, "field 'btnAddProject'", FloatingActionButton.class);
    viewBtnAddProject = view;
    // Rapid repeated taps are filtered by the DebouncingOnClickListener before they reach onClick,
    // which would otherwise start AddProject more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coordinateProject = Utils.findRequiredViewAsType(source, R.id.coordinateProject, "field 'coordinateProject'", CoordinatorLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", LinearLayout.class);
    target.text_noData = Utils.findRequiredViewAsType(source, R.id.text_noData, "field 'text_noData'", AppCompatTextView.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.imgNoData, "field 'imgNoData'", AppCompatImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", AppCompatTextView.class);
    target.layoutRcyle = Utils.findRequiredViewAsType(source, R.id.layoutRcyle, "field 'layoutRcyle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetAllProjectClass target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyleProject = null;
    target.btnAddProject = null;
    target.coordinateProject = null;
    target.layoutNoData = null;
    target.text_noData = null;
    target.imgNoData = null;
    target.toolbarText = null;
    target.layoutRcyle = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the fragment.
    viewBtnAddProject.setOnClickListener(null);
    viewBtnAddProject = null;
  }
}
