/*
 * Lets the user enter a project name and domain, pick a state and then a city from server lists,
 * and submit the new project. onCreate binds the views and sets the translated labels, and taps
 * reach onClick, which calls loadStates, loadCities or submitProject. Each server call shows the
 * progress dialog, then either opens a list picker or shows a snackbar. The pickers store the
 * chosen ids in stateId and cityId, which submitProject sends. Picking a state clears the city, so
 * any city kept was picked for the current state.
 */
package com.dorvero.bkb.Project;

import Utils.CommonUtils;

import Utils.SnackbarHelper;

import app.core.PreferenceStore;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import adapters.CityAdapter;
import adapters.StateAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.Pdcity;
import com.dorvero.bkb.PojoClasses.Pdstate;
import com.dorvero.bkb.PojoClasses.Phcity;
import com.dorvero.bkb.PojoClasses.Phstate;
import com.dorvero.bkb.PojoClasses.PojoAdProject;
import com.dorvero.bkb.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Progressbar.ProgressDialog2;

public class AddProject extends AppCompatActivity
{
    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;
    @BindView(R.id.nameADProject)
    EditText nameADProject;
    @BindView(R.id.domainADProject)
    EditText domainADProject;
    @BindView(R.id.stateAdProject)
    TextView stateAdProject;
    @BindView(R.id.btnADDProject)
    TextView btnADDProject;
    @BindView(R.id.cityAdProject)
    TextView cityAdProject;
    @BindView(R.id.coordinateAdProject)
    CoordinatorLayout coordinateAdProject;
    @BindView(R.id.toolbarText)
    AppCompatTextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Both ids are null until first picked. cityId is reset to "" whenever a new state is picked.
     */
    private String stateId;
    private String cityId;
    /**
     * Same object as this, kept for resource lookups and snackbar context inside the Retrofit
     * callbacks.
     */
    private Activity activity;
    private PreferenceStore session;
    private SnackbarHelper messenger;
    private ProgressDialog2 progress;
    @BindView(R.id.lngPname)
    TextView lngPname;
    @BindView(R.id.lngPDomain)
    TextView lngPDomain;
    @BindView(R.id.lngPstate)
    TextView lngPstate;
    @BindView(R.id.lngPCity)
    TextView lngPCity;

    /**
     * AddProject_ViewBinding routes taps on these four ids here; any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.imgBack, R.id.stateAdProject, R.id.btnADDProject, R.id.cityAdProject})
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btnADDProject) {
            submitProject();
        } else if (id == R.id.cityAdProject) {
            // Sets an absolute offset of -15 pixels, so repeated taps leave the field at the same
            // place; nothing moves it back.
            cityAdProject.animate().translationY(-15);
            // Uses the current stateId, so the cities listed belong to the last state picked.
            loadCities();
        } else if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.stateAdProject) {
            stateAdProject.animate().translationY(-15);
            loadStates();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addproject);
        ButterKnife.bind(this);
        // activity must be set before bindLabels and before the helpers that take it.
        activity = this;
        messenger = new SnackbarHelper();
        session = new PreferenceStore(activity);
        progress = new ProgressDialog2(activity);
        bindLabels();
    }
    /**
     * Shows the server's state list; a tap stores that state's title and id and closes the dialog.
     */
    private void showStatePicker(final List<Pdstate> states) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View pickerView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(pickerView);

        ListView listView = (ListView) pickerView.findViewById(R.id.listviewa);
        StateAdapter adapter = new StateAdapter(this, states);
        listView.setAdapter(adapter);

        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
            {
                // pos indexes states directly because StateAdapter was built from the same list.
                Pdstate st = states.get(pos);
                stateAdProject.setText(st.getTitle());
                stateId = st.getStateID();
                // Clearing both the city text and the id keeps a city from the previous state from
                // being submitted with the new one.
                cityAdProject.setText("");
                cityId = "";
                dialog.dismiss();
            }
        });
    }

    /**
     * Same pattern as showStatePicker, but a pick only sets the city text and cityId.
     */
    private void showCityPicker(final List<Pdcity> cities)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View pickerView = LayoutInflater.from(this).inflate(R.layout.listbusinesstype, null);
        builder.setView(pickerView);

        ListView listView = (ListView) pickerView.findViewById(R.id.listviewa);
        CityAdapter adapter = new CityAdapter(this, cities);
        listView.setAdapter(adapter);

        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
            {
                Pdcity c = cities.get(pos);
                cityAdProject.setText(c.getCityName());
                cityId = c.getCityID();
                dialog.dismiss();
            }
        });
    }
    /**
     * Fills every label, button and hint with a translated string; it runs once, from onCreate
     * after binding.
     */
    private void bindLabels()
    {
        lngPname.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PROJECT_NAME), "PROJECT_NAME"));
        lngPDomain.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DOMAIN), "DOMAIN"));
        lngPCity.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        lngPstate.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));

        btnADDProject.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD), "ADD"));
        toolbarText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD_PROJECT), "ADD_PROJECT"));
        stateAdProject.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_STATE), "SELECT_STATE"));
        cityAdProject.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_CITY), "SELECT_CITY"));
        domainADProject.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_DOMAIN), "ENTER_DOMAIN"));
        nameADProject.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ENTER_NAME), "ENTER_NAME"));
    }

    /**
     * The values go out as they stand: domain before name, then stateId, the fixed "101", cityId
     * and "DEVICE". A state or city never picked is sent as null.
     */
    private void submitProject()
    {
        progress.show(false);
        GlobleApplication.getAdNetService().addProject(
                session.getString("p_number"),
                domainADProject.getText().toString(),
                nameADProject.getText().toString(),
                stateId, "101", cityId, "DEVICE",
                new Callback()
                {
                    public void handleAddResponse(PojoAdProject ad, retrofit.client.Response resp)
                    {
                        // Progress is hidden before the branch, so both outcomes close it.
                        progress.hide();
                        if (ad.getCode() == 1001)
                        {
                            // Code 1001 closes this screen and returns to the one that opened it.
                            finish();
                        } else
                        {
                            messenger.showSnackbar(coordinateAdProject, ad.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the screen stays open with its entries intact, so the user
                        // can submit again.
                        messenger.showSnackbar(coordinateAdProject, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                        progress.hide();
                    }

                    @Override
                    public void success(Object o, Response response)
                    {
                        PojoAdProject ph = (PojoAdProject) o;
                        handleAddResponse(ph, response);
                    }
                });
    }

    private void loadStates()
    {
        progress.show(false);
        // A country id stored as a single space is replaced by "101", the same literal that
        // submitProject sends.
        String ctr = session.getString("ctrid");
        if (ctr.equalsIgnoreCase(" ")) {
            ctr = "101";
        }
        GlobleApplication.getAdNetService().getState(session.getString("p_number"), ctr, "1",
                new Callback() {
                    public void handleStateResponse(Phstate states, retrofit.client.Response resp) {
                        progress.hide();
                        // An exception raised here, for example from null data, is caught and
                        // dropped after progress is hidden. A 1001 reply with an empty list opens
                        // nothing.
                        try {
                            if (states.getCode() == 1001) {
                                List<Pdstate> list = states.getData();
                                if (list.size() > 0) {
                                    showStatePicker(list);
                                }
                            } else {
                                messenger.showSnackbar(coordinateAdProject, "" + states.getMessage());
                            }
                        } catch (Exception ex) {
                            // ignore
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            progress.hide();
                            messenger.showSnackbar(coordinateAdProject, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                        } catch (Exception ex) {
                            // ignore
                        }
                    }

                    @Override
                    public void success(Object o, Response response) {
                        // The body must be a Phstate, or this cast throws before the handler runs.
                        Phstate ph = (Phstate) o;
                        handleStateResponse(ph, response);
                    }
                });
    }

    private void loadCities()
    {
        progress.show(false);
        GlobleApplication.getAdNetService().getCity(session.getString("p_number"), stateId, "1",
                new Callback() {
                    // On code 1001 an empty list shows the server message in place of a picker.
                    // Other codes do nothing beyond hiding progress.
                    public void handleCityResponse(Phcity cities, retrofit.client.Response resp) {
                        progress.hide();
                        if (cities.getCode() == 1001) {
                            List<Pdcity> list = cities.getData();
                            if (list.size() > 0) {
                                showCityPicker(list);
                            } else {
                                messenger.showSnackbar(coordinateAdProject, "" + cities.getMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress.hide();
                        messenger.showSnackbar(coordinateAdProject, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                    }

                    @Override
                    public void success(Object o, Response response) {
                        // The body must be a Phcity, or this cast throws before the handler runs.
                        Phcity ph = (Phcity) o;
                        handleCityResponse(ph, response);
                    }
                });
    }
}
