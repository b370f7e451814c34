/*
 * Gson fills both string fields from the langID and langName keys of a getlanguages entry, and the
 * getters return them unchanged.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language from the getlanguages reply.
 */
public class PdgetLng {
    /**
     * If the key is missing from the reply, the field stays null.
     */
    @SerializedName("langID")
    @Expose
    private String langID;
    @SerializedName("langName")
    @Expose
    private String langName;

    public String getLangID() {
        return langID;
    }

    public String getLangName() {
        return langName;
    }

}
