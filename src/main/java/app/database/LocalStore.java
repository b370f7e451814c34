/*
 * Wraps the helper's database in read and write methods for users, coupons, notifications, SSIDs
 * and ads. Callers must call open() first, because every query goes through the database field,
 * and that field stays null until then. Writes map method parameters onto column names through
 * ContentValues or bound "?" arguments. Reads walk a Cursor and look up each column by name, so
 * the order of columns in a SELECT does not matter, but the order of constructor arguments does.
 * resetDatabase and closeDatabase act on the same helper-owned connection.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvero.bkb.PojoClasses.SllData;

import java.util.ArrayList;

public class LocalStore
{
	/**
	 * Set only by open(); it is shared by every query method below.
	 */
	private SQLiteDatabase database;
    private BkbDatabaseHelper dbHelper;
    
    public LocalStore(Context context)
    {
    	dbHelper = new BkbDatabaseHelper(context);
    }
    
    /**
     * Returns how many userdetail rows carry this phone number: 0 means none and 1 means the
     * normal case. saveUser uses it to choose between insert and update.
     */
    private int userExists(String phNumber)
    {
    	String query = "select phone_number from userdetail where phone_number = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(phNumber)});
        int count = cursor.getCount();
        cursor.close();
        
        return count;
    }
    
    /**
     * Gives null for the sentinel "NA" (in any letter case). Otherwise it always returns an
     * SllData: if no row matches, every field is left unset; if several rows match, the fields end
     * up holding the last row read.
     */
    public SllData findSsid(String ssidName)
    {
    	if(ssidName.equalsIgnoreCase("NA"))
    		return null;
    	SllData ssidData = new SllData();
    	String query = "Select * from ssid where ssid_name = ?";
    	// Removes double-quote characters before matching, so a quoted name such as "\"Cafe\"" is
    	// looked up as Cafe.
    	Cursor cursor = database.rawQuery(query, new String[]{ssidName.replace("\"", "")});
    	while (cursor.moveToNext())
        {
    		ssidData.setSsID(cursor.getString(cursor.getColumnIndex("ssid_name")));
    		ssidData.setLat(cursor.getString(cursor.getColumnIndex("lat")));
    		ssidData.setLong(cursor.getString(cursor.getColumnIndex("lng")));
    		ssidData.setRadius(cursor.getString(cursor.getColumnIndex("radius")));
    		ssidData.setLocalContent(cursor.getString(cursor.getColumnIndex("content")));
    		ssidData.setContentUrl(cursor.getString(cursor.getColumnIndex("url")));
    		ssidData.setPrivacyType(cursor.getString(cursor.getColumnIndex("privacyType")));
    		ssidData.setParentID(cursor.getString(cursor.getColumnIndex("parentID")));
        }
        if (cursor != null)
        { 
            cursor.close();
        }
    	
    	return ssidData;
    }
  
    public void open()
    {
    	// Gets the helper's writable connection, creating or upgrading the schema on first use. It
    	// must run before any other method here.
    	database = dbHelper.getWritableDatabase();
    }
    
    /**
     * The type is matched ignoring case: "single" deletes the row whose notifyid equals id, "all"
     * empties the table, and any other value returns without touching the database.
     */
    public void deleteNotifications(int id, String type)
    {
     	String query;
     	if(type.equalsIgnoreCase("single"))
     	{
        	query = "delete from notificationdetail where notifyid = '"+id+"' ";
        }
     	else if(type.equalsIgnoreCase("all"))
     	{
     		query = "delete from notificationdetail";
     	}
     	else
     	{
     		return;
     	}
    	database.execSQL(query);
    }
    
    /**
     * Sets priority on every coupondetail row with this code. If no row matches, nothing changes.
     */
    public void updateCouponPriority(String couponCode, String priority)
    {
    	ContentValues cv_Batch = new ContentValues();
    	cv_Batch.put("priority", priority);
        database.update("coupondetail", cv_Batch, "couponcode = ?", new String[]{couponCode});
    }
    
    // Values are prepared but never written to the database.
    public void insertAd(String adId, String latLang, String time, String adDisplayTimer)
    {
    	ContentValues values = new ContentValues();
    	values.put("ad_id", adId);
    	values.put("latlng", latLang);
    	values.put("time", time);
    	values.put("adtime", adDisplayTimer);	
    }
    
    /**
     * Appends a row on every call. Repeated names are not merged, so findSsid then sees several
     * rows and keeps the last one.
     */
    public void insertSsid(String ssidName, String lat, String lng,
			String radius, String content, String url, String ssidPrivacyType, String ssidParentId)
    {
    	ContentValues values = new ContentValues();
    	values.put("ssid_name", ssidName);
    	values.put("lat", lat);
    	values.put("lng", lng);
    	values.put("radius", radius);
    	values.put("content", content);
    	values.put("url", url);
    	values.put("privacyType", ssidPrivacyType);
    	values.put("parentID", ssidParentId);
    	database.insert("ssid", null, values);
    }
  
    /**
     * Acts as an upsert keyed on phone number. With no existing row it inserts; otherwise it
     * overwrites every column of the matching rows with these values, including nulls passed in.
     */
    public void saveUser(String phoneNumber, String name, String emailID,
			String state, String city, String dob, String gender, String occupation, String cityId, String stateId)
    {
    	ContentValues values = new ContentValues();
    	values.put("phone_number", phoneNumber);
    	values.put("name", name);
    	values.put("email_id", emailID);
    	values.put("state", state);
    	values.put("city", city);
    	values.put("dob", dob);
    	values.put("gender", gender);
    	values.put("city_id", cityId);
    	values.put("state_id", stateId);
    	values.put("occupation", occupation);
    	
    	int x = userExists(phoneNumber);
    	if(x <1)
    	{
    		database.insert("userdetail", null, values);
    	}
    	else
    	{
    		database.update("userdetail", values, " phone_number = ?", new String[]{String.valueOf(phoneNumber)});
    	}
    	
    }
    
    /**
     * notifyid is the table's integer primary key, so passing an id that is already stored adds no
     * row.
     */
    public void insertNotification(String notifyId, String msgTypeId, String infoType,
			String senderType, String senderId, String textMsg, String imageMsg, String url, String videoMsg,
			String gifMsg, String geoPoints, String sentAt, String receivedAt, String readStatus)
    {
    	ContentValues values = new ContentValues();
    	values.put("notifyid", notifyId);
    	values.put("msg_typeid", msgTypeId);
    	values.put("infotype", infoType);
    	values.put("sendertype", senderType);
    	values.put("sender_id", senderId);
    	values.put("textmsg", textMsg);
    	values.put("imagemsg", imageMsg);
    	values.put("url", url);
    	values.put("videomsg", videoMsg);
    	values.put("gifmsg", gifMsg);
    	values.put("geopoints", geoPoints);
    	values.put("sentat", sentAt);
    	values.put("receivedat", receivedAt);
    	values.put("readstatus", readStatus);
    	database.insert("notificationdetail", null, values);
    }
    
    /**
     * The string arguments go into columns typed integer or datetime and are stored under SQLite's
     * type affinity for those columns. A repeated couponId adds no row because coupon_id is the
     * primary key.
     */
    public void insertCoupon(String couponId, String offerType, String shortCode,
			String coup_duration, String referID, String couponCode, String couponValidUpto, String startTime,
			String expiryTime, String createdAt, String couponPriority, String coupon_status, String coup_parent_name,String coup_phonenumber,String externalDataLimit,String coup_paymentType,String coup_parentID,String coup_privacy,String mainSSDeviceID,String coup_isDataComulative,String coup_isTimeComulative,String coup_isAllowOverride, String coup_SsId, String coup_ssDeviceId,String lastDataUsagesNotify)
    {
    	ContentValues values = new ContentValues();
    	values.put("coupon_id", couponId);
    	values.put("offertype", offerType);
    	values.put("shortcode", shortCode);
    	values.put("duration", coup_duration);
    	values.put("referid", referID);
    	values.put("couponcode", couponCode);
    	values.put("couponvalidupto", couponValidUpto);
    	values.put("starttime", startTime);
    	values.put("expiretime", expiryTime);
    	values.put("createdat", createdAt);
    	values.put("status", coupon_status);
    	values.put("name", coup_parent_name);
    	values.put("phonenumber", coup_phonenumber);
    	values.put("datalimit", externalDataLimit);
    	values.put("paymentType", coup_paymentType);
    	values.put("parentID", coup_parentID);
    	values.put("privacyType", coup_privacy);
    	values.put("mainssDeviceID", mainSSDeviceID);
    	values.put("isDataComulative", coup_isDataComulative);
    	values.put("isTimeComulative", coup_isTimeComulative);
    	values.put("isAllowOverride", coup_isAllowOverride);
    	values.put("ssID", coup_SsId);
    	values.put("priority", couponPriority);
    	values.put("ssDeviceID", coup_ssDeviceId);
    	values.put("lastDataUsagesNotify", lastDataUsagesNotify);
        database.insert("coupondetail", null, values);
    }
    
    /**
     * Closes whatever connection the helper holds. Afterwards open() is needed again before any
     * query.
     */
    public void closeDatabase()
    {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	if(db != null && db.isOpen())
    		db.close();
    }
    
    public void deleteCoupon(String couponCode)
    {
    	// The code is bound as an argument, and all rows with that couponcode are removed.
    	String query = "delete from coupondetail where couponcode = ?";
    	database.execSQL(query, new Object[]{couponCode});
    }
    
    /**
     * Drops and recreates all five tables on the open connection, as onUpgrade does, leaving an
     * empty schema. This is unlike clearSsids and deleteAllCoupons, which only delete rows.
     */
    public void resetDatabase()
    {
    	String query1 = "DROP TABLE IF EXISTS userdetail";
        String query2 = "DROP TABLE IF EXISTS coupondetail";
        String query3 = "DROP TABLE IF EXISTS notificationdetail";
        String query4 = "DROP TABLE IF EXISTS ad";
        String query5 = "DROP TABLE IF EXISTS ssid";
        
        database.execSQL(query1);
        database.execSQL(query2);
        database.execSQL(query3);
        database.execSQL(query4);
        database.execSQL(query5);
        dbHelper.onCreate(database);
    }
    
    public void clearSsids()
    {   	
    	database.execSQL("delete from ssid");
    }
    
    /**
     * Builds one ProfileRecord per userdetail row. The constructor takes city_id before state_id,
     * in the same order as saveUser's parameters.
     */
    public ArrayList<ProfileRecord> getAllUsers()
    {
    	ArrayList<ProfileRecord> userInfo = new ArrayList<ProfileRecord>();
    	String query = "Select phone_number, name, email_id, state_id, city_id,state, city, dob, gender,occupation from userdetail";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext())
        {
        	userInfo.add(new ProfileRecord(cursor.getString(cursor.getColumnIndex("phone_number")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("email_id")),cursor.getString(cursor.getColumnIndex("state")),cursor.getString(cursor.getColumnIndex("city")),cursor.getString(cursor.getColumnIndex("dob")),cursor.getString(cursor.getColumnIndex("gender")),cursor.getString(cursor.getColumnIndex("occupation")),cursor.getString(cursor.getColumnIndex("city_id")),cursor.getString(cursor.getColumnIndex("state_id"))));
        }
        if (cursor != null)
        { 
            cursor.close();
        }
        
        return userInfo;
    }
        
    /**
     * Rows whose status is NULL are left out too, since SQL's != gives no match against NULL.
     * priority is a text column, so sorting compares strings: "10" comes before "2".
     */
    public ArrayList<Coupon2> getNonActiveCoupons()
    {
    	ArrayList<Coupon2> couponList = new ArrayList<Coupon2>();
        String query = "Select coupon_id, offertype, shortcode, duration, referid,priority ,couponcode, couponvalidupto, starttime, expiretime, createdat,status,name,phonenumber,datalimit,paymentType,parentID,privacyType,mainssDeviceID,isDataComulative,isTimeComulative,isAllowOverride ,ssID,ssDeviceID,lastDataUsagesNotify from coupondetail where status!= 'ACTIVE' ORDER BY priority";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext())
        {
        	// In the Coupon2 constructor, priority comes fifth, ahead of referid. coupon_id and
        	// referid are read as ints, and the other columns as strings.
        	couponList.add(new Coupon2(cursor.getInt(cursor.getColumnIndex("coupon_id")),cursor.getString(cursor.getColumnIndex("offertype")),cursor.getString(cursor.getColumnIndex("shortcode")),cursor.getString(cursor.getColumnIndex("duration")),cursor.getString(cursor.getColumnIndex("priority")),cursor.getInt(cursor.getColumnIndex("referid")),cursor.getString(cursor.getColumnIndex("couponcode")),cursor.getString(cursor.getColumnIndex("couponvalidupto")),cursor.getString(cursor.getColumnIndex("starttime")),cursor.getString(cursor.getColumnIndex("expiretime")),cursor.getString(cursor.getColumnIndex("createdat")),cursor.getString(cursor.getColumnIndex("status")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("phonenumber")),cursor.getString(cursor.getColumnIndex("datalimit")),cursor.getString(cursor.getColumnIndex("paymentType")),cursor.getString(cursor.getColumnIndex("parentID")),cursor.getString(cursor.getColumnIndex("privacyType")),cursor.getString(cursor.getColumnIndex("mainssDeviceID")),cursor.getString(cursor.getColumnIndex("isDataComulative")),cursor.getString(cursor.getColumnIndex("isTimeComulative")),cursor.getString(cursor.getColumnIndex("isAllowOverride")),cursor.getString(cursor.getColumnIndex("ssID")),cursor.getString(cursor.getColumnIndex("ssDeviceID")),cursor.getString(cursor.getColumnIndex("lastDataUsagesNotify"))));
        }
        if (cursor != null)
        { 
            cursor.close();
        }
        
        return couponList;
    }
      
    /**
     * Returns every notification, with the largest sentat value first. The order follows how
     * SQLite compares the stored sentat values.
     */
    public ArrayList<FeedItem> getAllNotifications()
    {
    	ArrayList<FeedItem> notificationList = new ArrayList<FeedItem>();
    	String query = "Select * from notificationdetail ORDER BY sentat DESC";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext())
        {
        	notificationList.add(new FeedItem(cursor.getInt(cursor.getColumnIndex("notifyid")),cursor.getInt(cursor.getColumnIndex("msg_typeid")),cursor.getString(cursor.getColumnIndex("infotype")),cursor.getString(cursor.getColumnIndex("sendertype")),cursor.getInt(cursor.getColumnIndex("sender_id")),cursor.getString(cursor.getColumnIndex("textmsg")),cursor.getString(cursor.getColumnIndex("imagemsg")),cursor.getString(cursor.getColumnIndex("url")),cursor.getString(cursor.getColumnIndex("videomsg")),cursor.getString(cursor.getColumnIndex("gifmsg")),cursor.getString(cursor.getColumnIndex("geopoints")),cursor.getString(cursor.getColumnIndex("sentat")),cursor.getString(cursor.getColumnIndex("receivedat")),cursor.getString(cursor.getColumnIndex("readstatus"))));
        }
        
        cursor.close();
        return notificationList;
    }
    
    /**
     * Counts the rows by running a full select and reading the cursor's row count.
     */
    public int getNotificationCount()
    {
     	String query = "Select * from notificationdetail";
     	Cursor cursor = database.rawQuery(query, null);
        int i = cursor.getCount();
        cursor.close();
        
        return i;
    }
    
    public void deleteAllCoupons()
    {   	
    	database.execSQL("delete from coupondetail ");
    }
    
}
