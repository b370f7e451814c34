/*
 * Maps one element of the states reply's data array through Gson.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state from the DalsavexService states reply.
 */
public class Response_GetStates {
    /**
     * Text even when the reply sends a number, since Gson reads a JSON number into a String field
     * as its digits.
     */
    @SerializedName("stateID")
    @Expose
    private String stateID;
    @SerializedName("title")
    @Expose
    private String title;

    public String getStateID() {
        return stateID;
    }

    public String getTitle() {
        return title;
    }

}
