/*
 * Carries three strings, type, category and categoryID, that Gson maps from JSON and that Android
 * can pass as a Parcel. writeToParcel and the Parcel constructor use the same order: type, then
 * category, then categoryID.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdsrchCatgry implements Parcelable {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("categoryID")
    private String categoryID;

    /**
     * Reads the three strings in write order; swapping two reads would silently exchange those
     * values, so that, for example, category would receive the type.
     */
    protected PdsrchCatgry(Parcel in) {
        type = in.readString();
        category = in.readString();
        categoryID = in.readString();
    }

    public static final Creator<PdsrchCatgry> CREATOR = new Creator<PdsrchCatgry>() {
        @Override
        public PdsrchCatgry createFromParcel(Parcel in) {
            return new PdsrchCatgry(in);
        }

        @Override
        public PdsrchCatgry[] newArray(int size) {
            return new PdsrchCatgry[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the constructor's reads.
        dest.writeString(type);
        dest.writeString(category);
        dest.writeString(categoryID);
    }
}
