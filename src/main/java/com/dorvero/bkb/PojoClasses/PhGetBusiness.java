/*
 * Wraps a business reply: Gson sets code, message and the data list. A key absent from the JSON
 * leaves code at 0 and message or data null, so callers should check data before iterating it.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getBusiness: code, message and a list of PdGetBusiness under data.
 */
public class PhGetBusiness {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PdGetBusiness> data;

    public int getCode() {
        return code;
    }

    public List<PdGetBusiness> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
