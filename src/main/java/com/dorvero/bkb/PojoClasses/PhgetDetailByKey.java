/*
 * Maps the getKeyDetail JSON reply onto fields through Gson, with data read as an array of
 * PdgetDetailByKey items.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getKeyDetail: code, message and a list of PdgetDetailByKey under data.
 */
public class PhgetDetailByKey {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key and empty for an empty array, so callers must handle
     * both cases.
     */
    @SerializedName("data")
    @Expose
    private List<PdgetDetailByKey> data;

    public int getCode() {
        return code;
    }

    public List<PdgetDetailByKey> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
