/*
 * Holds a zone ID and the values of the JSON keys lat and long as plain strings, set by Gson, with
 * no parsing and no Parcel support.
 */
package com.dorvero.bkb.PojoClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdGetZone {

	@Expose
	@SerializedName(value = "zoneID")
	private String zoneID;
	@Expose
	@SerializedName(value = "lat")
	private String lat;
	@Expose
	@SerializedName(value = "long")
	private String _long;

	public String getLat() {
		return lat;
	}

	public String getLong() {
		return _long;
	}

	public String getZoneID() {
		return zoneID;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLong(String _long) {
		this._long = _long;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

}
