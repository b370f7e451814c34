/*
 * Downloads the localized texts for the language stored under "langid" and saves each one into
 * preferences, keyed by its content code. onHandleIntent creates the preference store before the
 * request starts, because the callback reads and writes it. The outcome goes out as a "language"
 * broadcast whose boolean "response" extra is true only when the server returned code 1001.
 */
package com.dorvero.bkb.Services;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.app.IntentService;
import android.content.Intent;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdgetLngContent;
import com.dorvero.bkb.PojoClasses.PhgetLngContent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetLanguage extends IntentService
{
    private PreferenceStore prefs;

    public SetLanguage()
    {
        super("SetLanguage");
    }

    private void loadLanguageContent()
    {
        GlobleApplication.initApiService();
        GlobleApplication.getApiService().getLngContent(prefs.getString("p_number"), prefs.getString("langid"), "1", new Callback<PhgetLngContent>()
        {
            @Override
            public void failure(RetrofitError retrofitError)
            {
                // A network failure is reported as false, the same way as a non-1001 code.
                sendLanguageResponse(false);
            }

            @Override
            public void success(PhgetLngContent phgetLngContent, Response response)
            {
                handleResponse(phgetLngContent, response);
            }

            public void handleResponse(PhgetLngContent phgetLngContent, Response response)
            {

                if (phgetLngContent.getCode() == 1001)
                {
                    // Each content code becomes a preference key, so later lookups by that code
                    // read the server's text.
                    for (PdgetLngContent pd : phgetLngContent.getData())
                    {
                    	CommonUtils.logError(pd.getContentCode()+" = "+pd.getLangContentText());
                        prefs.putString(pd.getContentCode(), pd.getLangContentText());
                    }

                    // The true broadcast is sent only after every entry has been stored, so
                    // receivers can read the new texts right away.
                    sendLanguageResponse(true);

                } else
                {
                    sendLanguageResponse(false);
                }
            }

        });
    }

    private void sendLanguageResponse(boolean response)
    {
        Intent i = new Intent("language");
        i.putExtra("response", response);
        sendBroadcast(i);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        prefs = new PreferenceStore(SetLanguage.this);
        loadLanguageContent();

    }
}
