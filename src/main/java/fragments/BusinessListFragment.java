/*
 * Shows the user's businesses in a vertical list fetched from a remote service, with
 * pull-to-refresh and a button that opens the add-business screen. onCreateView binds the views
 * and starts the first fetch. loadBusinesses sends the stored phone number and email, and on code
 * 1001 keeps the returned list in the businesses field. showBusinesses then builds an adapter over
 * that list or shows the empty-state text. Both callbacks stop the spinner and redraw, so a failed
 * or rejected request shows whatever list the last successful fetch kept. onResume fetches again
 * each time it runs.
 */
package fragments;

import Utils.CommonUtils;
import Utils.SnackbarHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapters.BusinessAdapter;

import app.core.PreferenceStore;

import com.dorvero.bkb.AdBusiness;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdGetBusiness;
import com.dorvero.bkb.PojoClasses.PhGetBusiness;
import com.dorvero.bkb.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BusinessListFragment extends Fragment {

    private RecyclerView businessRecycler;
    private LinearLayoutManager layoutManager;
    private RelativeLayout toolbarLayout;
    private FloatingActionButton addButton;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    private AppCompatTextView emptyText;
    private SnackbarHelper snackbarHelper;
    View rootView;
    /**
     * Last list returned with code 1001; null until then, and left unchanged when a later request
     * fails or returns any other code.
     */
    private List<PdGetBusiness> businesses;
    private Activity activity;
    private PreferenceStore sessionPrefs;

    /**
     * The spinner is switched on here and off in either callback; overlapping calls, such as
     * onCreateView followed at once by onResume, each send a request and each redraw when
     * answered.
     */
    private void loadBusinesses() {
        swipeRefresh.setRefreshing(true);
        String userEmail = sessionPrefs.getString("userEmail");
        // The request takes the "p_number" and "userEmail" values from the preference store, and
        // the third argument is sent as an empty string.
        GlobleApplication.getAdNetService().getBusiness(sessionPrefs.getString("p_number"), userEmail, "", new Callback<PhGetBusiness>() {
            @Override
            public void success(PhGetBusiness getBusiness, Response response) {
                swipeRefresh.setRefreshing(false);
                // Only code 1001 replaces the list. Any other code shows the server's message;
                // concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                if (getBusiness.getCode() == 1001) {
                    businesses = getBusiness.getData();
                } else {
                    snackbarHelper.showSnackbar(coordinatorLayout, "" + getBusiness.getMessage());

                }
                showBusinesses();
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefresh.setRefreshing(false);
                // Redraws before the error snackbar, so a list kept from an earlier success stays
                // on screen.
                showBusinesses();
                snackbarHelper.showSnackbar(coordinatorLayout, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
            }
        });
    }

    private void showBusinesses() {
        // A null list and an empty list both lead to the empty state.
        if (businesses != null && businesses.size() > 0) {
            businessRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A new adapter is built on every redraw rather than updating the previous one.
            BusinessAdapter businessAdapter = new BusinessAdapter(businesses, getActivity());
            businessRecycler.setAdapter(businessAdapter);
        } else {
            businessRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND), "NO_DATA_FOUND"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflated without a parent, so the root layout's params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.recycelmybusiness, null, false);
        activity = getActivity();
        sessionPrefs = new PreferenceStore(activity);
        snackbarHelper = new SnackbarHelper();
        businessRecycler = (RecyclerView) rootView.findViewById(R.id.recycleBusiness);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.btnAddBusiness);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layoutNoData);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinateMyBusiness);
        emptyText = (AppCompatTextView) rootView.findViewById(R.id.txtNoData);

        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.layToolbar);
        toolbarLayout.setVisibility(View.GONE);

        // The list is laid out one row under another.
        layoutManager = new LinearLayoutManager(getActivity());
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        businessRecycler.setLayoutManager(layoutManager);
        businessRecycler.setItemAnimator(new DefaultItemAnimator());
        // The first fetch starts here, after every view it touches has been bound.
        loadBusinesses();
        businessRecycler.setClickable(true);

        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBusinesses();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iAdBusiness = new Intent(getActivity(), AdBusiness.class);
                // The add-business screen is opened with the boolean extra "adapterb" set to true.
                iAdBusiness.putExtra("adapterb", true);
                startActivity(iAdBusiness);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again on every call, in addition to the fetch started in onCreateView().
        loadBusinesses();
    }

}
