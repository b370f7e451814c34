package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getZones: code, message and a list of PdZone under data.
 */
public class PhZone {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PdZone> data;

    public int getCode() {
        return code;
    }

    public List<PdZone> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
