package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of an addKeyDevice reply: the API key the device was registered with.
 */
public class PdAdKey {
    @SerializedName("apiKey")
    @Expose
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }

}
