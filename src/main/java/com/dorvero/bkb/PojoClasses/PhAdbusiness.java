package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A response envelope holding a numeric code, a message and a single PDAdbusiness object under
 * data. code is a primitive int, so a missing key leaves it at 0, and data stays null when absent.
 */
public class PhAdbusiness {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private PDAdbusiness data;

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
    public PDAdbusiness getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(PDAdbusiness data) {
        this.data = data;
    }

}
