/*
 * Models a reply whose "data" array Gson maps into a list of Coupon objects, beside a numeric code
 * and a message.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CouponHeader {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The list starts empty, so a reply without "data" gives an empty list rather than null,
     * though setData can still store null.
     */
    @SerializedName("data")
    @Expose
    private List<Coupon> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<Coupon> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
