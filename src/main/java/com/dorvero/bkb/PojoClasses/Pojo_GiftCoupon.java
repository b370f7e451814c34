package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of sharecoupon; only code is read.
 */
public class Pojo_GiftCoupon {
    @SerializedName("code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }

}
