/*
 * Holds one country record from an HCountry reply. Eight fields are strings, including the tax and
 * the mobile-number length, which stay text until a caller parses them. The other two are typed
 * Object, so Gson accepts whatever JSON type arrives for them.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MCountry {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("smsCode")
    @Expose
    private String smsCode;
    @SerializedName("shortCode")
    @Expose
    private String shortCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("currencyISO")
    @Expose
    private String currencyISO;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The key "mobileNoLeangth" is matched as spelled. Its value is a string, so a length check
     * must parse it first; for example, Integer.parseInt("10") gives 10, and a non-numeric value
     * throws NumberFormatException.
     */
    @SerializedName("mobileNoLeangth")
    @Expose
    private String mobileNoLeangth;
    /**
     * With an Object field, Gson picks the Java type from the JSON: a string gives String, a
     * number gives Double (5 becomes 5.0), an object gives a map, an array gives a list, and null
     * stays null. Callers must test the type before casting.
     */
    @SerializedName("languageCode")
    @Expose
    private Object languageCode;
    @SerializedName("utcTimeOffset")
    @Expose
    private Object utcTimeOffset;

    public String getCurrencyISO() {
        return currencyISO;
    }

    public String getId() {
        return id;
    }

    public Object getLanguageCode() {
        return languageCode;
    }

    public String getMobileNoLeangth() {
        return mobileNoLeangth;
    }

    public String getName() {
        return name;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTax() {
        return tax;
    }

    public Object getUtcTimeOffset() {
        return utcTimeOffset;
    }

    public void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguageCode(Object languageCode) {
        this.languageCode = languageCode;
    }

    public void setMobileNoLeangth(String mobileNoLeangth) {
        this.mobileNoLeangth = mobileNoLeangth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUtcTimeOffset(Object utcTimeOffset) {
        this.utcTimeOffset = utcTimeOffset;
    }

}
