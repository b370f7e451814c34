/*
 * Holds three int values read by Gson from the JSON keys isLocalBusiness, isLocalContent and
 * isLocalDeals, with plain getters and setters and no Parcel support.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdLocalInfo {

	/**
	 * The fields are ints, not booleans. A key missing from the JSON leaves the field at Java's
	 * default of 0, so a value that was absent cannot be told apart from one sent as 0.
	 */
	@Expose
	@SerializedName(value = "isLocalBusiness")
	private int isLocalBusiness;
	@Expose
	@SerializedName(value = "isLocalContent")
	private int isLocalContent;
	@Expose
	@SerializedName(value = "isLocalDeals")
	private int isLocalDeals;

	public int getIsLocalBusiness() {
		return isLocalBusiness;
	}

	public int getIsLocalContent() {
		return isLocalContent;
	}

	public int getIsLocalDeals() {
		return isLocalDeals;
	}

	public void setIsLocalBusiness(int isLocalBusiness) {
		this.isLocalBusiness = isLocalBusiness;
	}

	public void setIsLocalContent(int isLocalContent) {
		this.isLocalContent = isLocalContent;
	}

	public void setIsLocalDeals(int isLocalDeals) {
		this.isLocalDeals = isLocalDeals;
	}

}
