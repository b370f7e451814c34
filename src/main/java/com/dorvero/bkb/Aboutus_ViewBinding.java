/*
 * Connects an Aboutus screen to its inflated layout. The constructor looks up seven views by id in
 * the given source view and stores them in the screen's annotated fields. It also gives the back
 * and terms views click listeners that call the screen's onClick. unbind reverses this once by
 * nulling the fields and detaching both listeners; the two private View fields exist so that
 * unbind can still reach the clickable views after the screen's own fields are cleared.
 */
package com.dorvero.bkb;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class Aboutus_ViewBinding implements Unbinder
{
    private Aboutus target;

    private View backHomeView;
    private View termConditionView;

    public Aboutus_ViewBinding(final Aboutus target, View source)
    {
        this.target = target;

        target.txtHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtHead, "field 'txtHead'", TextView.class);
        // Looked up as a plain View first so the same object can be cast into the field and also
        // kept in backHomeView for later listener removal; a missing id makes ButterKnife throw
        // with this description text.
        View backHome = butterknife.internal.Utils.findRequiredView(source, R.id.backHome, "field 'backHome' and method 'onClick'");
        target.backHome = butterknife.internal.Utils.castView(backHome, R.id.backHome, "field 'backHome'", ImageView.class);
        backHomeView = backHome;
        // The listener captures the screen, so while it is attached the view holds a reference to
        // it; unbind removes it for that reason.
        backHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onClick(v);}
        });

        target.txtAppName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtAppName, "field 'txtAppName'", AppCompatTextView.class);
        target.txtappVersion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtappVersion, "field 'txtappVersion'", AppCompatTextView.class);
        target.msgAboutUs = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msgAboutUs, "field 'msgAboutUs'", AppCompatTextView.class);
        View termCondition = butterknife.internal.Utils.findRequiredView(source, R.id.termConditionButton, "field 'termConditionButton' and method 'onClick'");
        target.termConditionButton = butterknife.internal.Utils.castView(termCondition, R.id.termConditionButton, "field 'termConditionButton'", AppCompatTextView.class);
        termConditionView = termCondition;
        termCondition.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onClick(v);}
        });

        target.txtPoweredBy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtPoweredBy, "field 'txtPoweredBy'", AppCompatTextView.class);
    }

    @Override
    public void unbind()
    {
        Aboutus target = this.target;
        // this.target is cleared on the first call, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHead = null;
        target.backHome = null;
        target.txtAppName = null;
        target.txtappVersion = null;
        target.msgAboutUs = null;
        target.termConditionButton = null;
        target.txtPoweredBy = null;

        backHomeView.setOnClickListener(null);
        backHomeView = null;
        termConditionView.setOnClickListener(null);
        termConditionView = null;
    }
}
