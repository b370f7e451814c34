package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the updatehearbeat reply; forcedUpdate is "1" when the update is compulsory.
 */
public class PdUpdate {
    @SerializedName("forcedUpdate")
    @Expose
    private String forcedUpdate;

    public String getForcedUpdate() {
        return forcedUpdate;
    }

}
