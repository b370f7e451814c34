/*
 * Holds the one string value Gson reads from the "isAllowNetworkProvider" key of the object HOtp
 * keeps under "data"; the value stays text and is never turned into a boolean.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dotp {

    @SerializedName("isAllowNetworkProvider")
    @Expose
    private String isAllowNetworkProvider;

    public String getIsAllowNetworkProvider() {
        return isAllowNetworkProvider;
    }

    public void setIsAllowNetworkProvider(String isAllowNetworkProvider) {
        this.isAllowNetworkProvider = isAllowNetworkProvider;
    }

}
