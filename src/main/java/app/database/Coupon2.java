/*
 * Holds one coupon record built once from twenty-five values and read through getters only; no
 * setter changes it afterwards. couponId and referId are ints and every other value stays text,
 * returned as stored without parsing. Several getters return the same field, so a caller can get
 * one column under two or three names.
 */
package app.database;

/**
 * A coupondetail row, in the order LocalStore.getNonActiveCoupons reads it. name and phoneNumber are the gifting user's; getName gives the coupon code that the coupon is started, gifted and deleted by.
 */
public class Coupon2
{
	/**
	 * couponId holds the numeric id column, separate from couponCode, which the id-named getter
	 * returns.
	 */
	private int couponId;
	private String offerType;
	private String shortCode;
	private String duration;
	private String priority;
	private int referId;
	private String couponCode;
	private String couponValidUpto;
	private String startTime;
	private String expireTime;
	private String createdAt;
	private String status;
	private String name;
	private String phoneNumber;
	private String dataLimit;
	private String paymentType;
	private String parentID;
	private String privacyType;
	private String mainssDeviceID;
	private String isDataComulative;
	private String isTimeComulative;
	private String isAllowOverride;
	private String ssID;
	private String ssDeviceID;
	private String lastDataUsagesNotify;

	/**
	 * Values are assigned in parameter order with no checks; most are Strings, so two swapped
	 * arguments at a call site still compile and put columns in the wrong fields, and null
	 * arguments stay null.
	 */
	public Coupon2(int couponId, String offerType, String shortCode, String duration, String priority, int referId, String couponCode, String couponValidUpto, String startTime, String expireTime, String createdAt, String status, String name, String phoneNumber, String dataLimit, String paymentType, String parentID, String privacyType, String mainssDeviceID, String isDataComulative, String isTimeComulative, String isAllowOverride, String ssID, String ssDeviceID, String lastDataUsagesNotify)
	{
		this.couponId = couponId;
		this.offerType = offerType;
		this.shortCode = shortCode;
		this.duration = duration;
		this.priority = priority;
		this.referId = referId;
		this.couponCode = couponCode;
		this.couponValidUpto = couponValidUpto;
		this.startTime = startTime;
		this.expireTime = expireTime;
		this.createdAt = createdAt;
		this.status = status;
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.dataLimit = dataLimit;
		this.paymentType = paymentType;
		this.parentID = parentID;
		this.privacyType = privacyType;
		this.mainssDeviceID = mainssDeviceID;
		this.isDataComulative = isDataComulative;
		this.isTimeComulative = isTimeComulative;
		this.isAllowOverride = isAllowOverride;
		this.ssID = ssID;
		this.ssDeviceID = ssDeviceID;
		this.lastDataUsagesNotify = lastDataUsagesNotify;
	}

	/**
	 * The coupon code, the key LocalStore.updateCouponPriority finds the row by.
	 */
	public String getCouponId()
	{
		return couponCode;
	}

	/**
	 * Same field as getCouponId and getName.
	 */
	public String getCouponCode()
	{
		return couponCode;
	}

	public String getName()
	{
		return couponCode;
	}

	/**
	 * The coupon name is shortCode, not couponCode.
	 */
	public String getCouponName()
	{
		return shortCode;
	}

	/**
	 * getCouponType and getOfferType both read offerType.
	 */
	public String getCouponType()
	{
		return offerType;
	}

	public String getOfferType()
	{
		return offerType;
	}

	/**
	 * The expiry is couponValidUpto, not expireTime; expireTime and startTime have no getter.
	 */
	public String getExpiryDate()
	{
		return couponValidUpto;
	}

	/**
	 * getTimeLimit, getDuration and getDurationMinutes all return the same duration text.
	 */
	public String getTimeLimit()
	{
		return duration;
	}

	public String getDuration()
	{
		return duration;
	}

	/**
	 * The duration column, a whole number of minutes.
	 */
	public String getDurationMinutes()
	{
		return duration;
	}

	public String getGiftedByName()
	{
		return name;
	}

	public String getGiftedByContact()
	{
		return phoneNumber;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * The ssDeviceID column: "0" for a coupon that is not tied to one hotspot device.
	 */
	public String getHotspotFlag()
	{
		return ssDeviceID;
	}

	/**
	 * getHotspotName and getSsID both read ssID, while getHotspotFlag reads ssDeviceID.
	 */
	public String getHotspotName()
	{
		return ssID;
	}

	public String getSsID()
	{
		return ssID;
	}

	/**
	 * dataLimit is returned as text, so a caller comparing it with usage must parse it.
	 */
	public String getDataLimit()
	{
		return dataLimit;
	}

	public String getLastDataUsagesNotify()
	{
		return lastDataUsagesNotify;
	}
}
