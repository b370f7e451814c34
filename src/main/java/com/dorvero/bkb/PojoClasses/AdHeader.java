/*
 * Models a reply whose "data" is a single ad object, mapped by Gson to one AdData alongside the
 * numeric code and message.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdHeader {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A missing or null "data" leaves getData() returning null.
     */
    @SerializedName("data")
    @Expose
    private AdData data;

    public int getCode() {
        return code;
    }

    public AdData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AdData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
