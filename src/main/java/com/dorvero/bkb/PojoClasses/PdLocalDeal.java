/*
 * Holds one deal record as 25 strings: deal fields, fields of the business it belongs to, vendor
 * contact fields and a coupon code. Gson fills the private fields from the JSON keys named by
 * @SerializedName, and the getters and setters only read and replace them. Android moves the
 * object between components through a Parcel. writeToParcel runs on the sending side, and
 * CREATOR.createFromParcel runs the protected constructor on the receiving side. Both list the
 * fields in the same fixed order, which is the only link between a Parcel position and a field.
 */
package com.dorvero.bkb.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only declared constructor takes a Parcel, so Gson creates instances without running a
 * constructor, and fields with no matching JSON key stay null.
 */
public class PdLocalDeal implements Parcelable {

	@Expose
	@SerializedName(value = "dealID")
	private String dealID;
	@Expose
	@SerializedName(value = "dealName")
	private String dealName;
	@Expose
	@SerializedName(value = "dealDescription")
	private String dealDescription;
	@Expose
	@SerializedName(value = "imageURL")
	private String imageURL;
	/**
	 * offerValue and offerValueUnit are kept as separate raw strings. Nothing here parses or
	 * combines them, so any arithmetic on the value must convert it first.
	 */
	@Expose
	@SerializedName(value = "offerValue")
	private String offerValue;
	@Expose
	@SerializedName(value = "offerValueUnit")
	private String offerValueUnit;
	/**
	 * The start and end dates and times are four independent strings with no parsing or range
	 * check, so an end earlier than its start is stored as given.
	 */
	@Expose
	@SerializedName(value = "startDate")
	private String startDate;
	@Expose
	@SerializedName(value = "endDate")
	private String endDate;
	@Expose
	@SerializedName(value = "startTime")
	private String startTime;
	@Expose
	@SerializedName(value = "endTime")
	private String endTime;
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
	@SerializedName(value = "geocode")
	private String geocode;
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
	/**
	 * contactNumber and the vendor contact fields come from separate keys. A null in one is not
	 * filled from another.
	 */
	@Expose
	@SerializedName(value = "vendorMobileNumber")
	private String vendorMobileNumber;
	@Expose
	@SerializedName(value = "vendorEmailID")
	private String vendorEmailID;
	@Expose
	@SerializedName(value = "vendorContactNo")
	private String vendorContactNo;

	@Expose
	@SerializedName(value = "vendorPicUrl")
	private String vendorPicUrl;

	@Expose
	@SerializedName(value = "categoryName")
	private String categoryName;

	@Expose
	@SerializedName(value = "businessTypeName")
	private String businessTypeName;
	
	/**
	 * couponCode is the last field both here and in the Parcel order. A field appended after it in
	 * both Parcel methods leaves every earlier position intact.
	 */
	@Expose
	@SerializedName(value = "couponCode")
	private String couponCode;

	/**
	 * Getters return the stored reference unchanged, null included when the JSON lacked the key.
	 */
	public String getAddress() {
		return address;
	}

	public String getBusinessID() {
		return businessID;
	}

	public String getBusinessTypeName() {
		return businessTypeName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getClosingOn() {
		return closingOn;
	}

	public String getContactNumber() {
		return contactNumber;
	}
	
	public String getCouponCode() {
		return couponCode;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public String getDealID() {
		return dealID;
	}

	public String getDealName() {
		return dealName;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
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

	public String getOfferValue() {
		return offerValue;
	}

	public String getOfferValueUnit() {
		return offerValueUnit;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getVendorContactNo() {
		return vendorContactNo;
	}

	public String getVendorEmailID() {
		return vendorEmailID;
	}

	public String getVendorMobileNumber() {
		return vendorMobileNumber;
	}

	public String getVendorPicUrl() {
		return vendorPicUrl;
	}

	public String getWorkingHours() {
		return workingHours;
	}

	/**
	 * Setters change only this object; data already written to a Parcel keeps the values it had
	 * when it was written.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setClosingOn(String closingOn) {
		this.closingOn = closingOn;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}

	public void setDealID(String dealID) {
		this.dealID = dealID;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public void setOfferValue(String offerValue) {
		this.offerValue = offerValue;
	}

	public void setOfferValueUnit(String offerValueUnit) {
		this.offerValueUnit = offerValueUnit;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setVendorContactNo(String vendorContactNo) {
		this.vendorContactNo = vendorContactNo;
	}

	public void setVendorEmailID(String vendorEmailID) {
		this.vendorEmailID = vendorEmailID;
	}

	public void setVendorMobileNumber(String vendorMobileNumber) {
		this.vendorMobileNumber = vendorMobileNumber;
	}

	public void setVendorPicUrl(String vendorPicUrl) {
		this.vendorPicUrl = vendorPicUrl;
	}

	public void setWorkingHours(String workingHours) {
		this.workingHours = workingHours;
	}

	/**
	 * Android looks up this field by name when it recreates objects from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Creator<PdLocalDeal> CREATOR = new Creator<PdLocalDeal>() {
		@Override
		public PdLocalDeal createFromParcel(Parcel in) {
			// Delegates to the protected constructor, which must consume the strings in the order
			// writeToParcel wrote them.
			return new PdLocalDeal(in);
		}

		@Override
		public PdLocalDeal[] newArray(int size) {
			// Returns an array of nulls of the requested length for Android to fill when a Parcel
			// carries an array of deals.
			return new PdLocalDeal[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are in the flattened data, which matches the fact
		// that only strings are written.
		return 0;
	}

	/**
	 * Reads strings strictly by position, since the Parcel holds no names. If one write were
	 * dropped from writeToParcel, say startTime, then endTime would be read into startTime and
	 * businessID into endTime. Every later field would move one place, and couponCode would be
	 * left without its own value.
	 */
	protected PdLocalDeal(Parcel in){
		// readString returns null for a null that writeString stored, so missing JSON values
		// survive the round trip as null.
		dealID = in.readString();
		dealName = in.readString();
		dealDescription = in.readString();
		imageURL = in.readString();
		offerValue = in.readString();
		offerValueUnit = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		businessID = in.readString();
		name = in.readString();
		categoryID = in.readString();
		geocode = in.readString();
		address = in.readString();
		contactNumber = in.readString();
		workingHours = in.readString();
		closingOn = in.readString();
		vendorMobileNumber = in.readString();
		vendorEmailID = in.readString();
		vendorContactNo = in.readString();
		vendorPicUrl = in.readString();
		categoryName = in.readString();
		businessTypeName = in.readString();
		// couponCode is read last, matching its last place in writeToParcel.
		couponCode  = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {

		// This sequence must mirror the constructor's reads one for one. Reordering two lines here
		// without doing the same there swaps those two fields on the receiving side.
		dest.writeString(dealID);
		dest.writeString(dealName);
		dest.writeString(dealDescription);
		dest.writeString(imageURL);
		dest.writeString(offerValue);
		dest.writeString(offerValueUnit);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(businessID);
		dest.writeString(name);
		dest.writeString(categoryID);
		dest.writeString(geocode);
		dest.writeString(address);
		dest.writeString(contactNumber);
		dest.writeString(workingHours);
		dest.writeString(closingOn);
		dest.writeString(vendorMobileNumber);
		dest.writeString(vendorEmailID);
		dest.writeString(vendorContactNo);
		dest.writeString(vendorPicUrl);
		dest.writeString(categoryName);
		dest.writeString(businessTypeName);
		dest.writeString(couponCode);
	}
}
