/*
 * Maps the addApiKeyDevices reply through Gson, with data read as a single PdAdKey object rather
 * than a list.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of addApiKeyDevices: code, message and a single PdAdKey under data.
 */
public class PojoAdKey {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key, so check it before reading the key details.
     */
    @SerializedName("data")
    @Expose
    private PdAdKey data;

    public int getCode() {
        return code;
    }

    public PdAdKey getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
