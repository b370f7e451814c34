package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of adClicked; only code is read.
 */
public class PhadClicked {
    @SerializedName("code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }

}
