package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a freeVoucher reply: the voucher code handed out.
 */
public class PdfreeVoucher {
    @SerializedName("voucherCode")
    @Expose
    private String voucherCode;

    public String getVoucherCode() {
        return voucherCode;
    }

}
