package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getStates: code, message and a list of Pdstate under data.
 */
public class Phstate {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Pdstate> data;

    public int getCode() {
        return code;
    }

    public List<Pdstate> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
