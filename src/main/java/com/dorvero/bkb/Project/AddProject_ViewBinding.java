/*
 * Wires AddProject's annotated fields to the views of its content layout. Taps on the back icon,
 * state, city and add views are routed to AddProject.onClick. Each clickable view is cast into its
 * field and also kept in a field here, so that unbind can remove the listener it set. unbind nulls
 * every field, then clears those listeners, and works once per instance.
 */
package com.dorvero.bkb.Project;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class AddProject_ViewBinding implements Unbinder
{
    /**
     * Holds the activity until unbind; null afterwards marks the binding as cleared.
     */
    private AddProject target;

    /**
     * The four listener-carrying views are kept here because unbind nulls target's fields before
     * the listeners are removed.
     */
    private View imgBackView;
    private View stateView;
    private View submitView;
    private View cityView;

    public AddProject_ViewBinding(final AddProject target, View source)
    {
        this.target = target;

        View view;
        // Lookup and cast are split so that the same view object receives both the field and the
        // click listener. The description names both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
        imgBackView = view;
        // ButterKnife's debouncing listener ignores clicks from any such view until the main
        // thread runs the re-enable step posted after the first one. A burst of taps therefore
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views have no click handling and are looked up and cast in one step.
        target.nameADProject = Utils.findRequiredViewAsType(source, R.id.nameADProject, "field 'nameADProject'", EditText.class);
        target.domainADProject = Utils.findRequiredViewAsType(source, R.id.domainADProject, "field 'domainADProject'", EditText.class);
        view = Utils.findRequiredView(source, R.id.stateAdProject, "field 'stateAdProject' and method 'onClick'");
        target.stateAdProject = Utils.castView(view, R.id.stateAdProject, "field 'stateAdProject'", TextView.class);
        stateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnADDProject, "field 'btnADDProject' and method 'onClick'");
        target.btnADDProject = Utils.castView(view, R.id.btnADDProject, "field 'btnADDProject'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cityAdProject, "field 'cityAdProject' and method 'onClick'");
        target.cityAdProject = Utils.castView(view, R.id.cityAdProject, "field 'cityAdProject'", TextView.class);
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // coordinateAdProject is the anchor every snackbar in AddProject uses, so it must exist in
        // layout_addproject.
        target.coordinateAdProject = Utils.findRequiredViewAsType(source, R.id.coordinateAdProject, "field 'coordinateAdProject'", CoordinatorLayout.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", AppCompatTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.lngPname = Utils.findRequiredViewAsType(source, R.id.lngPname, "field 'lngPname'", TextView.class);
        target.lngPDomain = Utils.findRequiredViewAsType(source, R.id.lngPDomain, "field 'lngPDomain'", TextView.class);
        target.lngPstate = Utils.findRequiredViewAsType(source, R.id.lngPstate, "field 'lngPstate'", TextView.class);
        target.lngPCity = Utils.findRequiredViewAsType(source, R.id.lngPCity, "field 'lngPCity'", TextView.class);
    }

    @Override
    public void unbind()
    {
        AddProject target = this.target;
        // A second unbind fails here, before any field or listener is touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.nameADProject = null;
        target.domainADProject = null;
        target.stateAdProject = null;
        target.btnADDProject = null;
        target.cityAdProject = null;
        target.coordinateAdProject = null;
        target.toolbarText = null;
        target.toolbar = null;
        target.lngPname = null;
        target.lngPDomain = null;
        target.lngPstate = null;
        target.lngPCity = null;

        // Listeners are removed through the views kept here, since target's fields are already
        // null at this point.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        stateView.setOnClickListener(null);
        stateView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        cityView.setOnClickListener(null);
        cityView = null;
    }
}
