/*
 * Shows a searchable list of deals, filtered by the country, state, city and zone ids held in the
 * fragment's fields. onCreateView either opens the location dialog once per process (while the
 * global flag is set) or restores stored ids and searches straight away. The dialog asks the
 * service for the current location, fills the ids and names and stores them in preferences. Its
 * state, city and zone entries open pickers that overwrite the same ids and keys. Every search,
 * whether from typing, pull-to-refresh or the dialog's done button, reads those shared ids at the
 * moment of the call. A per-search counter keeps only the newest reply on screen.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import adapters.CityAdapter;
import adapters.DealSearchAdapter;
import adapters.StateAdapter;
import adapters.ZoneAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import Progressbar.ProgressDialog2;

import Utils.SnackbarHelper;

import com.dorvero.bkb.PojoClasses.PdGetZone;
import com.dorvero.bkb.PojoClasses.PdSearchDeal;
import com.dorvero.bkb.PojoClasses.PdZone;
import com.dorvero.bkb.PojoClasses.Pdcity;
import com.dorvero.bkb.PojoClasses.PdcurntLocatn;
import com.dorvero.bkb.PojoClasses.Pdstate;
import com.dorvero.bkb.PojoClasses.PhGetZone;
import com.dorvero.bkb.PojoClasses.PhSearchdeal;
import com.dorvero.bkb.PojoClasses.PhZone;
import com.dorvero.bkb.PojoClasses.Phcity;
import com.dorvero.bkb.PojoClasses.PhcurntLocatn;
import com.dorvero.bkb.PojoClasses.Phstate;

import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the search screen's views and the location filter. The pickers, the current-location reply
 * and the stored preference keys all write the same id fields, and searchDeals reads them.
 */
public class SearchDealsFragment extends Fragment {
    View rootView;
    private AppCompatEditText searchEdit;
    private RecyclerView recyclerView;
    private AppCompatImageView backSearch, zoneFilter;
    private AppCompatTextView noDataText;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private SnackbarHelper snackbarHelper;
    private PreferenceStore prefManager;
    private LinearLayoutManager layoutManager;
    /**
     * Data from the last successful search. It is kept when a later search fails, so the failure
     * path can redraw the old list.
     */
    private List<PdSearchDeal> searchResults;
    private Activity activity;
    private TextView stateDefault, zoneDefault, cityDefault;
    /**
     * All four ids start null and are set by the current-location response, by the pickers, or
     * (state, city and zone) from the stored "current...id" values on a later entry.
     * searchDeals sends them exactly as they are at that moment.
     */
    private String stateId, cityId, zoneId, countryId;
    /**
     * Incremented for each searchDeals call; a callback compares its own number with it to tell
     * whether it belongs to the newest search.
     */
    private int searchCount;
    private LinearLayout noDataLayout;
    /**
     * Shared by the location, state, city and zone requests; each callback hides it before doing
     * anything else.
     */
    private ProgressDialog2 loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.searchdeals, null, false);
        activity = getActivity();
        prefManager = new PreferenceStore(activity);
        snackbarHelper = new SnackbarHelper();
        loadingDialog = new ProgressDialog2(activity);
        zoneFilter = (AppCompatImageView) rootView.findViewById(R.id.zoneFilter);
        searchEdit = (AppCompatEditText) rootView.findViewById(R.id.editSearch);
        backSearch = (AppCompatImageView) rootView.findViewById(R.id.backSearch);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleSearch);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinateSearch);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layoutNoData);
        cityDefault = (TextView) rootView.findViewById(R.id.txtCityDflt);
        zoneDefault = (TextView) rootView.findViewById(R.id.txtZoneDflt);
        stateDefault = (TextView) rootView.findViewById(R.id.txtStateDflt);
        noDataText = (AppCompatTextView) rootView.findViewById(R.id.textNoData);
        setLabels();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setClickable(true);

        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(null);
        // Pulling to refresh reloads the results for the current search text
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchDeals(searchEdit.getText().toString());
            }
        });
        // On first entry ask for the location first, otherwise search right away
        if (GlobleApplication.serviceEnabled) {
            showZoneDialog();
            // The flag is global and is cleared once the dialog is shown. A fragment created later
            // therefore searches at once, using the ids read back from the stored "current...id" values.
            GlobleApplication.serviceEnabled = false;
        } else {
            // storedId turns a stored "NA" into null. A fragment with nothing saved therefore
            // sends null ids, just as a fresh one would before any location reply.
            stateId = storedId("currentstateid");
            cityId = storedId("currentcityid");
            zoneId = storedId("currentzoneid");
            // An empty search text asks the service for the unfiltered list within the restored
            // location.
            searchDeals("");
        }
        // "NA" shows the literal word passed here, for example "State", in place of the localized
        // label from setLabels; any other stored name is shown as is.
        stateDefault.setText(labelOrPlaceholder(prefManager.getString("currentstate"), "State"));
        cityDefault.setText(labelOrPlaceholder(prefManager.getString("currentcity"), "City"));
        zoneDefault.setText(labelOrPlaceholder(prefManager.getString("currentzone"), "Zone"));

        zoneFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZoneDialog();
            }
        });

        // Searches as the user types. One character sends nothing. For example, typing "a" keeps
        // the previous list, "ab" searches "ab", deleting back to "a" sends nothing, and clearing
        // the box reloads the full list and restores the hint.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence search, int start, int before, int count) {
                if (search.length() >= 2) {
                    // Each further keystroke sends another request, and only the reply for the
                    // latest one is drawn because of the counter check in searchDeals.
                    searchDeals(search);
                } else if (search.length() <= 0) {
                    searchDeals("");
                    searchEdit.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TYPE_TO_SEARCHDEAL), "TYPE_TO_SEARCHDEAL"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    /**
     * Uses cityId as it stands when the zone entry is tapped. After a new state is picked this is
     * the empty string until a city is chosen.
     */
    private void loadZones(final TextView zoneView) {
        loadingDialog.show(false);
        GlobleApplication.getAdNetService().getZone(prefManager.getString("p_number"), cityId, new Callback<PhZone>() {
            public void handleZone(PhZone zone, Response response) {
                try {
                    loadingDialog.hide();
                    if (zone.getCode() == 1001) {
                        final List<PdZone> data = zone.getData();
                        // Prepend an "All" entry with id 0
                        PdZone serviceDemo = new PdZone();
                        serviceDemo.setZoneID("0");
                        serviceDemo.setZoneName("All");
                        data.add(0, serviceDemo);
                        if (data.size() > 0) {
                            showZonePicker(data, zoneView);
                        }
                    } else {
                        // Any code other than 1001 shows the server message; the "" + prefix turns
                        // a null message into the text "null" instead of throwing.
                        Toast.makeText(getActivity(), "" + zone.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                try {
                    loadingDialog.hide();
                    // The same error toast is used by all three picker loaders; any exception
                    // while showing it is ignored.
                    Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }

            @Override
            public void success(PhZone phZone, Response response) {
                handleZone(phZone, response);
            }
        });
    }

    /**
     * Loads the cities of the currently selected stateId for the city picker in the dialog.
     */
    private void loadCities(final TextView cityView, final TextView zoneView) {
        loadingDialog.show(false);
        GlobleApplication.getAdNetService().getCity(prefManager.getString("p_number"), stateId, "1", new Callback<Phcity>() {
            public void handleCity(Phcity phcity, Response response) {
                try {
                    loadingDialog.hide();
                    if (phcity.getCode() == 1001) {
                        final List<Pdcity> data = phcity.getData();
                        // An empty list shows the server message. A code other than 1001 only
                        // hides the loader, with no message, unlike the state and zone loaders.
                        if (data.size() > 0) {
                            showCityPicker(data, cityView, zoneView);
                        } else {
                            Toast.makeText(getActivity(), "" + phcity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                try {
                    loadingDialog.hide();
                    Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }

            @Override
            public void success(Phcity phcity, Response response) {
                handleCity(phcity, response);
            }
        });
    }

    private void loadCurrentLocation(final TextView stateView, final TextView cityView, final TextView zoneView) {
        // Reads the "zoneid" key, sending "0" when it holds "NA". fetchZoneId is started just
        // before this in showZoneDialog, but its callback runs later on the main thread, so the
        // value used here is the one stored by an earlier run.
        zoneId=prefManager.getString("zoneid").equalsIgnoreCase("NA")?"0":prefManager.getString("zoneid");
        loadingDialog.show(false);
        // Longitude is passed before latitude, each turned into text by string concatenation.
        GlobleApplication.getAdNetService().currentLocatn(prefManager.getString("p_number"), zoneId,
                prefManager.getDouble("lng")+"",prefManager.getDouble("lat")+"", new Callback<PhcurntLocatn>() {
            public void handleCurrentLocation(PhcurntLocatn locatn, Response response) {
                loadingDialog.hide();
                // On any other code the dialog fields stay empty and the id fields keep whatever
                // they held before, with no message shown.
                if (locatn.getCode() == 1001) {
                    PdcurntLocatn data = locatn.getData();
                    // countryId is set only here, so loadStates sends null for it until a location
                    // reply has succeeded.
                    countryId = data.getCountryID();
                    stateId = data.getStateID();
                    cityId = data.getCityID();
                    zoneId = data.getZoneID();
                    stateView.setText(data.getStateName());
                    cityView.setText(data.getCityName());
                    zoneView.setText(data.getZoneName());
                    zoneDefault.setText(data.getZoneName());
                    cityDefault.setText(data.getCityName());
                    stateDefault.setText(data.getStateName());
                    // Storing the names here lets the next onCreateView() show them as the default labels.
                    // The ids are stored under the separate "current...id" keys.
                    prefManager.putString("currentstate", data.getStateName());
                    prefManager.putString("currentcity", data.getCityName());
                    prefManager.putString("currentzone", data.getZoneName());
                    prefManager.putString("currentstateid", data.getStateID());
                    prefManager.putString("currentcityid", data.getCityID());
                    prefManager.putString("currentzoneid", data.getZoneID());

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingDialog.hide();
                snackbarHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
            }

            @Override
            public void success(PhcurntLocatn phcurntLocatn, Response response) {
                handleCurrentLocation(phcurntLocatn, response);
            }
        });
    }

    /**
     * The refresh indicator is turned on for every search and turned off again in both callbacks
     * of the latest search; replies to older searches are ignored.
     */
    private void searchDeals(CharSequence search) {
        // Example: while search 3 is in flight a keystroke starts search 4. The reply to 3 then
        // sees requestNo 3 against searchCount 4 and returns early, leaving the refresh indicator
        // running until 4 replies.
        final int requestNo = ++searchCount;
        swipeRefresh.setRefreshing(true);
        GlobleApplication.getAdNetService().searchDeals(prefManager.getString("p_number"), search.toString(),
                countryId, stateId, cityId, zoneId, new Callback<PhSearchdeal>() {
                    public void handleSearchDeals(PhSearchdeal searchdeal, Response response) {
                        if (requestNo != searchCount) {
                            return;
                        }
                        try {
                            swipeRefresh.setRefreshing(false);
                            // A code other than 1001 removes the adapter and shows the no-data
                            // layout but leaves searchResults and the list's visibility as they
                            // were. The server message is shown as a snackbar in both branches.
                            if (searchdeal.getCode() == 1001) {
                                searchResults = searchdeal.getData();
                                updateResultList();
                            } else {
                                recyclerView.setAdapter(null);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            snackbarHelper.showSnackbar(coordinatorLayout, searchdeal.getMessage());
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (requestNo != searchCount) {
                            return;
                        }
                        try {
                            swipeRefresh.setRefreshing(false);
                            // Redraws from the previous searchResults, so the user still sees the
                            // last good list, or the no-data layout if there was none.
                            updateResultList();
                            snackbarHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void success(PhSearchdeal phSearchdeal, Response response) {
                        handleSearchDeals(phSearchdeal, response);
                    }
                });
    }

    /**
     * Shows the zones in a list dialog. A tap updates the location dialog, the screen label, the
     * stored name and id, and zoneId, and then closes the picker. It does not search; the done
     * button or a later search uses the new id.
     */
    private void showZonePicker(final List<PdZone> zones, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.listbusinesstype, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.listviewa);
        listView.setAdapter(new ZoneAdapter(getActivity(), zones));
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PdZone zone = zones.get(position);
                zoneView.setText(zone.getZoneName());
                zoneDefault.setText(zone.getZoneName());
                prefManager.putString("currentzone", zone.getZoneName());
                prefManager.putString("currentzoneid", zone.getZoneID());
                zoneId = zone.getZoneID();
                dialog.dismiss();
            }
        });
    }

    /**
     * Picking a city also resets the zone to the "All" id "0" and the localized "ALL" label on
     * screen and in preferences. A previously chosen zone from another city is therefore never
     * sent with the new city.
     */
    private void showCityPicker(final List<Pdcity> cities, final TextView cityView, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.listbusinesstype, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.listviewa);
        listView.setAdapter(new CityAdapter(getActivity(), cities));
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pdcity city = cities.get(position);
                cityView.setText(city.getCityName());
                cityDefault.setText(city.getCityName());
                prefManager.putString("currentcity", city.getCityName());
                prefManager.putString("currentcityid", city.getCityID());
                cityId = city.getCityID();
                zoneView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                zoneId = "0";
                prefManager.putString("currentzone", CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                prefManager.putString("currentzoneid", "0");
                zoneDefault.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                dialog.dismiss();
            }
        });
    }

    /**
     * Picking a state clears the city and zone ids to the empty string and blanks their labels.
     * The done button checks the city text, so it refuses to search until a city is picked again.
     */
    private void showStatePicker(final List<Pdstate> states, final TextView stateView, final TextView cityView, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.listbusinesstype, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.listviewa);
        listView.setAdapter(new StateAdapter(getActivity(), states));
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pdstate state = states.get(position);
                stateView.setText(state.getTitle());
                stateDefault.setText(state.getTitle());
                prefManager.putString("currentstate", state.getTitle());
                prefManager.putString("currentstateid", state.getStateID());
                stateId = state.getStateID();
                // A new state invalidates the chosen city and zone
                zoneView.setText("");
                cityId = "";
                cityView.setText("");
                zoneId = "";
                cityDefault.setText("");
                zoneDefault.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks a second service, keyed by the stored "ssid", for the user's zone and saves the first
     * zone id under "zoneid" for loadCurrentLocation to read. A null response returns early. An
     * empty list makes get(0) throw, which is caught, and failures are ignored, so "zoneid" then
     * keeps its previous value.
     */
    private void fetchZoneId() {
        GlobleApplication.initApiService();
        DalsavexService apiService = GlobleApplication.getApiService();
        final PreferenceStore prefs = new PreferenceStore(getActivity());

        apiService.getZone(prefs.getString("ssid"), new Callback<PhGetZone>() {
            @Override
            public void success(PhGetZone phGetZones, Response response) {
                if (response == null) {
                    return;
                } else {
                    try {
                        if (phGetZones.getCode() == 1001) {
                            List<PdGetZone> mdata = phGetZones.getData();
                            String zoneID = mdata.get(0).getZoneID();
                            prefs.putString("zoneid", zoneID);
                        }

                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Builds a new adapter from searchResults on every call. A null or empty list hides the
     * recycler and shows the no-data layout instead.
     */
    private void updateResultList() {
        if (searchResults != null && searchResults.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            DealSearchAdapter dAdapter = new DealSearchAdapter(searchResults, getActivity());
            recyclerView.setAdapter(dAdapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the static texts. In onCreateView() the state, city and zone labels set here are
     * replaced right after by the stored location names.
     */
    private void setLabels() {
        stateDefault.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
        cityDefault.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        zoneDefault.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ZONE), "ZONE"));
        noDataText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        searchEdit.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SEARCH), "SEARCH"));
        stateDefault.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
    }

    /**
     * Written as "NA".equals so a null value does not throw; a null is passed through unchanged.
     */
    private String labelOrPlaceholder(String value, String placeholder) {
        return "NA".equals(value) ? placeholder : value;
    }

    /**
     * Maps the stored "NA" marker to null; any other stored value, including a null, is returned
     * unchanged.
     */
    private String storedId(String key) {
        String value = prefManager.getString(key);
        return "NA".equals(value) ? null : value;
    }

    /**
     * Loads the states of countryId for the state picker; the "1" argument is passed as is, as in
     * loadCities.
     */
    private void loadStates(final TextView stateView, final TextView cityView, final TextView zoneView) {
        loadingDialog.show(false);
        GlobleApplication.getAdNetService().getState(prefManager.getString("p_number"), countryId, "1", new Callback<Phstate>() {
            public void handleState(Phstate phstate, Response response) {
                loadingDialog.hide();
                try {
                    if (phstate.getCode() == 1001) {
                        final List<Pdstate> data = phstate.getData();
                        // An empty list on code 1001 does nothing beyond hiding the loader; other
                        // codes show the server message.
                        if (data.size() > 0) {
                            showStatePicker(data, stateView, cityView, zoneView);
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + phstate.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                try {
                    loadingDialog.hide();
                    Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }

            @Override
            public void success(Phstate phstate, Response response) {
                handleState(phstate, response);
            }
        });
    }

    /**
     * Builds the location dialog. The zone lookup and the current-location request are both
     * started before the pickers are wired. The pickers depend on earlier choices: cities use
     * stateId and zones use cityId, so they should be picked in state, city, zone order.
     */
    private void showZoneDialog() {
        fetchZoneId();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialogzone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        final TextView doneButton = (TextView) view.findViewById(R.id.txtDone);
        final TextView stateView = (TextView) view.findViewById(R.id.txtState);
        final TextView cityView = (TextView) view.findViewById(R.id.txtCity);
        final TextView zoneView = (TextView) view.findViewById(R.id.txtZone);
        TextView welcomeView = (TextView) view.findViewById(R.id.lngWelcome);
        TextView welcomeMsgView = (TextView) view.findViewById(R.id.lngWelcmMsg);

        welcomeView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME), "WELCOME"));
        welcomeMsgView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WE_FOUND_YOUR_CURRENTLOCATION), "WE_FOUND_YOUR_CURRENTLOCATION"));
        stateView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
        cityView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        zoneView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ZONE), "ZONE"));
        doneButton.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTINUE), "CONTINUE"));
        // Fills the dialog and the screen labels asynchronously; the dialog is already visible
        // with empty fields until the reply arrives.
        loadCurrentLocation(stateView, cityView, zoneView);

        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStates(stateView, cityView, zoneView);
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCities(cityView, zoneView);
            }
        });
        zoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadZones(zoneView);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city text is filled either by the location reply or by the city picker, and
                // it is cleared by a state pick. Done searches with an empty text and the ids as
                // they stand, then closes the dialog; otherwise it asks the user to fill the
                // entries.
                if (!cityView.getText().toString().equalsIgnoreCase("")) {
                    searchDeals("");
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_FILL_ENTRIES), "PLEASE_FILL_ENTRIES"), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
