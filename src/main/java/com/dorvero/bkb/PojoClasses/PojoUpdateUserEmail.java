/*
 * Maps the updateuseremailname reply's code and message through Gson; other keys in the reply are
 * skipped.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateuseremailname: code and message.
 */
public class PojoUpdateUserEmail {
    /**
     * An absent code reads as 0.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
