/*
 * Connects the thirteen view fields of AdapterProject.MYviewholder to the views of one inflated
 * row, and later clears them. ButterKnife.bind in the holder's constructor builds this object. The
 * constructor looks up each id under source and casts the view to the field's type. unbind nulls
 * the same fields and works once per instance.
 */
package com.dorvero.bkb.Project;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class AdapterProject$MYviewholder_ViewBinding implements Unbinder
{
    /**
     * Holds the bound holder until unbind; null afterwards marks this binding as cleared.
     */
    private AdapterProject.MYviewholder target;

    /**
     * source is the row view passed to the holder's constructor, so every id below must exist in
     * the project_itemnew layout.
     */
    public AdapterProject$MYviewholder_ViewBinding(AdapterProject.MYviewholder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent under
        // source or the view has another type.
        target.lngDKey = Utils.findRequiredViewAsType(source, R.id.lngDKey, "field 'lngDKey'", TextView.class);
        target.lngDomain = Utils.findRequiredViewAsType(source, R.id.lngDomain, "field 'lngDomain'", TextView.class);
        target.lngWebsite = Utils.findRequiredViewAsType(source, R.id.lngWebsite, "field 'lngWebsite'", TextView.class);
        target.txtprojectName = Utils.findRequiredViewAsType(source, R.id.txtprojectName, "field 'txtprojectName'", TextView.class);
        target.txtBusinessName = Utils.findRequiredViewAsType(source, R.id.txtBusinessName, "field 'txtBusinessName'", TextView.class);
        target.txtAPiKey = Utils.findRequiredViewAsType(source, R.id.txtAPiKey, "field 'txtAPiKey'", TextView.class);
        target.txtdomain = Utils.findRequiredViewAsType(source, R.id.txtdomain, "field 'txtdomain'", TextView.class);
        target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
        target.txtWebsite = Utils.findRequiredViewAsType(source, R.id.txtWebsite, "field 'txtWebsite'", TextView.class);
        target.editProject = Utils.findRequiredViewAsType(source, R.id.editProject, "field 'editProject'", ImageView.class);
        target.layData = Utils.findRequiredViewAsType(source, R.id.layData, "field 'layData'", LinearLayout.class);
        target.txtStatusP = Utils.findRequiredViewAsType(source, R.id.txtStatusP, "field 'txtStatusP'", TextView.class);
    }

    @Override
    public void unbind()
    {
        AdapterProject.MYviewholder target = this.target;
        // Copying to a local and nulling the field before clearing means a second unbind fails
        // here and does not touch the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the row's views be released even while this binding object is
        // still referenced.
        target.lngDKey = null;
        target.lngDomain = null;
        target.lngWebsite = null;
        target.txtprojectName = null;
        target.txtBusinessName = null;
        target.txtAPiKey = null;
        target.txtdomain = null;
        target.txtContact = null;
        target.txtAddress = null;
        target.txtWebsite = null;
        target.editProject = null;
        target.layData = null;
        target.txtStatusP = null;
    }
}
