/*
 * Holds one business type as two strings that Gson fills from the annotated JSON keys; with no
 * setters, only deserialization or reflection assigns them.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A business type from the businessTypeList reply.
 */
public class PdBusinessType {
    @SerializedName("businessTypeID")
    @Expose
    private String businessTypeID;
    @SerializedName("name")
    @Expose
    private String name;

    public String getBusinessTypeID() {
        return businessTypeID;
    }

    public String getName() {
        return name;
    }

}
