package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the DalsavexService city call: code, message and a list of Response_Cities under data.
 */
public class Pojo_GetCities {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Response_Cities> data;

    public int getCode() {
        return code;
    }

    public List<Response_Cities> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
