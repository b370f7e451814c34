package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A response envelope holding a code, a message and a single PdChckInternt object under data. If
 * the keys are missing, code is left at 0 and data at null, so callers should check data before
 * using it.
 */
public class PhChckInternt {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private PdChckInternt data;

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
    public PdChckInternt getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(PdChckInternt data) {
        this.data = data;
    }

}
