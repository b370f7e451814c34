package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text of a language from the getlanguagecontent reply, stored under its contentCode.
 */
public class PdgetLngContent {
    @SerializedName("contentCode")
    @Expose
    private String contentCode;
    @SerializedName("langContentText")
    @Expose
    private String langContentText;

    public String getContentCode() {
        return contentCode;
    }

    public String getLangContentText() {
        return langContentText;
    }

}
