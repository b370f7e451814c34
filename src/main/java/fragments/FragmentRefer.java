/*
 * Referral screen that shows the user's stored referral code, loads referral limits from the
 * server and offers several ways to share an invitation. onCreateView binds the labels with
 * ButterKnife, then bindViews() finds the remaining views, makes this class their click listener
 * and starts loadReferPlan(). The server result is stored in PreferenceStore under my_limit and
 * friend_limit. updateReferText() rebuilds the message from those keys, so the text shows whatever
 * was last stored even when a request fails. Every share action uses buildShareMessage(), which
 * combines string resources, a store link and refer_code.
 */
package fragments;

import Utils.CommonUtils;
import Utils.DeviceInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.dorvero.bkb.PojoClasses.ReferData;
import com.dorvero.bkb.PojoClasses.ReferHeader;
import com.dorvero.bkb.R;

import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentRefer extends Fragment implements View.OnClickListener {

    private LinearLayout whatsappLayout;
    private LinearLayout centerEmailLayout;
    private LinearLayout moreLayout;
    private PreferenceStore preferenceStore;
    private DeviceInfo deviceInfo;
    private AppCompatTextView referText;
    private AppCompatTextView refHistoryText;
    private Activity activity;
    private AppCompatTextView referMessageText;
    Unbinder unbinder;

    @BindView(R.id.lngReferCodeIs)
    AppCompatTextView lngReferCodeIs;

    @BindView(R.id.lngWhatsapp)
    AppCompatTextView lngWhatsapp;


    @BindView(R.id.lngEmail)
    AppCompatTextView lngEmail;

    @BindView(R.id.lngMore)
    AppCompatTextView lngMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.refer_and_earn, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        preferenceStore = new PreferenceStore(activity);
        deviceInfo = new DeviceInfo(activity);
        bindViews(rootView);

        // Shows the stored code at once; updateReferText() sets it again after the server reply.
        referText.setText(preferenceStore.getString("refer_code") + "");

        return rootView;
    }

    /**
     * Called from bindViews() on each view creation.
     */
    void loadReferPlan() {
        // The dashboard's shared progress bar is held in a final local so the anonymous callback
        // can hide it.
        final ProgressBar progressBar = DashboardActivity.getGlobalProgressBar();
        DalsavexService client = getAppInstance().getApiService();
        progressBar.setVisibility(View.VISIBLE);
        client.checkRefrlPlan(preferenceStore.getString("p_number"), deviceInfo.getDeviceId(), new Callback<ReferHeader>() {
            @Override
            public void success(ReferHeader rpcReponseHeader, Response response) {
                handleReferHeader(rpcReponseHeader, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the message is built from the limits stored earlier, if any.
                updateReferText();
                progressBar.setVisibility(View.GONE);

            }

            public void handleReferHeader(ReferHeader rpcReponseHeader, Response response) {
                // Hidden before the code check, so it disappears on every success path.
                progressBar.setVisibility(View.GONE);
                int code=rpcReponseHeader.getCode();
                if (code==1001){
                    List<ReferData> referDatas = rpcReponseHeader.getData();
                    // Only the first entry is used; an empty list leaves the stored limits
                    // unchanged.
                    if (referDatas.size() > 0) {
                        ReferData referData = referDatas.get(0);
                        preferenceStore.putString("my_limit", referData.getRefer());
                        preferenceStore.putString("friend_limit", referData.getJoin());
                    }
                }
                else if (code==2003) {
                    new Progressbar.ProgressDialog2(getActivity()).showUnverifiedDialog();
                }
                // Runs after every code, including codes that match neither branch.
                updateReferText();
            }
        });
    }

    // Releases the view bindings.
    @Override
    public void onDestroyView()

    {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void updateReferText() {
        // A my_limit equal to NA selects the shorter invitation text. Any other value builds a
        // longer message in a fixed order: with my_limit 50 and friend_limit 25 it reads
        // INVITE_YOUR_FRIEND_AND_EARN text, 50, MIN_COUPON_ON_EACH text, 25, then MIN_COUPON text.
        if (!preferenceStore.getString("my_limit").equals("NA"))
            referMessageText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_YOUR_FRIEND_AND_EARN),"INVITE_YOUR_FRIEND_AND_EARN")+" "+
                    preferenceStore.getString("my_limit") + " "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN_COUPON_ON_EACH),"MIN_COUPON_ON_EACH")+
                    preferenceStore.getString("friend_limit") + " "+CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MIN_COUPON),"MIN_COUPON"));
        else
            referMessageText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_FRIEND_AND_EARN),"INVITE_FRIEND_AND_EARN"));
        referText.setText(preferenceStore.getString("refer_code") + "");
    }

    /**
     * Views are looked up before loadReferPlan() starts, because its callbacks write to
     * referMessageText and referText.
     */
    private void bindViews(View rootView) {
        whatsappLayout = rootView.findViewById(R.id.whatsappLayout);
        centerEmailLayout = rootView.findViewById(R.id.centerEmailShare);
        moreLayout = rootView.findViewById(R.id.moreLayout);
        referText = rootView.findViewById(R.id.referText);
        referMessageText = rootView.findViewById(R.id.textReferMessage);
        refHistoryText = rootView.findViewById(R.id.RefHistory);

        // All five views go through onClick(), which dispatches on the view id.
        whatsappLayout.setOnClickListener(this);
        centerEmailLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        referText.setOnClickListener(this);
        refHistoryText.setOnClickListener(this);
        loadReferPlan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.whatsappLayout:
                shareViaWhatsapp();
                break;
            case R.id.moreLayout:
                shareViaChooser();
                break;
            // Copies the text currently shown, which is refer_code as set by onCreateView or
            // updateReferText().
            case R.id.referText:
                copyReferCode(referText.getText().toString());
                break;
            case R.id.RefHistory:
                Intent intent = new Intent(getActivity(), MyReferences.class);
                startActivity(intent);
                break;
            case R.id.centerEmailShare:
                shareViaEmail();
                break;
        }
    }

    private void shareViaChooser() {
        // A generic share: the system chooser lists the apps that accept text/plain.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_FRIEND),"INVITE_FRIEND"));
        intent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
        startActivity(Intent.createChooser(intent, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.INVITE_VIA),"INVITE_VIA")));
    }

    private void shareViaEmail() {
        try {
            // Targets the Gmail compose activity by its explicit class name. If that app or class
            // is absent, startActivity throws and the catch shows the not-installed message.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("plain/text");
            intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            intent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.BKB_REFER_CODE),"BKB_REFER_CODE"));
            intent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GMAIL_APP_ISNOT_INSTALLED),"GMAIL_APP_ISNOT_INSTALLED"), Toast.LENGTH_SHORT).show();
        }

    }

    private void shareViaWhatsapp() {
        // setPackage limits the send to WhatsApp. Without it installed, startActivity throws
        // ActivityNotFoundException, which is handled below.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHATSAPP_NOT_INSTALLED),"WHATSAPP_NOT_INSTALLED"), Toast.LENGTH_SHORT).show();
        }

    }

    private String buildShareMessage() {
        // The result is the I_RECOMMEND_BKB text and a Play Store details link for this app's
        // package name. Then, in parentheses, comes the AND_USE_MY_REFREAL_CODE text directly
        // followed by refer_code, and last the TO_GET_FREE_WIFI text.
        return CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.I_RECOMMEND_BKB),"I_RECOMMEND_BKB")+" https://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "&hl=en " +
                "("+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.AND_USE_MY_REFREAL_CODE),"AND_USE_MY_REFREAL_CODE") + preferenceStore.getString("refer_code") + ") "+ CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.TO_GET_FREE_WIFI),"TO_GET_FREE_WIFI");
    }

    private void copyReferCode(String referCode) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with a plain-text clip labelled CODE.
        ClipData clip = ClipData.newPlainText("CODE", referCode);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.REFRAL_CODE_COPIED),"REFRAL_CODE_COPIED"), Toast.LENGTH_SHORT).show();
    }

    private GlobleApplication getAppInstance() {
        // The cast throws ClassCastException if the host application is of another class.
        return (GlobleApplication) getActivity().getApplication();
    }

    // Refreshes the translated labels.
    @Override
    public void onResume() {
        super.onResume();

        updateLabels();

    }

    /**
     * Each label uses its string resource, with the key name as fallback. Called from onResume().
     */
    private void updateLabels() {
        lngReferCodeIs.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOUR_REFER_CODEIS),"YOUR_REFER_CODEIS"));
        lngWhatsapp.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.WHATSAPP),"WHATSAPP"));
        lngEmail.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EMAIL),"EMAIL"));
        lngMore.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MORE),"MORE"));
        // refHistoryText is found in bindViews() rather than by ButterKnife; it is set by the time
        // onResume() runs, because onCreateView comes first.
        refHistoryText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOUR_REFERNCE_HISTORY),"YOUR_REFERNCE_HISTORY"));
    }


}
