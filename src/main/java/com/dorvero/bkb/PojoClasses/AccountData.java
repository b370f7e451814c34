/*
 * Holds six string fields that Gson fills from the "data" object of an account reply, each read
 * from the JSON key of the same name; the getters and setters only read and write those fields and
 * do no checks or parsing.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountData {
    /**
     * Any key the reply leaves out keeps its field null, so callers should check each URL before
     * using it.
     */
    @SerializedName("urlaccount")
    @Expose
    private String urlaccount;
    @SerializedName("urlfeasible")
    @Expose
    private String urlfeasible;
    @SerializedName("urloffers")
    @Expose
    private String urloffers;
    @SerializedName("urlrequestnew")
    @Expose
    private String urlrequestnew;
    @SerializedName("urlxsgplan")
    @Expose
    private String urlxsgplan;
    @SerializedName("urlxsgzones")
    @Expose
    private String urlxsgzones;

    public String getUrlaccount() {
        return urlaccount;
    }

    public String getUrlfeasible() {
        return urlfeasible;
    }

    public String getUrloffers() {
        return urloffers;
    }

    public String getUrlrequestnew() {
        return urlrequestnew;
    }

    public String getUrlxsgplan() {
        return urlxsgplan;
    }

    public String getUrlxsgzones() {
        return urlxsgzones;
    }

    /**
     * Setters store the value as given, so null or an empty string replaces whatever was there
     * before.
     */
    public void setUrlaccount(String urlaccount) {
        this.urlaccount = urlaccount;
    }

    public void setUrlfeasible(String urlfeasible) {
        this.urlfeasible = urlfeasible;
    }

    public void setUrloffers(String urloffers) {
        this.urloffers = urloffers;
    }

    public void setUrlrequestnew(String urlrequestnew) {
        this.urlrequestnew = urlrequestnew;
    }

    public void setUrlxsgplan(String urlxsgplan) {
        this.urlxsgplan = urlxsgplan;
    }

    public void setUrlxsgzones(String urlxsgzones) {
        this.urlxsgzones = urlxsgzones;
    }

}
