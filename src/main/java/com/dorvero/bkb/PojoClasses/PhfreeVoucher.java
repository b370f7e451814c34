/*
 * Maps the freeVoucher JSON reply through Gson, where data holds one object rather than an array.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of freeVoucher: code, message and a single PdfreeVoucher under data.
 */
public class PhfreeVoucher {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson expects a JSON object here, so an array under data fails to parse, and a missing key
     * leaves this null.
     */
    @SerializedName("data")
    @Expose
    private PdfreeVoucher data;

    public int getCode() {
        return code;
    }

    public PdfreeVoucher getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
