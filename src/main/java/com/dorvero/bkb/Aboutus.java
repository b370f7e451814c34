/*
 * Shows an information screen. onCreate inflates the layout, binds the views and then fills each
 * text view from string resources. The back image closes the screen and the terms view starts the
 * TermCondition activity; both clicks reach the single onClick method wired up by the binding
 * class. Between onResume and onStop the shared static flag CommonUtils.initialized is true.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class Aboutus extends AppCompatActivity
{

    @BindView(R.id.txtHead)
    TextView txtHead;
    @BindView(R.id.backHome)
    ImageView backHome;
    @BindView(R.id.txtAppName)
    AppCompatTextView txtAppName;
    @BindView(R.id.txtappVersion)
    AppCompatTextView txtappVersion;
    @BindView(R.id.msgAboutUs)
    AppCompatTextView msgAboutUs;
    @BindView(R.id.termConditionButton)
    AppCompatTextView termConditionButton;
    @BindView(R.id.txtPoweredBy)
    AppCompatTextView txtPoweredBy;

    /**
     * Set to this in onCreate and used by populateTexts to reach the resources.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Fills the annotated view fields, which populateTexts writes to, so that call must stay
        // after this one or it will meet null fields.
        ButterKnife.bind(this);
        activity= this;
        populateTexts();
    }

    @OnClick({R.id.backHome,R.id.termConditionButton})
    public void onClick(View view)
    {
        // An id other than the two bound ones falls through to the return without acting, and only
        // backHome reaches finish.
        int i = view.getId();
        if (i != R.id.backHome) {
            if (i == R.id.termConditionButton)
                startActivity(new Intent(Aboutus.this,TermCondition.class));
            return;
        }
        finish();
    }

    private void populateTexts()
    {
        // Each lookup passes the resource string plus the key's own name as a literal second
        // argument to CommonUtils.getStringOrDefault.
        txtHead.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ABOUT_US),"ABOUT_US"));
        txtAppName.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BROADBAND_KA_BAAP),"BROADBAND_KA_BAAP"));
        txtPoweredBy.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.POWERED_BY_DORVERO),"POWERED_BY_DORVERO"));
        msgAboutUs.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MSG_ABOUTUS),"MSG_ABOUTUS"));
        // The version line joins the looked-up label and the appVersion resource with a single
        // space between them.
        txtappVersion.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.VERSION),"VERSION")+" "+getResources().getString(R.string.appVersion));
        termConditionButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TERMS_AND_CONDITIONS),"TERMS_AND_CONDITIONS"));
    }

    @Override
    protected void onResume()
    {
        // The flag is set before super.onResume here and cleared before super.onStop below, so it
        // tracks whether this screen is between those two callbacks.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
