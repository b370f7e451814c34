package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A media category from the venue's Localcategories.php reply; catID is a number.
 */
public class PDLocalContent {
    @SerializedName("catID")
    @Expose
    private int catID;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCatID() {
        return catID;
    }

}
