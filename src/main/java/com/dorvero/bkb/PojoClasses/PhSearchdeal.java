/*
 * Gson maps the reply's code, message and data list into these fields. A missing key leaves code
 * at 0 and the others null, so data needs a null check before use.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of searchDeals: code, message and a list of PdSearchDeal under data.
 */
public class PhSearchdeal {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PdSearchDeal> data;

    public int getCode() {
        return code;
    }

    public List<PdSearchDeal> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
