/*
 * Models a reply whose "data" holds a JSON array, which Gson turns into a list of AdData.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdGroupHeader {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * With no initializer, a reply lacking "data" leaves this null rather than empty.
     */
    @SerializedName("data")
    @Expose
    private List<AdData> data;

    public int getCode() {
        return code;
    }

    public List<AdData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
