/*
 * Shows the user's profile from the local store and refreshes it through a background service.
 * onCreateView starts the Facebook SDK and app-event logging, registers a receiver for "profile"
 * broadcasts and binds the text views. onResume shows the dashboard's shared progress bar, starts
 * ProfileIntentService and draws the stored record at once. When the "profile" broadcast arrives,
 * the receiver hides the bar and draws again, so stored data appears first and is replaced when
 * the service signals. With no stored record, every field shows its label text.
 */
package fragments;

import Progressbar.ProgressDialog2;
import Utils.CommonUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.core.PreferenceStore;
import app.database.LocalStore;
import app.database.ProfileRecord;

import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.Edit_UserProfile;
import com.dorvero.bkb.ProfileIntentService;
import com.dorvero.bkb.R;
import com.facebook.FacebookSdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProfileFragment extends Fragment {

    private View profileView;
    private Activity activity;
    private PreferenceStore sessionPrefs;
    private ProgressDialog2 loadingDialog;

    private AppCompatTextView nameText;
    private AppCompatTextView emailText;
    private AppCompatTextView phoneText;
    private AppCompatTextView dobText;
    private AppCompatTextView genderText;

    private FloatingActionButton editButton;
    /**
     * Not part of this fragment's layout; it is taken from DashboardActivity in onResume, so the
     * receiver relies on onResume having run before a broadcast arrives.
     */
    private ProgressBar progressBar;

    /**
     * Hides the shared progress bar that onResume() showed and redraws from the local store, which the
     * service is expected to have updated by now.
     */
    BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
            populateFields();
        }
    };

    /**
     * Reparses a "yyyy-MM-dd" value into "MMM dd yyyy", with the month abbreviation in the default
     * locale. Null input gives "-------". Text that fails to parse gives null after the stack
     * trace is printed. Because parse reads from the start of the string, trailing text such as a
     * time part is ignored.
     */
    private String formatDate(String dobTime) {

        if (dobTime == null) {
            return "-------";
        }

        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfEnd = new SimpleDateFormat("MMM dd yyyy");
        String strDtStart = null;

        try {
            Date dateStart = sdfStart.parse(dobTime);
            strDtStart = sdfEnd.format(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDtStart;
    }

    private void populateFields() {

        // A fresh store is opened for each draw and closed right after the read.
        LocalStore localStore = new LocalStore(getActivity());
        localStore.open();
        List<ProfileRecord> profileDetails = localStore.getAllUsers();
        localStore.closeDatabase();

        // Only the first record is shown, even if the store holds several.
        if (profileDetails.size() >= 1) {
            ProfileRecord user = profileDetails.get(0);

            // A null, empty or "NA" gender falls back to the gender label text.
            if (user.getGender() == null || user.getGender().equalsIgnoreCase("") || (user.getGender().equals("NA"))) {
                genderText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GENDER), "GENDER"));
            } else {
                genderText.setText(user.getGender());
            }

            nameText.setText(user.getName());
            emailText.setText(user.getEmail());

            try {
                if (user.getDob() != null) {
                    // A null result from formatDate leaves the field showing empty text.
                    dobText.setText(formatDate(user.getDob()));
                } else {
                    dobText.setText("----");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            phoneText.setText(user.getPhone());
        } else {
            nameText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME), "NAME"));
            emailText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.EMAIL), "EMAIL"));
            genderText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GENDER), "GENDER"));
            dobText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DOB), "DOB"));
            phoneText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PHONE_NUMBER), "PHONE_NUMBER"));
        }
    }

    private void bindViews(View view) {
        nameText = (AppCompatTextView) view.findViewById(R.id.user_name);
        emailText = (AppCompatTextView) view.findViewById(R.id.user_email);
        phoneText = (AppCompatTextView) view.findViewById(R.id.user_phone);
        dobText = (AppCompatTextView) view.findViewById(R.id.user_dob);
        genderText = (AppCompatTextView) view.findViewById(R.id.user_gender);

        editButton = (FloatingActionButton) view.findViewById(R.id.fab_user_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iEditProf = new Intent(getActivity(), Edit_UserProfile.class);
                iEditProf.putExtra("isShow", true);
                startActivity(iEditProf);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // The SDK is initialised before activateApp, which logs the app activation through it.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(activity);
        // Registered on the activity; it must stay paired with the unregisterReceiver call in
        // onDestroy.
        activity.registerReceiver(profileReceiver, new IntentFilter("profile"));
        loadingDialog = new ProgressDialog2(activity);
        sessionPrefs = new PreferenceStore(activity);

        profileView = inflater.inflate(R.layout.profile, container, false);

        bindViews(profileView);

        return profileView;
    }

    @Override
    public void onResume() {
        // The progress bar is shared with the dashboard and fetched from a static getter on every
        // resume.
        progressBar = DashboardActivity.getGlobalProgressBar();
        progressBar.setVisibility(View.VISIBLE);
        getActivity().startService(new Intent(getActivity(), ProfileIntentService.class));
        // Draws the stored data immediately; the receiver draws again once the service broadcasts
        // "profile".
        populateFields();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(profileReceiver);
    }
}
