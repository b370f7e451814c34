/*
 * Holds one video entry as nine text fields, which Gson fills from JSON keys of the same names.
 * The entry travels between screens as a Parcelable: writeToParcel writes the fields in a fixed
 * order, the Parcel constructor reads them back in that order, and CREATOR rebuilds instances.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video from the venue's Mediacontent.php reply, passed to VideoPlayer as a Parcelable; all
 * fields are text.
 */
public class PDLocaldata implements Parcelable {
    /**
     * ID and catID are text here, unlike the int catID of PDLocalContent, so matching a video to
     * its category needs a conversion on one side.
     */
    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("catID")
    @Expose
    private String catID;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("localLocation")
    @Expose
    private String localLocation;
    /**
     * duration and viewed are kept as the server's text; nothing in this class parses them as
     * numbers.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("viewed")
    @Expose
    private String viewed;
    @SerializedName("modifiedAt")
    @Expose
    private String modifiedAt;

    /**
     * Field order must match writeToParcel exactly, because parcel values are read by position,
     * not by name.
     */
    protected PDLocaldata(Parcel in) {
        ID = in.readString();
        catID = in.readString();
        title = in.readString();
        type = in.readString();
        thumbnail = in.readString();
        localLocation = in.readString();
        duration = in.readString();
        viewed = in.readString();
        modifiedAt = in.readString();
    }

    /**
     * Android unparcels through this public static CREATOR; newArray returns an array of nulls for
     * the system to fill.
     */
    public static final Creator<PDLocaldata> CREATOR = new Creator<PDLocaldata>() {
        @Override
        public PDLocaldata createFromParcel(Parcel in) {
            return new PDLocaldata(in);
        }

        @Override
        public PDLocaldata[] newArray(int size) {
            return new PDLocaldata[size];
        }
    };

    public String getCatID() {
        return catID;
    }

    public String getDuration() {
        return duration;
    }

    public String getID() {
        return ID;
    }

    public String getLocalLocation() {
        return localLocation;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getViewed() {
        return viewed;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads; null strings round-trip as null.
        dest.writeString(ID);
        dest.writeString(catID);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(thumbnail);
        dest.writeString(localLocation);
        dest.writeString(duration);
        dest.writeString(viewed);
        dest.writeString(modifiedAt);
    }

}
