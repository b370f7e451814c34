/*
 * Holds one project as eight strings read by Gson: its keyID and apiKey, the business and project
 * names, address, domain, website and status. Only getters expose them.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ad-network project from the getProjects reply.
 */
public class PdgetProject {
    @SerializedName("keyID")
    @Expose
    private String keyID;
    @SerializedName("projectName")
    @Expose
    private String projectName;
    @SerializedName("businessName")
    @Expose
    private String businessName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("website")
    @Expose
    private String website;
    /**
     * keyID and apiKey are separate values. status is uninterpreted text, so any test of it is a
     * string comparison made by the caller.
     */
    @SerializedName("apiKey")
    @Expose
    private String apiKey;
    @SerializedName("status")
    @Expose
    private String status;

    public String getAddress() {
        return address;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDomain() {
        return domain;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public String getWebsite() {
        return website;
    }

}
