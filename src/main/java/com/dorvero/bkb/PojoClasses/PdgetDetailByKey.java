/*
 * Describes one registered device as five strings that Gson reads from the annotated JSON keys,
 * exposed only through getters.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device registered under a project key, from the getKeyDetail reply.
 */
public class PdgetDetailByKey {
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    /**
     * deviceMac is raw text that nothing here normalizes, so comparing it with a MAC read
     * elsewhere is a plain string comparison, sensitive to case and separators.
     */
    @SerializedName("deviceMac")
    @Expose
    private String deviceMac;
    @SerializedName("deviceDescription")
    @Expose
    private String deviceDescription;
    @SerializedName("androidKey")
    @Expose
    private String androidKey;
    @SerializedName("otherInfo")
    @Expose
    private String otherInfo;

    public String getAndroidKey() {
        return androidKey;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

}
