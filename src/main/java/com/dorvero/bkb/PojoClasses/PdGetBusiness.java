/*
 * Holds one business record as 24 strings, filled by Gson from the JSON keys named in the
 * @SerializedName annotations and passed between Android components as a Parcel. Gson sets the
 * private fields directly, so the getters and setters only read and replace them, with no checks
 * or conversions. On the sending side Android calls writeToParcel. On the receiving side it calls
 * CREATOR.createFromParcel, which runs the protected constructor. Both walk the same fields in the
 * same fixed order, and that order is the only thing linking a Parcel position to a field.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the Parcel constructor is declared, so Gson builds instances without running any
 * constructor, and every field whose key is missing from the JSON stays null.
 */
public class PdGetBusiness  implements Parcelable
{

	@Expose
	@SerializedName(value = "businessID")
	private String businessID;
	@Expose
	@SerializedName(value = "name")
	private String name;
	@Expose
	@SerializedName(value = "categoryID")
	private String categoryID;
	@Expose
	@SerializedName(value = "description")
	private String description;
	@Expose
	@SerializedName(value = "imageURL")
	private String imageURL;
	@Expose
	@SerializedName(value = "geocode")
	private String geocode;
	@Expose
	@SerializedName(value = "zoneID")
	private String zoneID;
	@Expose
	@SerializedName(value = "address")
	private String address;
	@Expose
	@SerializedName(value = "contactNumber")
	private String contactNumber;
	@Expose
	@SerializedName(value = "workingHours")
	private String workingHours;
	@Expose
	@SerializedName(value = "closingOn")
	private String closingOn;
	@Expose
	@SerializedName(value = "status")
	private String status;
	@Expose
	@SerializedName(value = "categoryName")
	private String categoryName;
	@Expose
	@SerializedName(value = "categoryDescription")
	private String categoryDescription;
	@Expose
	@SerializedName(value = "businessTypeName")
	private String businessTypeName;
	@Expose
	@SerializedName(value = "businessTypeDescription")
	private String businessTypeDescription;
	@Expose
	@SerializedName(value = "countryID")
	private String countryID;
	@Expose
	@SerializedName(value = "countryName")
	private String countryName;
	@Expose
	@SerializedName(value = "stateID")
	private String stateID;
	@Expose
	@SerializedName(value = "stateName")
	private String stateName;
	@Expose
	@SerializedName(value = "cityID")
	private String cityID;
	@Expose
	@SerializedName(value = "cityName")
	private String cityName;
	
	/**
	 * zoneName and validTill are handled like the other fields and are the last two strings
	 * written to and read from the Parcel.
	 */
	@Expose
	@SerializedName(value = "zoneName")
	private String zoneName;
	
	@Expose
	@SerializedName(value = "validTill")
	private String validTill;

	/**
	 * Each getter returns the stored reference as is, which is null for any key the parsed JSON
	 * lacked, so callers must handle null.
	 */
	public String getAddress() {
		return address;
	}

	public String getBusinessID() {
		return businessID;
	}

	public String getBusinessTypeDescription() {
		return businessTypeDescription;
	}

	public String getBusinessTypeName() {
		return businessTypeName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getClosingOn() {
		return closingOn;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getCountryID() {
		return countryID;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getDescription() {
		return description;
	}

	public String getGeocode() {
		return geocode;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getName() {
		return name;
	}

	public String getStateID() {
		return stateID;
	}

	public String getStateName() {
		return stateName;
	}

	public String getStatus() {
		return status;
	}

	public String getValidTill() {
		return validTill;
	}

	public String getWorkingHours() {
		return workingHours;
	}

	public String getZoneID() {
		return zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}

	/**
	 * A setter changes only this object; data already written to a Parcel keeps the values it had
	 * when it was written.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public void setBusinessTypeDescription(String businessTypeDescription) {
		this.businessTypeDescription = businessTypeDescription;
	}

	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setClosingOn(String closingOn) {
		this.closingOn = closingOn;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGeocode(String geocode) {
		this.geocode = geocode;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setValidTill(String validTill) {
		this.validTill = validTill;
	}

	public void setWorkingHours(String workingHours) {
		this.workingHours = workingHours;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * Android finds this field by name when it rebuilds objects from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Creator<PdGetBusiness> CREATOR = new Creator<PdGetBusiness>() {
		@Override
		public PdGetBusiness createFromParcel(Parcel in) {
			// Hands the Parcel to the protected constructor, which consumes the strings in the
			// order writeToParcel produced them.
			return new PdGetBusiness(in);
		}

		@Override
		public PdGetBusiness[] newArray(int size) {
			// Returns an array of nulls of the requested length, which Android fills when a Parcel
			// holds an array of these objects.
			return new PdGetBusiness[size];
		}
	};

	/**
	 * Reads the strings by position, because the Parcel stores no field names. Suppose a field
	 * were written right after zoneID but not read here. address would then receive that field's
	 * value, contactNumber would receive address, and every later field would shift by one place.
	 */
	protected PdGetBusiness(Parcel in){
		// A null passed to writeString comes back as null from readString, so fields missing from
		// the JSON stay null after the round trip.
		businessID = in.readString();
		name = in.readString();
		categoryID = in.readString();
		description = in.readString();
		imageURL = in.readString();
		geocode = in.readString();
		zoneID = in.readString();
		address = in.readString();
		contactNumber = in.readString();
		workingHours = in.readString();
		closingOn = in.readString();
		status = in.readString();
		categoryName = in.readString();
		categoryDescription = in.readString();
		businessTypeName = in.readString();
		businessTypeDescription = in.readString();
		countryID = in.readString();
		countryName = in.readString();
		stateID = in.readString();
		stateName = in.readString();
		cityID = in.readString();
		cityName = in.readString();
		zoneName = in.readString();
		validTill = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero declares that the flattened form holds no file descriptors, which matches the fact
		// that only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// The write order below must match the constructor's read order field for field. Adding a
		// field at the end of both lists leaves every earlier position unchanged.
		dest.writeString(businessID);
		dest.writeString(name);
		dest.writeString(categoryID);
		dest.writeString(description);
		dest.writeString(imageURL);
		dest.writeString(geocode);
		dest.writeString(zoneID);
		dest.writeString(address);
		dest.writeString(contactNumber);
		dest.writeString(workingHours);
		dest.writeString(closingOn);
		dest.writeString(status);
		dest.writeString(categoryName);
		dest.writeString(categoryDescription);
		dest.writeString(businessTypeName);
		dest.writeString(businessTypeDescription);
		dest.writeString(countryID);
		dest.writeString(countryName);
		dest.writeString(stateID);
		dest.writeString(stateName);
		dest.writeString(cityID);
		dest.writeString(cityName);
		dest.writeString(zoneName);
		dest.writeString(validTill);

	}
}
