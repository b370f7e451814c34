/*
 * Wraps a JSON reply made of an integer code, a message and a list of PdBusinessType entries,
 * which Gson fills from the keys code, message and data.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhBusinessType {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * data stays null when the reply has no data key, so callers of getData must check for null
     * before iterating; code defaults to 0 in the same case.
     */
    @Expose
    @SerializedName("data")
    private List<PdBusinessType> data = null;

    /**
     *
     * @return
     * The code
     */
    public int getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The data
     */
    public List<PdBusinessType> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<PdBusinessType> data) {
        this.data = data;
    }

}
