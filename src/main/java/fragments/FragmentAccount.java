/*
 * Shows a menu of account-related rows and opens each one as a web page whose address comes from a
 * server call. onCreateView inflates the layout, attaches click handlers to eight rows and calls
 * loadAccountUrls(). When the server answers with code 1001, that call fills the shared
 * accountUrls list in a fixed order. onClick() reads the list by position, so the order written in
 * handleAccountResponse() and the indexes in the switch must stay in step. Until the list is
 * filled, clicks show a wait message and retry the load, while the wifi-zone and support rows open
 * their own screens without the list.
 */
package fragments;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.MyWebActivity;
import com.dorvero.bkb.PojoClasses.AccountData;
import com.dorvero.bkb.PojoClasses.AccountHeader;
import com.dorvero.bkb.R;
import com.dorvero.bkb.SSLLocation;
import com.dorvero.bkb.Support;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAccount extends Fragment implements View.OnClickListener {

    private LinearLayout accountLayout;
    private LinearLayout plansLayout;
    private LinearLayout newConnectionLayout;
    private LinearLayout feasibilityLayout;
    private LinearLayout offersLayout;
    private LinearLayout areaLayout;
    private LinearLayout wifiZonesLayout;
    private LinearLayout supportLayout;
    /**
     * Holds six URLs once loaded: 0 account, 1 offers, 2 feasibility, 3 new connection, 4 plans, 5
     * zones. It stays empty until the first response with code 1001.
     */
    ArrayList<String> accountUrls = new ArrayList<>();
    private ProgressBar progressBar;
    private PreferenceStore preferenceStore;
    private DeviceInfo deviceInfo;
    Unbinder unbinder;
    private Activity activity;

    /**
     * These label fields are assigned by FragmentAccount_ViewBinding when ButterKnife.bind runs,
     * and set back to null by its unbind().
     */
    @BindView(R.id.lngAccount)
    AppCompatTextView lngAccount;

    @BindView(R.id.lngBroadPlans)
    AppCompatTextView lngBroadPlans;

    @BindView(R.id.lngNewConn)
    AppCompatTextView lngNewConn;

    @BindView(R.id.lngFeasibility)
    AppCompatTextView lngFeasibility;

    @BindView(R.id.lngOffers)
    AppCompatTextView lngOffers;

    @BindView(R.id.lngServiceArea)
    AppCompatTextView lngServiceArea;

    @BindView(R.id.lngWifiZones)
    AppCompatTextView lngWifiZones;

    @BindView(R.id.lngSupport)
    AppCompatTextView lngSupport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_layout, container, false);
        // The Unbinder kept here is the one onDestroyView() unbinds, so each view creation needs its
        // own bind.
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        deviceInfo = new DeviceInfo(activity);
        preferenceStore = new PreferenceStore(activity);
        // The progress bar belongs to the dashboard activity, so showing or hiding it here changes
        // that shared widget.
        progressBar = DashboardActivity.getGlobalProgressBar();


        accountLayout = rootView.findViewById(R.id.myAccount);
        plansLayout = rootView.findViewById(R.id.myPlans);
        newConnectionLayout = rootView.findViewById(R.id.myNewConnection);
        feasibilityLayout = rootView.findViewById(R.id.myFesiable);
        offersLayout = rootView.findViewById(R.id.myOfferForU);
        areaLayout = rootView.findViewById(R.id.myArea);
        wifiZonesLayout = rootView.findViewById(R.id.mywifiZones);
        supportLayout = rootView.findViewById(R.id.mySupport);


        // Six rows share this fragment's onClick(), which picks a URL by view id; the other two
        // rows get their own listeners below.
        accountLayout.setOnClickListener(this);

        plansLayout.setOnClickListener(this);

        newConnectionLayout.setOnClickListener(this);

        feasibilityLayout.setOnClickListener(this);

        offersLayout.setOnClickListener(this);

        areaLayout.setOnClickListener(this);

        // This row and the support row start fixed activities and do not depend on accountUrls
        // being loaded.
        wifiZonesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SSLLocation.class);
                startActivity(intent);

            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Support.class);
                startActivity(intent);

            }
        });

        // Runs on every view creation, so coming back to the fragment fetches the URLs again.
        loadAccountUrls();
        return rootView;
    }

    // Releases the view bindings.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {

        // An empty list means no load has succeeded yet; any of the six get() calls below would
        // then index past the end.
        if (accountUrls.size()>0){
            // The default target is MyWebActivity with url and title extras; the account case
            // swaps the class.
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            switch (view.getId()){
                case R.id.myAccount:
                    // The stored phone number and the device MAC are joined onto the account URL
                    // with '&', as mobileno and mac parameters after the base URL's own query.
                    intent.putExtra("url", accountUrls.get(0)+"&mobileno="+preferenceStore.getString("p_number")+"&mac="+deviceInfo.getMacAddress());
                    intent.putExtra("title","Account");
                    // setClass replaces the MyWebActivity component set in the constructor, so
                    // only this row opens MyAccountWeb.
                    intent.setClass(getActivity(), com.dorvero.bkb.MyAccountWeb.class);
                    break;
                case R.id.myPlans:
                    intent.putExtra("url", accountUrls.get(4));
                    intent.putExtra("title","Broadband plans");
                    break;
                case R.id.myNewConnection:
                    intent.putExtra("url", accountUrls.get(3));
                    intent.putExtra("title","New connection");
                    break;
                case R.id.myFesiable:
                    intent.putExtra("url", accountUrls.get(2));
                    intent.putExtra("title","Feasibility");
                    break;
                case R.id.myOfferForU:
                    intent.putExtra("url", accountUrls.get(1));
                    intent.putExtra("title","Offers");
                    break;
                case R.id.myArea:
                    intent.putExtra("url", accountUrls.get(5));
                    intent.putExtra("title","Service area");
                    break;
            }
            startActivity(intent);
        }
        else {
            // Shows a wait message and fires another load; a later tap works only once that
            // response has refilled the list.
            Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_WAIT),"PLEASE_WAIT"), Toast.LENGTH_SHORT).show();
            loadAccountUrls();
        }

    }

    private void loadAccountUrls(){

        // Shown before the request and hidden again in both the success and the failure callbacks.
        progressBar.setVisibility(View.VISIBLE);

        final PreferenceStore store= new PreferenceStore(getActivity());

        DeviceInfo info= new DeviceInfo(getActivity());

        GlobleApplication.getApiService().getAccountUrls(store.getString("p_number"),info.getDeviceId(), new Callback<AccountHeader>() {
            @Override
            public void success(AccountHeader accountHeader, Response response )  {

                handleAccountResponse(accountHeader, response);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }

            public void handleAccountResponse(AccountHeader accountHeader, Response response ) {
                // Any code other than 1001 leaves the list as it was, so earlier URLs, or an empty
                // list, stay in effect.
                if (accountHeader.getCode()==1001){
                    AccountData data =accountHeader.getData();
                    // Clearing first makes a reload replace the six entries instead of appending
                    // them, so indexes 0 to 5 always hold the latest response.
                    accountUrls.clear();
                    // The order of these adds defines the indexes onClick() uses. For example,
                    // getUrlxsgplan() is the fifth add, lands at index 4, and the plans row reads
                    // index 4.
                    accountUrls.add(data.getUrlaccount());
                    accountUrls.add(data.getUrloffers());
                    accountUrls.add(data.getUrlfeasible());
                    accountUrls.add(data.getUrlrequestnew());
                    accountUrls.add(data.getUrlxsgplan());
                    accountUrls.add(data.getUrlxsgzones());
                }
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
