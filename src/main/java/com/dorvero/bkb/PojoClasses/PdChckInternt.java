package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a checkNetwork.php reply; isInternet is 1 when the venue's server has internet.
 */
public class PdChckInternt {
    @SerializedName("isInternet")
    @Expose
    private int isInternet;

    public int getIsInternet() {
        return isInternet;
    }

}
