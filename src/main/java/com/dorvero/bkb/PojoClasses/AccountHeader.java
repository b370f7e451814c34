/*
 * Models the account reply envelope: a numeric code, a message, and an AccountData object under
 * "data" that Gson builds from the nested JSON.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountHeader {
    /**
     * A reply without "code" leaves this at 0, since an int cannot be null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AccountData data;

    public int getCode() {
        return code;
    }

    public AccountData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AccountData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
