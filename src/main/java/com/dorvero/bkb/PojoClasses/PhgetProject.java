/*
 * Maps the getProjects JSON reply onto fields through Gson; the getters are the only access.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getProjects: code, message and a list of PdgetProject under data.
 */
public class PhgetProject {
    /**
     * Stays 0 when the reply omits code, since Gson leaves an absent int at its default.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<PdgetProject> data;

    public int getCode() {
        return code;
    }

    public List<PdgetProject> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
