/*
 * Connects an AdBusiness screen to its inflated layout. The constructor resolves each view by id
 * from the source view and writes it into the matching field on the screen. For the thirteen
 * clickable views it also keeps the raw view in a private field and attaches a debouncing listener
 * that forwards to the screen's single onClick method. unbind runs once: it nulls all thirty-four
 * screen fields, then detaches every stored listener and drops the stored views. A view added to
 * the constructor must also be added to unbind, or a reference to it is left behind.
 */
package com.dorvero.bkb;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class AdBusiness_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; a null value signals that unbind has already
     * run.
     */
    private AdBusiness target;

    /**
     * Raw references to the thirteen clickable views, kept apart from the screen's fields because
     * unbind nulls those first and must still reach each view to remove its listener.
     */
    private View uploadImgView;
    private View editBusinessView;
    private View backHomeView;
    private View typeAdbusinessView;
    private View categoryAdBusinessView;
    private View openingTimeAdBusnessView;
    private View closingTimeAdBusnessView;
    private View closingDayAdbusinssView;
    private View stateAdBusnessView;
    private View cityAdBusinessView;
    private View zoneAdbusinessView;
    private View adressAdBusnessView;
    private View btnADDView;

    /**
     * Every lookup is required. If an id is absent from source or a view has a different type than
     * asked for, ButterKnife throws and construction stops, and the fields assigned before that
     * point stay set on target.
     */
    public AdBusiness_ViewBinding(final AdBusiness target, View source)
    {
        this.target = target;

        // Views without a click handler are fetched and type-checked in one call.
        target.imgBusiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgBusiness, "field 'imgBusiness'", ImageView.class);

        // The upload image is looked up untyped, cast separately and stored in uploadImgView so
        // that its listener can be removed later.
        View uploadImg = butterknife.internal.Utils.findRequiredView(source, R.id.uploadImg, "field 'uploadImg' and method 'onClick'");
        target.uploadImg = butterknife.internal.Utils.castView(uploadImg, R.id.uploadImg, "field 'uploadImg'", ImageView.class);
        uploadImgView = uploadImg;
        // The debouncing listener forwards only while its shared enabled flag is set, so a second
        // tap that arrives before the flag is reset on the main thread is dropped. The clicked
        // view v is passed because it is the only thing that tells the sources apart in the one
        // handler.
        uploadImg.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // The edit-business image follows the same pattern: an untyped lookup, a cast into the
        // field, the raw view kept and a listener attached.
        View editBusiness = butterknife.internal.Utils.findRequiredView(source, R.id.editBusiness, "field 'editBusiness' and method 'onClick'");
        target.editBusiness = butterknife.internal.Utils.castView(editBusiness, R.id.editBusiness, "field 'editBusiness'", ImageView.class);
        editBusinessView = editBusiness;
        editBusiness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtEditBus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtEditBus, "field 'txtEditBus'", AppCompatTextView.class);

        // The back image shares the handler with every other clickable view; which action runs is
        // left to target.onClick.
        View backHome = butterknife.internal.Utils.findRequiredView(source, R.id.backHome, "field 'backHome' and method 'onClick'");
        target.backHome = butterknife.internal.Utils.castView(backHome, R.id.backHome, "field 'backHome'", ImageView.class);
        backHomeView = backHome;
        backHome.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // A layout container and labels; none of these gets a listener, so none needs a private
        // copy.
        target.layoutimg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutimg, "field 'layoutimg'", RelativeLayout.class);
        target.txtAboutBusiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtAboutBusiness, "field 'txtAboutBusiness'", TextView.class);
        target.txtBusName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBusName, "field 'txtBusName'", TextView.class);
        // Bound as AppCompatEditText, so a layout view of another type under this id fails the
        // cast check.
        target.nameadBusiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nameadBusiness, "field 'nameadBusiness'", AppCompatEditText.class);
        target.txtBusinessType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBusinessType, "field 'txtBusinessType'", TextView.class);

        // A text view made clickable through the shared listener rather than an editable field.
        View typeAdbusiness = butterknife.internal.Utils.findRequiredView(source, R.id.typeAdbusiness, "field 'typeAdbusiness' and method 'onClick'");
        target.typeAdbusiness = butterknife.internal.Utils.castView(typeAdbusiness, R.id.typeAdbusiness, "field 'typeAdbusiness'", AppCompatTextView.class);
        typeAdbusinessView = typeAdbusiness;
        typeAdbusiness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtBusCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBusCategory, "field 'txtBusCategory'", TextView.class);

        // Bound and wired the same way, with its raw view kept in categoryAdBusinessView.
        View categoryAdBusiness = butterknife.internal.Utils.findRequiredView(source, R.id.categoryAdBusiness, "field 'categoryAdBusiness' and method 'onClick'");
        target.categoryAdBusiness = butterknife.internal.Utils.castView(categoryAdBusiness, R.id.categoryAdBusiness, "field 'categoryAdBusiness'", AppCompatTextView.class);
        categoryAdBusinessView = categoryAdBusiness;
        categoryAdBusiness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // The timings heading and the opening-time label are plain text views with no listener.
        target.txtBustimings = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBustimings, "field 'txtBustimings'", TextView.class);
        target.txtOpeningTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtOpeningTime, "field 'txtOpeningTime'", TextView.class);

        // The opening and closing time views each get their own stored view and listener, even
        // though both call the same target method.
        View openingTimeAdBusness = butterknife.internal.Utils.findRequiredView(source, R.id.openingTimeAdBusness, "field 'openingTimeAdBusness' and method 'onClick'");
        target.openingTimeAdBusness = butterknife.internal.Utils.castView(openingTimeAdBusness, R.id.openingTimeAdBusness, "field 'openingTimeAdBusness'", AppCompatTextView.class);
        openingTimeAdBusnessView = openingTimeAdBusness;
        openingTimeAdBusness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtClosingTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtClosingTime, "field 'txtClosingTime'", TextView.class);

        View closingTimeAdBusness = butterknife.internal.Utils.findRequiredView(source, R.id.closingTimeAdBusness, "field 'closingTimeAdBusness' and method 'onClick'");
        target.closingTimeAdBusness = butterknife.internal.Utils.castView(closingTimeAdBusness, R.id.closingTimeAdBusness, "field 'closingTimeAdBusness'", AppCompatTextView.class);
        closingTimeAdBusnessView = closingTimeAdBusness;
        closingTimeAdBusness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtClosingDays = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtClosingDays, "field 'txtClosingDays'", TextView.class);

        // The id, the target field and the description text all use closingDayAdbusinss, so a
        // rename must change all three as well as the private view field.
        View closingDayAdbusinss = butterknife.internal.Utils.findRequiredView(source, R.id.closingDayAdbusinss, "field 'closingDayAdbusinss' and method 'onClick'");
        target.closingDayAdbusinss = butterknife.internal.Utils.castView(closingDayAdbusinss, R.id.closingDayAdbusinss, "field 'closingDayAdbusinss'", AppCompatTextView.class);
        closingDayAdbusinssView = closingDayAdbusinss;
        closingDayAdbusinss.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // Labels and a second editable field; like nameadBusiness, none of them gets a listener.
        target.txtBusServices = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBusServices, "field 'txtBusServices'", TextView.class);
        target.txtSErvicesYouOffer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtSErvicesYouOffer, "field 'txtSErvicesYouOffer'", TextView.class);
        target.descriptionBusiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.descriptionBusiness, "field 'descriptionBusiness'", AppCompatEditText.class);
        target.txtBusinessLocation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBusinessLocation, "field 'txtBusinessLocation'", TextView.class);
        target.txtState = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);

        // The state, city and zone views follow in that order, each with its own stored view and
        // forwarding listener.
        View stateAdBusness = butterknife.internal.Utils.findRequiredView(source, R.id.stateAdBusness, "field 'stateAdBusness' and method 'onClick'");
        target.stateAdBusness = butterknife.internal.Utils.castView(stateAdBusness, R.id.stateAdBusness, "field 'stateAdBusness'", AppCompatTextView.class);
        stateAdBusnessView = stateAdBusness;
        stateAdBusness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtCity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);

        View cityAdBusiness = butterknife.internal.Utils.findRequiredView(source, R.id.cityAdBusiness, "field 'cityAdBusiness' and method 'onClick'");
        target.cityAdBusiness = butterknife.internal.Utils.castView(cityAdBusiness, R.id.cityAdBusiness, "field 'cityAdBusiness'", AppCompatTextView.class);
        cityAdBusinessView = cityAdBusiness;
        cityAdBusiness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // The zone label comes before its clickable zone view; the same label-then-clickable-value
        // pattern runs through state, city, zone and address.
        target.txtZone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtZone, "field 'txtZone'", TextView.class);

        View zoneAdbusiness = butterknife.internal.Utils.findRequiredView(source, R.id.zoneAdbusiness, "field 'zoneAdbusiness' and method 'onClick'");
        target.zoneAdbusiness = butterknife.internal.Utils.castView(zoneAdbusiness, R.id.zoneAdbusiness, "field 'zoneAdbusiness'", AppCompatTextView.class);
        zoneAdbusinessView = zoneAdbusiness;
        zoneAdbusiness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        target.txtAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);

        // The address view is bound as a clickable AppCompatTextView, not an edit text, and
        // forwards taps in the same way as the views above.
        View adressAdBusness = butterknife.internal.Utils.findRequiredView(source, R.id.adressAdBusness, "field 'adressAdBusness' and method 'onClick'");
        target.adressAdBusness = butterknife.internal.Utils.castView(adressAdBusness, R.id.adressAdBusness, "field 'adressAdBusness'", AppCompatTextView.class);
        adressAdBusnessView = adressAdBusness;
        adressAdBusness.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // The add button is the last clickable view, and its stored view is the last one released
        // in unbind.
        View btnADD = butterknife.internal.Utils.findRequiredView(source, R.id.btnADD, "field 'btnADD' and method 'onClick'");
        target.btnADD = butterknife.internal.Utils.castView(btnADD, R.id.btnADD, "field 'btnADD'", AppCompatButton.class);
        btnADDView = btnADD;
        btnADD.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}});

        // The coordinator layout is bound last and has no listener.
        target.coordinateAdBusiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coordinateAdBusiness, "field 'coordinateAdBusiness'", CoordinatorLayout.class);
    }

    @Override
    public void unbind()
    {
        // The field is copied to a local and cleared first, so a repeated call throws at the check
        // even if the rest of this method stops partway through.
        AdBusiness target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirty-four screen fields are set to null, so the screen holds no view references
        // after unbinding.
        target.imgBusiness = null;
        target.uploadImg = null;
        target.editBusiness = null;
        target.txtEditBus = null;
        target.backHome = null;
        target.layoutimg = null;
        target.txtAboutBusiness = null;
        target.txtBusName = null;
        target.nameadBusiness = null;
        target.txtBusinessType = null;
        target.typeAdbusiness = null;
        target.txtBusCategory = null;
        target.categoryAdBusiness = null;
        target.txtBustimings = null;
        target.txtOpeningTime = null;
        target.openingTimeAdBusness = null;
        target.txtClosingTime = null;
        target.closingTimeAdBusness = null;
        target.txtClosingDays = null;
        target.closingDayAdbusinss = null;
        target.txtBusServices = null;
        target.txtSErvicesYouOffer = null;
        target.descriptionBusiness = null;
        target.txtBusinessLocation = null;
        target.txtState = null;
        target.stateAdBusness = null;
        target.txtCity = null;
        target.cityAdBusiness = null;
        target.txtZone = null;
        target.zoneAdbusiness = null;
        target.txtAddress = null;
        target.adressAdBusness = null;
        target.btnADD = null;
        target.coordinateAdBusiness = null;

        // Listeners are removed after the fields. Each listener captures target, so detaching it
        // stops the view from keeping the screen reachable, and the stored view is dropped right
        // after.
        uploadImgView.setOnClickListener(null);
        uploadImgView = null;
        editBusinessView.setOnClickListener(null);
        editBusinessView = null;
        backHomeView.setOnClickListener(null);
        backHomeView = null;
        typeAdbusinessView.setOnClickListener(null);
        typeAdbusinessView = null;
        categoryAdBusinessView.setOnClickListener(null);
        categoryAdBusinessView = null;
        openingTimeAdBusnessView.setOnClickListener(null);
        openingTimeAdBusnessView = null;
        closingTimeAdBusnessView.setOnClickListener(null);
        closingTimeAdBusnessView = null;
        closingDayAdbusinssView.setOnClickListener(null);
        closingDayAdbusinssView = null;
        stateAdBusnessView.setOnClickListener(null);
        stateAdBusnessView = null;
        cityAdBusinessView.setOnClickListener(null);
        cityAdBusinessView = null;
        zoneAdbusinessView.setOnClickListener(null);
        zoneAdbusinessView = null;
        adressAdBusnessView.setOnClickListener(null);
        adressAdBusnessView = null;
        // This is the last of the thirteen detach-and-drop pairs, matching the thirteen listeners
        // attached in the constructor.
        btnADDView.setOnClickListener(null);
        btnADDView = null;
    }
}
