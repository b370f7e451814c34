/*
 * Models a reply whose "data" array Gson maps into a list of MCountry records, next to a numeric
 * code and a message.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HCountry {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null, so a reply without "data" leaves getData() null, and callers must check for
     * that before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<MCountry> data = null;

    public int getCode() {
        return code;
    }

    public List<MCountry> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<MCountry> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
