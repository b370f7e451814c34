/*
 * Gson maps a reply into this envelope: code as an int, message as a string, and data as a list of
 * PdCouponPackage objects.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhCouponPackge {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * The list is null, not empty, whenever the reply omits data or sends it as null, and setData
     * stores the given list as is, so every reader of getData should handle null.
     */
    @Expose
    @SerializedName("data")
    private List<PdCouponPackage> data = null;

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
    public List<PdCouponPackage> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<PdCouponPackage> data) {
        this.data = data;
    }

}
