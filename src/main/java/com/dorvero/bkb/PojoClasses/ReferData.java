package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The referral plan from the checkreferalplan reply: refer and join limits as text.
 */
public class ReferData {
    @SerializedName("refer")
    @Expose
    private String refer;
    @SerializedName("join")
    @Expose
    private String join;

    public String getJoin() {
        return join;
    }

    public String getRefer() {
        return refer;
    }

}
