/*
 * Runs a business search screen that lists businesses for a chosen state, city and zone and
 * rotates promo banners above the results. onCreate wires the views, then either opens the
 * location dialog once, guarded by a global flag, or starts an empty search and a promo load
 * straight away. The dialog is prefilled from a current-location request, and its state, city and
 * zone labels open list pickers fed by remote calls. Each pick writes the chosen names and ids
 * into PreferenceStore keys, and searchBusinesses and loadPromos later read those keys instead of
 * the fields. A Handler-driven runnable advances the promo pager every 6000 ms until its callbacks
 * are removed.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Utils.SnackbarHelper;

import Progressbar.ProgressDialog2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import adapters.BusinessSearchAdapter;
import adapters.CityAdapter;
import adapters.PromoPagerAdapter2;
import adapters.StateAdapter;
import adapters.ZoneAdapter;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.PdGetZone;
import com.dorvero.bkb.PojoClasses.PdPromoBus;
import com.dorvero.bkb.PojoClasses.PdZone;
import com.dorvero.bkb.PojoClasses.Pdcity;
import com.dorvero.bkb.PojoClasses.PdcurntLocatn;
import com.dorvero.bkb.PojoClasses.PdsrchBusiness;
import com.dorvero.bkb.PojoClasses.Pdstate;
import com.dorvero.bkb.PojoClasses.PhGetZone;
import com.dorvero.bkb.PojoClasses.PhZone;
import com.dorvero.bkb.PojoClasses.Phcity;
import com.dorvero.bkb.PojoClasses.PhcurntLocatn;
import com.dorvero.bkb.PojoClasses.PhpromoBus;
import com.dorvero.bkb.PojoClasses.PhsrchBusiness;
import com.dorvero.bkb.PojoClasses.Phstate;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One activity instance holds all selection state, request bookkeeping and the banner loop for a
 * single search session.
 */
public class SearchBusiness extends AppCompatActivity {
    // UI Components
    private AppCompatEditText searchEdit;
    /**
     * promoImage and bannerPager are toggled as a pair: when promos are available the pager is
     * shown and the image hidden, and otherwise the reverse.
     */
    private ImageView promoImage;
    private AppCompatImageView zoneFilterButton, closeSearchButton, backButton;
    private TextView zoneText, cityText, stateText;
    private RecyclerView resultsList;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout noDataLayout;
    /**
     * searchProgress tracks the promo request started by loadPromos, while loadingProgress tracks
     * the business search started by searchBusinesses.
     */
    private ProgressBar searchProgress, loadingProgress;
    private AppCompatTextView noDataText;

    // Data
    private List<PdPromoBus> promoList;
    /**
     * Replaced by each successful search response; showBusinessResults renders it, including after
     * a failed search, when it still holds the previous results.
     */
    private List<PdsrchBusiness> businessList;
    private LinearLayoutManager layoutManager;

    // Helpers
    private SnackbarHelper alertHelper;
    private Activity activity;
    /**
     * Preference store used both for the account number under "p_number" and as the shared store
     * of the current state, city and zone that searches and promo loads read.
     */
    private PreferenceStore session;
    private ProgressDialog2 progressHelper;

    // IDs
    private String zoneId, cityId, stateId, countryId;
    /**
     * Incremented once per search; each callback compares the number it captured with this field
     * and drops its response if a newer search has started. Typing "ca" then "caf" sends requests
     * 1 and 2, and if request 1 answers last, 1 != 2 so it is ignored.
     */
    private int searchCount;

    // Slideshow
    ViewPager bannerPager;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted slides run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Being static, the slide position and count are kept by the class, so they persist across
     * instances of this activity in the same process.
     */
    private static int slideIndex = 0;
    private static int slideCount;

    /**
     * Wraps the index to 0 once it reaches slideCount, shows that page with a smooth scroll and
     * reposts itself, so the loop continues until removeCallbacks is called. With slideCount 3 the
     * pages shown are 0, 1, 2, 0, and so on, each 6000 ms apart.
     */
    final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideIndex >= slideCount) slideIndex = 0;
            // The post-increment shows the current index first and then advances it for the next
            // run.
            bannerPager.setCurrentItem(slideIndex++, true);
            handler.postDelayed(slideRunnable, 6000);
        }
    };

    /**
     * Requests the zones of the current cityId, prepends a synthetic "All" entry and opens the
     * zone picker; the progress dialog is hidden on every response or failure.
     */
    private void loadZones(final TextView zoneView) {
        progressHelper.show(false);
        GlobleApplication.getAdNetService().getZone(session.getString("p_number"), cityId, new Callback<PhZone>() {
            @Override
            public void success(PhZone phZone, Response response) {
                progressHelper.hide();
                if (phZone.getCode() == 1001) {
                    final List<PdZone> zoneList = phZone.getData();
                    PdZone allZone = new PdZone();
                    allZone.setZoneID("0");
                    allZone.setZoneName("All");
                    // Inserted at position 0 so "All" is the first row; its id "0" is the same
                    // value showCityList stores when a new city resets the zone.
                    zoneList.add(0, allZone);
                    if (zoneList.size() > 0) showZoneList(zoneList, zoneView);
                } else {
                    Toast.makeText(SearchBusiness.this, "" + phZone.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressHelper.hide();
                Toast.makeText(SearchBusiness.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the cities of the current stateId and opens the city picker only when the code is
     * 1001 and the list is not empty; zoneView is passed through so a city pick can reset the zone
     * label.
     */
    private void loadCities(final TextView cityView, final TextView zoneView) {
        progressHelper.show(false);
        GlobleApplication.getAdNetService().getCity(session.getString("p_number"), stateId, "1", new Callback<Phcity>() {
            @Override
            public void success(Phcity phCity, Response response) {
                progressHelper.hide();
                if (phCity.getCode() == 1001) {
                    List<Pdcity> cityList = phCity.getData();
                    if (cityList.size() > 0) {
                        showCityList(cityList, cityView, zoneView);
                    } else {
                        Toast.makeText(SearchBusiness.this, "" + phCity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressHelper.hide();
                Toast.makeText(SearchBusiness.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the state list with the fixed arguments shown and opens the state picker; the
     * cityView and zoneView labels are passed on so a state pick can clear them.
     */
    private void loadStates(final TextView stateView, final TextView cityView, final TextView zoneView) {
        progressHelper.show(false);
        GlobleApplication.getAdNetService().getState(session.getString("p_number"), "101", "1", new Callback<Phstate>() {
            @Override
            public void success(Phstate phState, Response response) {
                progressHelper.hide();
                try {
                    if (phState.getCode() == 1001) {
                        List<Pdstate> states = phState.getData();
                        if (states.size() > 0) showStateList(states, stateView, cityView, zoneView);
                    } else {
                        Toast.makeText(SearchBusiness.this, "" + phState.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    progressHelper.hide();
                    Toast.makeText(SearchBusiness.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Clears the results and shows the spinner, then searches using the location ids stored in the
     * session, so results reflect the last confirmed picker selections rather than the fields.
     * onCreate, the Done button and an emptied search field call it with an empty query.
     */
    private void searchBusinesses(CharSequence query) {
        noDataLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        // Removing the adapter before the request keeps old results from showing while the new
        // request is in flight.
        resultsList.setAdapter(null);

        String currentStateId = session.getString("currentstateid");
        String currentCityId = session.getString("currentcityid");
        String currentZoneId = session.getString("currentzoneid");
        // Captured in a final local so both callbacks can compare it with searchCount when they
        // run.
        final int requestNo = ++searchCount;

        GlobleApplication.getAdNetService().searchBusiness(
                session.getString("p_number"),
                query.toString(),
                "101",
                currentStateId,
                currentCityId,
                currentZoneId,
                new Callback<PhsrchBusiness>() {
                    @Override
                    public void success(PhsrchBusiness phsrchBusiness, Response response) {
                        // The stale check comes before hiding the spinner, so an older response
                        // neither hides the spinner of a newer request nor overwrites its results.
                        if (requestNo != searchCount) return;
                        loadingProgress.setVisibility(View.GONE);
                        // With no response the spinner is already hidden and the list stays empty.
                        if (response == null) return;

                        try {
                            if (phsrchBusiness.getCode() == 1001) {
                                // Only code 1001 replaces the stored list; showBusinessResults
                                // then chooses between the list and the no-data view.
                                businessList = phsrchBusiness.getData();
                                showBusinessResults();
                            } else {
                                resultsList.setAdapter(null);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestNo != searchCount) return;
                        try {
                            loadingProgress.setVisibility(View.GONE);
                            // Re-renders the list kept from the last successful search, since the
                            // adapter was cleared when this search began, or shows the no-data
                            // view if there is none, before the error snackbar.
                            showBusinessResults();
                            alertHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Builds a picker dialog from the shared list layout; a tapped row writes the zone name to the
     * dialog label, the screen label and the session, sets the zoneId field and then closes the
     * dialog.
     */
    private void showZoneList(final List<PdZone> zoneList, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.listviewa);
        ZoneAdapter adapter = new ZoneAdapter(this, zoneList);
        listView.setAdapter(adapter);
        // builder.show creates and displays the dialog; the result is kept in a final local so the
        // row listener can dismiss it.
        final AlertDialog dialog = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PdZone selectedZone = zoneList.get(position);
                zoneView.setText(selectedZone.getZoneName());
                zoneText.setText(selectedZone.getZoneName());
                // These session keys are the ones searchBusinesses and loadPromos read, so a zone
                // pick takes effect on the next search.
                session.putString("currentzone", selectedZone.getZoneName());
                session.putString("currentzoneid", selectedZone.getZoneID());
                zoneId = selectedZone.getZoneID();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same picker pattern for cities, except that a city pick also resets the zone, because the
     * stored zone belonged to the previous city.
     */
    private void showCityList(final List<Pdcity> cityList, final TextView cityView, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.listviewa);
        CityAdapter adapter = new CityAdapter(this, cityList);
        listView.setAdapter(adapter);
        final AlertDialog dialog = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pdcity selectedCity = cityList.get(position);
                cityView.setText(selectedCity.getCityName());
                cityText.setText(selectedCity.getCityName());
                session.putString("currentcity", selectedCity.getCityName());
                session.putString("currentcityid", selectedCity.getCityID());
                cityId = selectedCity.getCityID();
                // The localized ALL label goes to both labels and the session, and id "0" matches
                // the synthetic "All" row that loadZones adds.
                zoneView.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                zoneId = "0";
                session.putString("currentzone", CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                session.putString("currentzoneid", "0");
                zoneText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ALL), "ALL"));
                dialog.dismiss();
            }
        });
    }

    /**
     * A state pick stores the new state in the labels, the session and stateId, then blanks the
     * city and zone labels and fields. The session city and zone keys are not touched here and are
     * only rewritten once a city is picked.
     */
    private void showStateList(final List<Pdstate> stateList, final TextView stateView, final TextView cityView, final TextView zoneView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.listbusinesstype, null);
        builder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.listviewa);
        StateAdapter adapter = new StateAdapter(this, stateList);
        listView.setAdapter(adapter);
        final AlertDialog dialog = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pdstate selectedState = stateList.get(position);
                stateView.setText(selectedState.getTitle());
                stateText.setText(selectedState.getTitle());
                session.putString("currentstate", selectedState.getTitle());
                session.putString("currentstateid", selectedState.getStateID());
                stateId = selectedState.getStateID();
                // Blanking cityView matters because the Done button checks that label, so after a
                // state change the user must pick a city, which rewrites the session city and
                // zone.
                zoneView.setText("");
                cityId = "";
                cityView.setText("");
                zoneId = "";
                cityText.setText("");
                zoneText.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for the location matching the stored coordinates and zone. On code 1001 it fills the id
     * fields, both sets of labels and every session location key; on failure it shows a snackbar
     * on the activity layout.
     */
    private void loadCurrentLocation(final TextView stateView, final TextView cityView, final TextView zoneView) {
        // A stored zoneid of "NA" is sent as "0". The value comes from fetchZoneId, which
        // showLocationDialog starts just before this call without waiting, so it may still hold
        // the result of an earlier run.
        zoneId = session.getString("zoneid").equalsIgnoreCase("NA") ? "0" : session.getString("zoneid");
        progressHelper.show(false);

        GlobleApplication.getAdNetService().currentLocatn(
                session.getString("p_number"),
                zoneId,
                session.getDouble("lng") + "",
                session.getDouble("lat") + "",
                new Callback<PhcurntLocatn>() {
                    @Override
                    public void success(PhcurntLocatn phcurntLocatn, Response response) {
                        progressHelper.hide();
                        if (phcurntLocatn.getCode() == 1001) {
                            PdcurntLocatn location = phcurntLocatn.getData();
                            countryId = location.getCountryID();
                            stateId = location.getStateID();
                            cityId = location.getCityID();
                            zoneId = location.getZoneID();
                            stateView.setText(location.getStateName());
                            cityView.setText(location.getCityName());
                            zoneView.setText(location.getZoneName());
                            zoneText.setText(location.getZoneName());
                            cityText.setText(location.getCityName());
                            stateText.setText(location.getStateName());
                            session.putString("currentstate", location.getStateName());
                            session.putString("currentcity", location.getCityName());
                            session.putString("currentzone", location.getZoneName());
                            session.putString("currentstateid", location.getStateID());
                            session.putString("currentcityid", location.getCityID());
                            session.putString("currentzoneid", location.getZoneID());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressHelper.hide();
                        alertHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                    }
                });
    }

    /**
     * Sets the localized placeholder labels; onCreate overwrites them with the stored session
     * names right afterwards.
     */
    private void setDefaultLabels() {
        stateText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
        cityText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        zoneText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ZONE), "ZONE"));
    }

    /**
     * The close button in onCreate also routes here, so both exits play the right_in/right_out
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    /**
     * Chooses between the pager and the static image, records the slide count and starts the
     * rotation after 6000 ms. loadPromos removes any pending slide first, so only one rotation
     * chain runs.
     */
    private void showPromoSlider() {
        if (promoList != null && promoList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            promoImage.setVisibility(View.GONE);
            PromoPagerAdapter2 adapter = new PromoPagerAdapter2(this, promoList);
            bannerPager.setAdapter(adapter);
        } else {
            bannerPager.setVisibility(View.GONE);
            promoImage.setVisibility(View.VISIBLE);
        }
        // slideCount is the bound the runnable uses to wrap the index back to 0.
        slideCount = promoList.size();
        handler.postDelayed(slideRunnable, 6000);
    }

    /**
     * Starts refreshing the stored zone id, shows the location dialog with localized texts,
     * prefills it from the current location and wires the pickers. The picks depend on order:
     * cities use the stateId set by a state pick or the prefill, and zones use the cityId.
     */
    private void showLocationDialog() {
        fetchZoneId();
        final AlertDialog dialog;
        final TextView stateView;
        final TextView cityView;
        final TextView zoneView;
        TextView doneButton;
        TextView welcomeText, welcomeMessage;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialogzone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.show();

        doneButton = (TextView) dialogView.findViewById(R.id.txtDone);
        stateView = (TextView) dialogView.findViewById(R.id.txtState);
        cityView = (TextView) dialogView.findViewById(R.id.txtCity);
        zoneView = (TextView) dialogView.findViewById(R.id.txtZone);
        welcomeText = (TextView) dialogView.findViewById(R.id.lngWelcome);
        welcomeMessage = (TextView) dialogView.findViewById(R.id.lngWelcmMsg);

        welcomeText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WELCOME), "WELCOME"));
        welcomeMessage.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WE_FOUND_YOUR_CURRENTLOCATION), "WE_FOUND_YOUR_CURRENTLOCATION"));
        stateView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
        cityView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        zoneView.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ZONE), "ZONE"));
        doneButton.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CONTINUE), "CONTINUE"));

        // The prefill is asynchronous, so the labels may still show only their hints until the
        // response arrives.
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
                // Only the city label is checked; a non-empty city means a city was set by the
                // prefill or a pick, and then the search and promos are reloaded from the session
                // before the dialog closes.
                if (!cityView.getText().toString().equalsIgnoreCase("")) {
                    searchBusinesses("");
                    loadPromos();
                    dialog.dismiss();
                } else {
                    Toast.makeText(SearchBusiness.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null or empty list shows the no-data view; otherwise a new adapter is built from the list
     * each time.
     */
    private void showBusinessResults() {
        if (businessList != null && businessList.size() > 0) {
            resultsList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            BusinessSearchAdapter searchAdapter = new BusinessSearchAdapter(businessList, this);
            resultsList.setAdapter(searchAdapter);
        } else {
            resultsList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        }
    }

    /**
     * Uses a separate API service, initialized first, keyed by the "ssid" value, and stores the
     * first returned zone's id under "zoneid". Failures are ignored, and an empty list makes
     * get(0) throw IndexOutOfBoundsException, which the catch logs.
     */
    private void fetchZoneId() {
        GlobleApplication.initApiService();
        GlobleApplication.getApiService().getZone(session.getString("ssid"), new Callback<PhGetZone>() {
            @Override
            public void success(PhGetZone phGetZone, Response response) {
                if (response == null) return;
                try {
                    if (phGetZone.getCode() == 1001) {
                        List<PdGetZone> data = phGetZone.getData();
                        // This local shadows the zoneId field, so the field is not changed here;
                        // only the session value is.
                        String zoneId = data.get(0).getZoneID();
                        session.putString("zoneid", zoneId);
                    }
                } catch (Exception e) {
                    CommonUtils.logError(e.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Loads promos for the location stored in the session, shows searchProgress until a response
     * arrives, and passes empty strings in the first and seventh argument positions.
     */
    private void loadPromos() {
        String currentStateId = session.getString("currentstateid");
        String currentCityId = session.getString("currentcityid");
        String currentZoneId = session.getString("currentzoneid");
        searchProgress.setVisibility(View.VISIBLE);

        GlobleApplication.getAdNetService().promoBus(
                "",
                "101",
                currentStateId,
                currentCityId,
                currentZoneId,
                session.getString("p_number"),
                "",
                new Callback<PhpromoBus>() {
                    @Override
                    public void success(PhpromoBus phpromoBus, Response response) {
                        searchProgress.setVisibility(View.GONE);
                        if (response == null) return;

                        try {
                            if (phpromoBus.getCode() == 1001) {
                                promoList = phpromoBus.getData();
                                // Removing pending slides before showPromoSlider posts a new one
                                // keeps two chains from advancing the pager twice per interval.
                                handler.removeCallbacks(slideRunnable);
                                showPromoSlider();
                            } else {
                                promoImage.setVisibility(View.VISIBLE);
                                bannerPager.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            searchProgress.setVisibility(View.GONE);
                            promoImage.setVisibility(View.VISIBLE);
                            bannerPager.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * The fullscreen flag is set before setContentView, and the helpers are created before the
     * views because setDefaultLabels and the callbacks read resources through the activity field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.srchbus_new);

        // The activity field is used by the callbacks and helpers to reach resources, so it must
        // be set before setDefaultLabels runs.
        activity = this;
        session = new PreferenceStore(activity);
        alertHelper = new SnackbarHelper();
        progressHelper = new ProgressDialog2(activity);

        // Initialize UI components
        zoneFilterButton = (AppCompatImageView) findViewById(R.id.zoneFilter);
        closeSearchButton = (AppCompatImageView) findViewById(R.id.imgSearchClose);
        searchEdit = (AppCompatEditText) findViewById(R.id.editSearch);
        backButton = (AppCompatImageView) findViewById(R.id.backSearch);
        resultsList = (RecyclerView) findViewById(R.id.recycleSearch);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateSearch);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNoData);
        cityText = (TextView) findViewById(R.id.txtCityDflt);
        zoneText = (TextView) findViewById(R.id.txtZoneDflt);
        stateText = (TextView) findViewById(R.id.txtStateDflt);
        promoImage = (ImageView) findViewById(R.id.imgPromote);
        searchProgress = (ProgressBar) findViewById(R.id.progressSrch);
        loadingProgress = (ProgressBar) findViewById(R.id.progressD);
        bannerPager = (ViewPager) findViewById(R.id.viewPager);
        noDataText = (AppCompatTextView) findViewById(R.id.textNoData);

        setDefaultLabels();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());
        resultsList.setClickable(true);

        // The global flag makes the location dialog appear only the first time; clearing it sends
        // later launches straight to the search and promo load. With the dialog, the search waits
        // for the Done button.
        if (GlobleApplication.showLocationPrompt) {
            showLocationDialog();
            GlobleApplication.showLocationPrompt = false;
        } else {
            searchBusinesses("");
            loadPromos();
        }

        // The anchored pattern replaces only a value that is exactly "NA", for example "NA"
        // becomes "State" while any other name is kept. These labels are set before the
        // asynchronous location prefill can update them.
        stateText.setText(session.getString("currentstate").replaceAll("^NA$", "State"));
        cityText.setText(session.getString("currentcity").replaceAll("^NA$", "City"));
        zoneText.setText(session.getString("currentzone").replaceAll("^NA$", "Zone"));

        zoneFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationDialog();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters start a search, an empty field lists again with the hint
                // restored, and exactly one character does nothing, leaving the previous results.
                // With "caf", "c" is skipped, "ca" sends request 1 and "caf" sends request 2, and
                // searchCount keeps only the latest.
                if (s.length() >= 2) {
                    resultsList.setAdapter(null);
                    searchBusinesses(s);
                } else if (s.length() <= 0) {
                    searchBusinesses("");
                    searchEdit.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TYPE_WHAT_WANT_TO_SEARCH), "TYPE_WHAT_WANT_TO_SEARCH"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Removing the pending slide stops the self-reposting runnable from touching the pager after
     * the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(slideRunnable);
    }
}
