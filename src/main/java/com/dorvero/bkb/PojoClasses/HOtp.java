/*
 * Models a reply with a numeric code, a message and one Dotp object under "data", each field
 * filled by Gson from the key of the same name.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HOtp {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "data" object.
     */
    @SerializedName("data")
    @Expose
    private Dotp data;

    public int getCode() {
        return code;
    }

    public Dotp getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Dotp data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
