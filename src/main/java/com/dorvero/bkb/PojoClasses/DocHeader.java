/*
 * Holds one document entry from a DocData reply: a type id, a URL and two values read from keys
 * named after aggregate expressions.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocHeader {
    @SerializedName("docTypeID")
    @Expose
    private String docTypeID;
    /**
     * Gson matches the key text exactly, spaces and backticks included, so the reply must use
     * "max( `docID` )" as written; any other spelling leaves the field null.
     */
    @SerializedName("max( `docID` )")
    @Expose
    private String maxDocID;
    @SerializedName("max( `status` )")
    @Expose
    private String maxStatus;
    @SerializedName("url")
    @Expose
    private String url;

    public String getDocTypeID() {
        return docTypeID;
    }

    public String getMaxDocID() {
        return maxDocID;
    }

    public String getMaxStatus() {
        return maxStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setDocTypeID(String docTypeID) {
        this.docTypeID = docTypeID;
    }

    public void setMaxDocID(String maxDocID) {
        this.maxDocID = maxDocID;
    }

    public void setMaxStatus(String maxStatus) {
        this.maxStatus = maxStatus;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
