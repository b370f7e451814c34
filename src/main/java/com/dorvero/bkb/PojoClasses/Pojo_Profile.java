package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getprofile and updateprofile: code, message and a list of Response_Profile under data.
 */
public class Pojo_Profile {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Response_Profile> data;

    public int getCode() {
        return code;
    }

    public List<Response_Profile> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
