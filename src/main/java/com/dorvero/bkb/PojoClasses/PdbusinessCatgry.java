/*
 * Holds one business category as an id and a display name, both strings filled by Gson from the
 * annotated keys; no setter or constructor assigns them.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A business category from the businessCategories reply.
 */
public class PdbusinessCatgry {
    @SerializedName("businessCategoryID")
    @Expose
    private String businessCategoryID;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public String getBusinessCategoryID() {
        return businessCategoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
