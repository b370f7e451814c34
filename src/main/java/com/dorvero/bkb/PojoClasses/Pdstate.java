/*
 * Holds one state record, made of an ID, a title and a short code, as strings that Gson fills by
 * @SerializedName. Unlike the Parcelable classes, it has no parcel support and relies on the
 * implicit no-argument constructor.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pdstate {
    /**
     * Fields stay null when their JSON keys are absent, and the setters store whatever they are
     * given without checks.
     */
    @Expose
    @SerializedName("stateID")
    private String stateID;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("titleShortCode")
    private String titleShortCode;

    /**
     *
     * @return
     * The stateID
     */
    public String getStateID() {
        return stateID;
    }

    /**
     *
     * @param stateID
     * The stateID
     */
    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The titleShortCode
     */
    public String getTitleShortCode() {
        return titleShortCode;
    }

    /**
     *
     * @param titleShortCode
     * The titleShortCode
     */
    public void setTitleShortCode(String titleShortCode) {
        this.titleShortCode = titleShortCode;
    }
}
