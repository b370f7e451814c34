/*
 * Activity that lists the user's referrals from a server call. onCreate binds the two labels, sets
 * their texts, prepares the RecyclerView and calls loadReferrals(). The callback passes the list
 * to renderReferrals(), which either installs a ReferAdapter or shows the empty-state layout.
 * referralList starts empty, so a failed request or a code other than 1001 shows the empty state
 * unless an earlier response filled the list. onResume and onStop switch the shared static
 * CommonUtils.initialized flag.
 */
package fragments;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import adapters.ReferAdapter;

import app.core.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PojoMyRefer;
import com.dorvero.bkb.PojoClasses.PojoMyReferData;
import com.dorvero.bkb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyReferences extends AppCompatActivity {
    private PreferenceStore preferenceStore;
    private DeviceInfo deviceInfo;
    private RecyclerView recyclerView;
    private LinearLayout emptyStateLayout;
    /**
     * Starts as an empty list so renderReferrals() can run before any successful response.
     */
    private List<PojoMyReferData> referralList = new ArrayList<>();
    private Activity activity;


    @BindView(R.id.lngRefernce)
    AppCompatTextView lngRefernce;

    @BindView(R.id.lngDidNthng)
    AppCompatTextView lngDidNthng;

    private void loadReferrals() {
        GlobleApplication.getApiService().getMyRafrence(preferenceStore.getString("p_number"), deviceInfo.getDeviceId(), new Callback<PojoMyRefer>() {
            @Override
            public void success(PojoMyRefer refer, Response response) {
                handleMyReferResponse(refer, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure renders the current list; on a first load that list is empty, so the
                // empty-state layout appears.
                renderReferrals(referralList);
            }

            public void handleMyReferResponse(PojoMyRefer refer, Response response) {
                // A null body renders nothing and leaves both views as laid out.
                if (refer != null) {
                    int code=refer.getCode();
                    // Only code 1001 replaces the list; other codes render the previous one again.
                    if (code==1001)
                        referralList = refer.getData();
                    renderReferrals(referralList);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_referlayout);
        // Binds against this activity's content, so setContentView must come first.
        ButterKnife.bind(this);
        activity = this;
        preferenceStore = new PreferenceStore(activity);
        deviceInfo = new DeviceInfo(activity);

        recyclerView = (RecyclerView) findViewById(R.id.RefmyRecycleView);
        emptyStateLayout = (LinearLayout) findViewById(R.id.RefEmptySatets);
        lngDidNthng.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_DID_NOTHING), "YOU_DID_NOTHING"));
        lngRefernce.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MY_REFERNCES), "MY_REFERNCES"));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.setLayoutManager(layoutManager);
        loadReferrals();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void renderReferrals(List<PojoMyReferData> myReferDatas) {

        // Each non-empty render creates a new adapter; the empty branch leaves any earlier adapter
        // attached.
        if (myReferDatas.size()>0){
            ReferAdapter referAdapter = new ReferAdapter(myReferDatas,MyReferences.this);
            recyclerView.setAdapter(referAdapter);
            emptyStateLayout.setVisibility(View.GONE);
        }
        else
            emptyStateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() and cleared in onStop(), so this screen keeps the flag true
        // between those calls unless other code changes it.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
