/*
 * Models a reply with a numeric code, a message and a "data" array that Gson maps to a list of
 * DocHeader entries.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DocData {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as an empty list, so a missing "data" key yields no entries instead of null.
     */
    @SerializedName("data")
    @Expose
    private List<DocHeader> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<DocHeader> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DocHeader> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
