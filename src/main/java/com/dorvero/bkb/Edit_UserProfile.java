/*
 * Runs a profile-editing screen that loads the saved user from the local database, lets the user
 * change name, email, birth date, gender, state and city, and sends the result to the server API
 * through Retrofit callbacks. State and city come from server lists shown in a shared picker
 * dialog, and picking a state at once fetches its cities. A photo from the camera goes through the
 * crop screen, is saved, scaled and uploaded, and a Facebook login can prefill fields and upload
 * the account picture the same way. Server replies are branched on code 1001 for success and 2003
 * for an unverified user. The stored image paths in preferences are reloaded on each resume and
 * whenever a "profile" broadcast arrives.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;
import Progressbar.ProgressDialog2;
import app.core.AlertDialogHelper;
import app.core.PreferenceStore;
import app.database.LocalStore;
import app.database.ProfileRecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.PojoClasses.Pojo_GetCities;
import com.dorvero.bkb.PojoClasses.Pojo_GetStates;
import com.dorvero.bkb.PojoClasses.Pojo_Profile;
import com.dorvero.bkb.PojoClasses.Response_Cities;
import com.dorvero.bkb.PojoClasses.Response_GetStates;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class Edit_UserProfile extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    private Activity activity;
    private AlertDialogHelper appDataHelper;
    private PreferenceStore session;
    private ProgressDialog2 loadingDialog;
    private List<Response_GetStates> states;
    private List<Response_Cities> cities;
    private String stateId, cityId, gender, dob;
    private AppCompatRadioButton maleRadio, femaleRadio;
    private RadioGroup genderGroup;
    private FloatingActionButton editFab;
    private AppCompatTextView dobText, saveText, generalTab, personalTab;
    private AppCompatTextView cityText, phoneText, stateText;
    private AppCompatEditText nameEdit, emailEdit;
    private AppCompatImageView profileImage, signImage, idProofImage;
    private RelativeLayout signatureLayout;
    private CallbackManager callbackManager;
    private LoginButton facebookLogin;
    private String pictureUrl;
    private Bitmap avatarBitmap;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it reloads the three images for any
     * "profile" broadcast that arrives while the activity exists, including while it is stopped.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            loadProfileImages();
        }
    };

    /**
     * Hashes each signing certificate of the package with the JDK "SHA" digest (SHA-1) and
     * Base64-encodes it, logging every hash; the value returned is the last one, or null if the
     * lookup or digest throws.
     */
    public static String getKeyHash(Activity context) {
        PackageInfo packageInfo = null;
        String keyHash = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.dorvero.bkb", PackageManager.GET_SIGNATURES);
            // With several signatures each one overwrites keyHash, so only the final certificate's
            // hash survives the loop.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the text with a line break, so the logged
                // value carries a trailing newline.
                keyHash = new String(Base64.encode(md.digest(), 0));
                Log.e("Key Hash=", keyHash);
            }

        } catch (PackageManager.NameNotFoundException e1) {

            Log.e("Name not found", e1.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return keyHash;
    }

    /**
     * On API 19 and up, all three of camera, write-storage and read-storage must be granted before
     * the camera opens; if any is denied it requests all three and returns, and
     * onRequestPermissionsResult calls back in with code 1 once every grant arrives.
     */
    private void startImageCapture(int capture_image) {
        Intent takePictureIntent;
        if (Build.VERSION.SDK_INT >= 19) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Request code 1 is the one onRequestPermissionsResult matches, so the two values
                // must stay equal.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size photo to this fixed path; onActivityResult case
                // 1 rebuilds the same file from the external storage directory when the result
                // intent carries no URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///sdcard/photo.jpg"));
                startActivityForResult(takePictureIntent, capture_image);
            }
        } else {
            // Below API 19 no output path is given, so onActivityResult depends on the returned
            // intent or on the same fixed file.
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, capture_image);
        }
    }

    private void showToast(String retrofitErrorThrowable) {
        Toast.makeText(this, retrofitErrorThrowable, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable loading dialog, posts the fields, and hides the dialog in both
     * callbacks. Code 1001 shows an alert whose OK button closes the screen, 2003 shows a toast
     * and then the unverified-user dialog, and any other code only shows the server message as a
     * toast.
     */
    private void updateProfile(String name, String phone, String email, String dob,
                               String gender, String state, String city, String doc, String id) {
        loadingDialog.show(false);
        getGlobalApp();
        GlobleApplication.getApiService().updateUserProfile(name, phone, email,
                dob, gender, state, city, doc, id,
                new Callback<Pojo_Profile>() {
                    @Override
                    public void success(Pojo_Profile pojo_profile, Response response) {
                        loadingDialog.hide();
                        if (pojo_profile.getCode() == 1001) {
                            String message = pojo_profile.getMessage();
                            showAlert(activity, message);
                        } else if (pojo_profile.getCode() == 2003) {
                            String message = pojo_profile.getMessage();
                            Toast.makeText(Edit_UserProfile.this, message, Toast.LENGTH_SHORT).show();
                            loadingDialog.showUnverifiedDialog();
                        } else {
                            String message = pojo_profile.getMessage();
                            Toast.makeText(Edit_UserProfile.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {
                        loadingDialog.hide();
                        // Any transport or parse failure shows the same localized network-error
                        // text, falling back to the key name when the resource is empty.
                        Toast.makeText(Edit_UserProfile.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes a JPEG at quality 60 to the root of external storage, named by the current
     * millisecond time, so each call makes a new file. IO errors are printed and swallowed, and
     * the caller goes on either way.
     */
    private void saveBitmapToStorage(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the cities of one state and, only on code 1001, replaces the cities list and opens
     * the picker in city mode. The loading dialog is hidden on every path, and 2003 shows the
     * unverified-user dialog instead of the list.
     */
    private void loadCities(String stateId) {
        loadingDialog.show(true);
        getGlobalApp();
        GlobleApplication.getApiService().getCity(stateId, new Callback<Pojo_GetCities>() {
            @Override
            public void success(Pojo_GetCities pojo_getCities, Response response) {
                loadingDialog.hide();
                if (pojo_getCities.getCode() == 1001) {
                    // A fresh list is built so a stale city list from an earlier state never mixes
                    // with the new one.
                    cities = new ArrayList<>();
                    cities.addAll(pojo_getCities.getData());
                    showPickerDialog(false);
                } else if (pojo_getCities.getCode() == 2003) {
                    loadingDialog.showUnverifiedDialog();
                } else {
                    Toast.makeText(Edit_UserProfile.this, pojo_getCities.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(Edit_UserProfile.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_LONG).show();
                loadingDialog.hide();
            }
        });
    }

    /**
     * Shows one picker dialog for both lists: isState true lists state titles, false lists city
     * names, and the click handler reads the same list by position, so the list must not change
     * while the dialog is open.
     */
    private void showPickerDialog(final boolean isState) {
        List data = new ArrayList();
        if (isState) {
            for (Response_GetStates details : states) {
                data.add(details.getTitle());
            }
        } else {
            for (Response_Cities details : cities) {
                data.add(details.getCityName());
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Edit_UserProfile.this, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(Edit_UserProfile.this);
        View view = inflater.inflate(R.layout.country_layout, null, false);
        builder.setView(view);
        if (isState) {
            builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources()
                    .getString(R.string.CHOOSE_STATE), "CHOOSE_STATE"));
        } else {
            builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources()
                    .getString(R.string.CHOOSE_CITY), "CHOOSE_CITY"));
        }
        ArrayAdapter adapter = new ArrayAdapter<>(Edit_UserProfile.this,
                R.layout.custom_spin, R.id.spintext, data);
        // The layout comes from a country-code picker; its search box is hidden here, so the list
        // cannot be filtered and positions always match the list.
        EditText editText = (EditText) view.findViewById(R.id.country_code_picker_search);
        editText.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.country_code_picker_listview);
        listView.setAdapter(adapter);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a state clears the old city id, city list and city text first, so a city
                // from the old state cannot be saved, and then loads the new state's cities, which
                // opens the city picker once they arrive.
                if (isState) {
                    cityId = "";
                    cities = null;
                    Response_GetStates details = states.get(position);
                    stateId = details.getStateID();
                    stateText.setText(details.getTitle());
                    cityText.setText("");
                    loadCities(stateId);
                } else {
                    Response_Cities details = cities.get(position);
                    cityId = details.getCityID();
                    cityText.setText(details.getCityName());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts a stored "yyyy-MM-dd" date to the display form "MMM dd yyyy" in the default locale,
     * e.g. "1990-03-05" becomes "Mar 05 1990"; unparseable input prints the error and returns
     * null.
     */
    private String formatDisplayDate(String date) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd yyyy");
        Date parsed;
        String formatedDob = null;
        try {
            parsed = sourceFormat.parse(date);
            formatedDob = parseFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDob;
    }

    /**
     * Writes the bitmap to the cache file through toTypedFile, then uploads it with the phone
     * number from preferences and the fixed type "1". It serves both the cropped camera photo and
     * the Facebook picture.
     */
    private void uploadSignature(Bitmap signatureBitmap) {
        TypedFile typedFile = toTypedFile(signatureBitmap);
        getGlobalApp();
        DalsavexService mService = GlobleApplication.getApiService();
        loadingDialog.show(false);
        mService.uploadSign(typedFile, session.getString("p_number"), "1", new Callback<HeaderData>() {
            @Override
            public void success(HeaderData headerData, Response response) {
                loadingDialog.hide();
                String message;
                if (headerData.getCode() == 1001) {
                    message = headerData.getMessage();
                    // On success the profile service is started to refresh stored data; the
                    // message toast below is shown for every code.
                    Intent updateIntent = new Intent(Edit_UserProfile.this, ProfileIntentService.class);
                    startService(updateIntent);
                } else if (headerData.getCode() == 2003) {
                    message = headerData.getMessage();
                    loadingDialog.showUnverifiedDialog();
                } else {
                    message = headerData.getMessage();
                }
                Toast.makeText(Edit_UserProfile.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.hide();
                Toast.makeText(Edit_UserProfile.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reverses formatDisplayDate: "Mar 05 1990" becomes "1990-03-05". Both use the default locale,
     * so the month names it parses match those formatDisplayDate wrote. Text such as "----" or ""
     * fails to parse, and the method returns null.
     */
    private String formatServerDate(String date) {
        SimpleDateFormat parseFormat = new SimpleDateFormat("MMM dd yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate;
        String selectedDob = null;
        try {
            parsedDate = parseFormat.parse(date);
            selectedDob = targetFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return selectedDob;
    }

    /**
     * Sets hints and tab texts from string resources, falling back to the key name; it runs in
     * onResume, so the labels are set again each time the screen returns.
     */
    private void localizeLabels() {
        nameEdit.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NAME), "NAME"));
        stateText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.STATE), "STATE"));
        cityText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CITY), "CITY"));
        dobText.setHint(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SELECT_DOB), "SELECT_DOB"));
        generalTab.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GENERAL), "GENERAL"));
        personalTab.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PERSONAL), "PERSONAL"));
        saveText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SAVE), "SAVE"));
    }

    /**
     * Binds the views and wires clicks to this activity's onClick. It must run after
     * callbackManager is created, because the Facebook button registers its callback with it here.
     */
    private void initViews() {
        nameEdit = (AppCompatEditText) findViewById(R.id.text_name);
        emailEdit = (AppCompatEditText) findViewById(R.id.text_email);
        dobText = (AppCompatTextView) findViewById(R.id.text_dob);
        phoneText = (AppCompatTextView) findViewById(R.id.text_phone);
        stateText = (AppCompatTextView) findViewById(R.id.text_state);
        cityText = (AppCompatTextView) findViewById(R.id.text_city);
        genderGroup = (RadioGroup) findViewById(R.id.gendergroup);
        maleRadio = (AppCompatRadioButton) findViewById(R.id.radiomale);
        femaleRadio = (AppCompatRadioButton) findViewById(R.id.radiofemale);
        saveText = (AppCompatTextView) findViewById(R.id.saveSettings);
        signatureLayout = (RelativeLayout) findViewById(R.id.rel_signature);
        editFab = (FloatingActionButton) findViewById(R.id.fab_user_edit_profile);
        // A date picker left open before the activity was recreated is found again by its tag, the
        // same tag showDatePicker uses, and gets this activity back as its listener at the end of
        // this method.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag(
                "Datepickerdialog");
        signImage = (AppCompatImageView) findViewById(R.id.sign_image_main);
        profileImage = (AppCompatImageView) findViewById(R.id.user_profile_back);
        idProofImage = (AppCompatImageView) findViewById(R.id.id_proofImage);
        generalTab = (AppCompatTextView) findViewById(R.id.general);
        personalTab = (AppCompatTextView) findViewById(R.id.personal);
        editFab.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        dobText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        idProofImage.setOnClickListener(this);
        cityText.setOnClickListener(this);
        stateText.setOnClickListener(this);
        facebookLogin = (LoginButton) findViewById(R.id.facebooklogin);
        // The button and the manual login call ask for the same three read permissions, so the
        // button's list and this one should be changed together.
        facebookLogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_birthday"));
            }
        });
        // After login, a Graph "me" request fetches the listed fields, and its result fills the
        // form; nothing is sent to the server until Save or the picture upload.
        facebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                JSONObject json = response.getJSONObject();
                                try {
                                    // Email uses optString, so a missing field gives "" and the
                                    // current email is kept; name uses getString, so a missing
                                    // name throws and skips gender and picture handling.
                                    String emailStr = json.optString("email");
                                    // This local gender shadows the field; the field changes only
                                    // through the radio group listener, which fires when a radio
                                    // below is checked.
                                    String gender = json.optString("gender");
                                    String name = json.getString("name");
                                    if (!TextUtils.isEmpty(emailStr))
                                        emailEdit.setText(emailStr);
                                    nameEdit.setText(name);

                                    if (gender.equalsIgnoreCase("male"))
                                        maleRadio.setChecked(true);
                                    else if (gender.equalsIgnoreCase("female"))
                                        femaleRadio.setChecked(true);

                                    if (Profile.getCurrentProfile() != null) {
                                        Uri uri = Profile.getCurrentProfile().getProfilePictureUri(190, 190);
                                        // The picture is taken only when the response has a
                                        // "picture" field and the current profile gives a 190x190
                                        // URI; the task then downloads and uploads it.
                                        if (json.has("picture") && uri != null) {
                                            pictureUrl = uri.toString();
                                            new ProfileImageTask().execute(new String[0]);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                CommonUtils.logError(" error  " + exception.getMessage().toString());
                Toast.makeText(activity, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.LOGIN_FAILED), "LOGIN_FAILED"), Toast.LENGTH_SHORT).show();
            }
        });
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
        ((ImageView) findViewById(R.id.backHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the form from the first record in the local user table, closing the database before
     * touching views. With no records the form is cleared and only the phone number from
     * preferences is shown.
     */
    private void loadProfile() {
        LocalStore store = new LocalStore(this);
        store.open();
        List<ProfileRecord> profiles = store.getAllUsers();
        store.closeDatabase();
        if (profiles.size() >= 1) {
            ProfileRecord record = profiles.get(0);
            nameEdit.setText(record.getName());
            emailEdit.setText(record.getEmail());
            cityText.setText(record.getCityName());
            stateText.setText(record.getStateName());
            stateId = record.getStateId();
            cityId = record.getCityId();
            // The dob field keeps the stored "yyyy-MM-dd" value, but Save reads the displayed text
            // and converts it back with formatServerDate.
            dob = record.getDob();
            if (record.getDob() != null) {
                dobText.setText(formatDisplayDate(record.getDob()));
            } else {
                // "----" marks a missing birth date; if saved unchanged, formatServerDate cannot
                // parse it and returns null.
                dobText.setText("----");
            }
            phoneText.setText(record.getPhone());
            // Any gender other than "female", null included, checks male. The field is set
            // directly because the radio listener is attached only after this method runs.
            if ("female".equalsIgnoreCase(record.getGender())) {
                femaleRadio.setChecked(true);
                gender = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FEMALE), "FEMALE");
            } else {
                maleRadio.setChecked(true);
                gender = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MALE), "MALE");
            }
        } else {
            nameEdit.setText("");
            emailEdit.setText("");
            dobText.setText("");
            phoneText.setText(session.getString("p_number"));
        }
    }

    /**
     * The Facebook button is shown only while no Facebook access token exists.
     */
    private void updateLoginButtonVisibility() {
        if (AccessToken.getCurrentAccessToken() == null) {
            facebookLogin.setVisibility(View.VISIBLE);
        } else {
            facebookLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the profile photo, ID proof and signature from paths stored in preferences, each with
     * the same placeholder on load and on error, caching the downloaded source on disk.
     */
    private void loadProfileImages() {

        Glide.with(Edit_UserProfile.this).load(GlobleApplication.apiHostUrl("http://api.example/" + session.getString("userPic"))).placeholder(R.drawable.ic_profileplaceholder).error(R.drawable.ic_profileplaceholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(profileImage);
        Glide.with(Edit_UserProfile.this).load(GlobleApplication.apiHostUrl("http://api.example/" + session.getString("userDoc"))).placeholder(R.drawable.ic_profileplaceholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_profileplaceholder)
                .into(idProofImage);
        Glide.with(Edit_UserProfile.this).load(GlobleApplication.apiHostUrl("http://api.example/" + session.getString("userSign")))
                .placeholder(R.drawable.ic_profileplaceholder)
                .error(R.drawable.ic_profileplaceholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(signImage);
    }

    /**
     * Fetches the states for the country id stored under "ctrid" and opens the picker in state
     * mode on code 1001. Any other code, or a failure, only hides the loading dialog.
     */
    private void loadStates() {
        loadingDialog.show(true);
        getGlobalApp();
        GlobleApplication.getApiService().getStates(session.getString("ctrid"), new Callback<Pojo_GetStates>() {
            @Override
            public void success(Pojo_GetStates pojo_getStates, Response response) {
                loadingDialog.hide();
                if (pojo_getStates.getCode() == 1001) {
                    states = new ArrayList<>();
                    states.addAll(pojo_getStates.getData());
                    showPickerDialog(true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialog.hide();
            }
        });

    }

    /**
     * Opens the date picker at today's date with a dark theme; its tag lets initViews reattach the
     * listener after recreation.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Edit_UserProfile.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setThemeDark(true);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private GlobleApplication getGlobalApp() {
        return (GlobleApplication) getApplication();
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, enlarging smaller
     * images as well. For 1400x700 the aspect ratio is 2, giving 700x350; for 600x900 it is about
     * 0.667, giving 466x700 after truncation. Square images take the else branch, giving maxSize
     * by maxSize.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float aspect = width / (float) height;

        if (aspect > 1) {
            width = maxSize;
            height = (int) (width / aspect);
        } else {
            height = maxSize;
            width = (int) (height * aspect);
        }

        Bitmap scaled = Bitmap.createScaledBitmap(bm, width, height, true);
        return scaled;
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into the IDProof folder of the cache directory and
     * wraps it for a Retrofit multipart upload. Compress errors are logged, and the file is still
     * returned.
     */
    public TypedFile toTypedFile(Bitmap bitmap) {
        FileOutputStream fos = null;
        File path = new File(getCacheDir(), "IDProof");
        if (!path.exists()) {
            path.mkdir();
        }
        // The name is fixed, so every upload overwrites the previous file; the TypedFile reads the
        // file when the request is sent.
        File imageFile = new File(path, "profile_avatar.jpg"); // the File to save to
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e("***", "Failed to convert image to JPEG", e);
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("****", "Failed to close output stream", e);
                }
        }

        String contentType = "application/octet-stream";
        return new TypedFile(contentType, imageFile);
    }

    /**
     * Shows a message with one OK button that finishes the activity, used after a successful
     * profile update.
     */
    public void showAlert(Context mContext, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(CommonUtils.getStringOrDefault(mContext.getResources()
                .getString(R.string.OK), "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Builds the stored "yyyy-MM-dd" value from the picker, whose months count from 0. For
     * example, year 1990, monthOfYear 2, day 5 gives month "03", day "05", dob "1990-03-05", and
     * the text "Mar 05 1990".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String dayStr = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        String monthStr = monthOfYear < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
        dob = year + "-" + monthStr + "-" + dayStr;
        dobText.setText(formatDisplayDate(dob));
    }

    /**
     * Handles camera, crop and Facebook results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets every result first, so the login result reaches the
        // callback from initViews whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK stop here, for the camera, the crop screen and all others.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Code 1 is the camera request. A content URI in the result is cropped directly;
            // otherwise the crop starts from the fixed photo.jpg the camera was told to write.
            case 1:
                if (data != null && data.getData() != null) {
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(this);
                } else {
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg"));
                    try {
                        CropImage.activity(uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);
                    } catch (Exception e) {
                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result holds the URI of the cropped image.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        // The full-size crop is saved once at quality 60, then scaled so its
                        // longer side is 700 pixels before being shown.
                        saveBitmapToStorage(bitmap);
                        bitmap = scaleBitmap(bitmap, 700);
                        profileImage.setImageBitmap(bitmap);

                        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // A second copy of the scaled bitmap is kept in a BKB folder on external
                        // storage at quality 30, named by the current millisecond time.
                        File myDir = new File(root + "/BKB");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }
                        String name = System.currentTimeMillis() + ".jpg";
                        File file = new File(myDir, name);
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                        out.flush();
                        out.close();

                        // The scaled bitmap, not the lower-quality copy, is uploaded; any failure
                        // along this path logs and shows a generic error toast.
                        uploadSignature(bitmap);
                    } catch (Exception e) {
                        Log.e("***", "Failed to process cropped image", e);
                        showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR), "ERROR"));
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                break;
        }
    }

    /**
     * Routes clicks for the views wired in initViews.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rel_signature:
                Intent editIntent = new Intent(Edit_UserProfile.this, SignatureActivity.class);
                startActivity(editIntent);
                break;
            case R.id.fab_user_edit_profile:
                // Request code 1 ties the camera launch to case 1 in onActivityResult and to
                // onRequestPermissionsResult.
                startImageCapture(1);
                break;
            case R.id.text_dob:
                showDatePicker();
                break;
            case R.id.id_proofImage:
                startActivity(new Intent(this, LaunchCam.class));
                break;
            case R.id.text_state:
                loadStates();
                break;
            case R.id.text_city:
                // The check uses the state text, not stateId, so a state name shown from the local
                // record lets cities load with the stored id.
                if (!TextUtils.isEmpty(stateText.getText())) {
                    loadCities(stateId);
                } else {
                    showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_SELECTSTATE), "PLEASE_SELECTSTATE"));
                }
                break;
            case R.id.saveSettings:
                String name = nameEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                // This local dob is the displayed text, converted back to "yyyy-MM-dd" below.
                String dob = dobText.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                    showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_ENTER_NAME_EMAIL), "PLEASE_ENTER_NAME_EMAIL"));
                } else if (TextUtils.isEmpty(stateText.getText()) || TextUtils.isEmpty(cityText.getText())) {
                    showToast(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PLEASE_SELECT_STATEAND_CITY), "PLEASE_SELECT_STATEAND_CITY"));
                } else {
                    // The phone comes from preferences rather than the form, and the last two
                    // arguments are always the fixed "NA" values.
                    updateProfile(name, session.getString("p_number"), email, formatServerDate(dob),
                            gender, stateId, cityId, "NA", "NA");
                }
                break;
        }
    }

    /**
     * Sets up the screen in a fixed order: receiver, helpers, the Facebook callback manager
     * (needed by initViews), views, stored profile, then the gender listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        activity = this;
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(updateReceiver, new IntentFilter("profile"));
        appDataHelper = new AlertDialogHelper(this);
        session = new PreferenceStore(this);
        loadingDialog = new ProgressDialog2(this);
        callbackManager = CallbackManager.Factory.create();
        initViews();
        loadProfile();
        // Maps the checked radio's position in the group to a localized gender label: 0 gives MALE
        // and 1 gives FEMALE; any other position leaves gender unchanged.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedRadio = group.findViewById(checkedId);
                int index = group.indexOfChild(checkedRadio);
                switch (index) {
                    case 0:
                        gender = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.MALE), "MALE");
                        break;
                    case 1:
                        gender = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.FEMALE), "FEMALE");
                        break;
                }
            }
        });
        // The returned hash is not used; the call only writes the hashes to the log.
        getKeyHash(activity);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();

    }

    /**
     * For request code 1, the capture starts again only when the first three results are all
     * granted, matching the three permissions requested in startImageCapture.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    startImageCapture(1);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        // Images, login button visibility and labels are refreshed each time the screen comes
        // back, for example after SignatureActivity or LaunchCam returns.
        loadProfileImages();
        updateLoginButtonVisibility();
        localizeLabels();
        // The shared flag is true from onResume until onStop.
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.initialized = false;
    }

    /**
     * Downloads the Facebook profile picture off the main thread and uploads it through
     * uploadSignature; it is started with an empty array, and the URL comes from pictureUrl.
     */
    class ProfileImageTask extends AsyncTask {
        protected Bitmap loadBitmap(String... strings) {
            Bitmap bitmap = null;
            try {
                // Glide's get() blocks until a 70x70 bitmap is ready, so this must run in
                // doInBackground; interruption or a failed load gives null.
                bitmap = Glide.with(activity).load(pictureUrl).asBitmap().into(70, 70).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes Object[]; it is cast to String[], which holds because
            // execute is called with a String array.
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            applyBitmap((Bitmap) object);
        }

        /**
         * Runs on the main thread; a null bitmap ends here without an upload, otherwise it is kept
         * in avatarBitmap and sent to the server.
         */
        protected void applyBitmap(Bitmap bitmap) {
            avatarBitmap = bitmap;
            if (avatarBitmap == null) {
                return;
            }
            uploadSignature(avatarBitmap);
        }
    }
}
