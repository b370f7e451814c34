/*
 * Refreshes the signed-in user's cached profile from the API service, using the phone number
 * stored under "p_number". A successful profile reply (code 1001) writes each user entry into
 * preferences and the local database. It then requests the user's documents and stores the
 * picture, document and signature URLs. A "profile" broadcast follows the profile outcome whether
 * it succeeded or failed, and another follows a document reply. No broadcast is sent when the
 * document request fails.
 */
package com.dorvero.bkb;

import android.app.IntentService;
import android.content.Intent;

import app.core.PreferenceStore;
import app.database.LocalStore;

import com.dorvero.bkb.PojoClasses.DocData;
import com.dorvero.bkb.PojoClasses.DocHeader;
import com.dorvero.bkb.PojoClasses.Pojo_Profile;
import com.dorvero.bkb.PojoClasses.Response_Profile;

import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import Utils.DeviceInfo;

public class ProfileIntentService extends IntentService {

    /**
     * Held in fields because the request callbacks use them after onHandleIntent has started the
     * request.
     */
    private PreferenceStore prefs;
    private LocalStore profileDb;

    public ProfileIntentService() {
        super("ProfileIntentService");
    }

    private void fetchProfile() {
        getGlobalApp();
        GlobleApplication.getApiService().userProfileInfo(prefs.getString("p_number"), new Callback() {
            // A code of 1001 marks success; any other code, or an exception such as a null reply,
            // only sends the "profile" broadcast.
            public void handleProfile(Pojo_Profile profile, Response response) {
                try {
                    if (profile.getCode() == 1001) {
                        saveProfile(profile);
                    } else {
                        Intent intent = new Intent("profile");
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    sendBroadcast(new Intent("profile"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Intent intent = new Intent("profile");
                    sendBroadcast(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void success(Object o, Response response) {
                // The untyped Callback receives Object, so the reply is cast here; a different
                // type throws ClassCastException in the callback.
                this.handleProfile((Pojo_Profile) o, response);
            }
        });
    }

    /**
     * The database stays open across the loop and is closed once. Every entry overwrites the same
     * preference keys, so the last entry's values remain there. An empty list saves nothing but
     * still broadcasts and fetches documents.
     */
    private void saveProfile(Pojo_Profile profile) {
        Response_Profile user;
        List<Response_Profile> userlist;
        userlist = profile.getData();
        profileDb.open();
        for (int i = 0; i < userlist.size(); i++) {
            user = userlist.get(i);
            prefs.putString("refer_code", user.getUserShareID());
            prefs.putString("userName", user.getName());
            prefs.putString("userEmail", user.getEmailID());
            prefs.putString("userStatus", user.getProfileStatus());
            prefs.putString("isemailveri", user.getIsEmailVerified());
            profileDb.saveUser(user.getMobileNumber(), user.getName(), user.getEmailID(), user.getTitle(), user.getCityName(), user.getDob(), user.getGender(), user.getOccupation(), user.getCityid(), user.getStateid());
        }
        profileDb.closeDatabase();
        sendBroadcast(new Intent("profile"));
        fetchDocuments();
    }

    private void fetchDocuments() {
        getGlobalApp();
        DalsavexService apiService = GlobleApplication.getApiService();
        DeviceInfo deviceInfo = new DeviceInfo(ProfileIntentService.this);
        apiService.getdocument(prefs.getString("p_number"), deviceInfo.getDeviceId(), new Callback() {

            public void handleDocuments(final DocData docData, Response response) {
                // Non-success codes skip the URL updates but still broadcast. When several
                // documents share a type id, the last one's URL wins.
                if (docData.getCode() == 1001) {
                    List<DocHeader> header = docData.getData();
                    for (int i = 0; i < header.size(); i++) {
                        DocHeader doc = header.get(i);
                        if (doc.getDocTypeID().equals("1"))
                            prefs.putString("userPic", doc.getUrl()); //profile pic
                        else if (doc.getDocTypeID().equals("2"))
                            prefs.putString("userDoc", doc.getUrl()); //document
                        else if (doc.getDocTypeID().equals("3"))
                            prefs.putString("userSign", doc.getUrl()); //signature
                    }
                }
                Intent intent = new Intent("profile");
                sendBroadcast(intent);
            }

            @Override
            public void failure(RetrofitError error) {
            }

            @Override
            public void success(Object o, Response response) {
                this.handleDocuments((DocData) o, response);
            }
        });

    }

    private GlobleApplication getGlobalApp() {
        return (GlobleApplication) getApplication();
    }

    /**
     * Builds fresh preference and database helpers for each intent before starting the request
     * chain.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = new PreferenceStore(this);
        profileDb = new LocalStore(ProfileIntentService.this);
        fetchProfile();
    }
}
