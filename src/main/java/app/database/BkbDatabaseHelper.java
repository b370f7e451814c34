/*
 * Defines the SQLite schema for the app's local store, with five tables for user profile, coupons,
 * notifications, ads and SSIDs. SQLiteOpenHelper calls onCreate on first open to run the five
 * create statements. When DB_VERSION is higher than the stored version, onUpgrade drops every
 * table and rebuilds it, so all local rows are lost rather than migrated.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BkbDatabaseHelper extends SQLiteOpenHelper
{
	private static String  DB_NAME = "BKB.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes every table listed here.
	 */
	private static int DB_VERSION = 14;
	
	/**
	 * userdetail has no primary key, so one row per phone number holds only because
	 * LocalStore.saveUser checks before inserting.
	 */
	private String CREATE_USER_TABLE = "create table userdetail(phone_number text, name text, email_id text, state text, city text, dob text, gender text, occupation text,state_id text, city_id text)";
	/**
	 * coupon_id is an INTEGER PRIMARY KEY, so a second insert with the same id adds no row.
	 */
	private String CREATE_COUPON_TABLE = "create table coupondetail(coupon_id integer primary key, offertype text,  shortcode text, duration integer, referid integer, couponcode text, couponvalidupto datetime, starttime datetime,priority text, expiretime datetime, createdat datetime,status text,name text,phonenumber text,datalimit text,paymentType text,parentID text,privacyType text,mainssDeviceID text,isDataComulative text,isTimeComulative text,isAllowOverride text,ssID text,ssDeviceID text,lastDataUsagesNotify text)";
	private String CREATE_NOTIFICATION_TABLE = "create table notificationdetail(notifyid integer primary key, msg_typeid integer,  infotype text, sendertype text, sender_id integer,   textmsg text, imagemsg text, url text,  videomsg text, gifmsg text, geopoints text, sentat datetime, receivedat datetime, readstatus text)";
	private String CREATE_SSID_TABLE = "create table ssid(ssid_name text, lat text, lng text, radius text, content text, url text,privacyType text,parentID text)";
	private String CREATE_AD_TABLE = "create table ad (ad_id text,latlng text,time datetime)";
	
	
	public BkbDatabaseHelper(Context context)
	{
		super(context, DB_NAME, null ,DB_VERSION );
	}
	
	@Override
    public void onCreate(SQLiteDatabase db)
	{
       
		// Runs on first creation, and again from onUpgrade and LocalStore.resetDatabase after they
		// drop the tables, so every table must be created here.
		db.execSQL(CREATE_USER_TABLE);
		db.execSQL(CREATE_COUPON_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_AD_TABLE);
        db.execSQL(CREATE_SSID_TABLE);
    }
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
        if (oldVersion < newVersion)
        {
        	 	// Each drop uses IF EXISTS, so the upgrade still works when a table was never
        	 	// created.
        	 	String query1 = "Drop table if exists userdetail";
        		String query2 = "Drop table if exists coupondetail";
        		String query3 = "Drop table if exists notificationdetail";
        		String query4 = "Drop table if exists ad";
        		String query5 = "Drop table if exists ssid";
        	 	
        	 	db.execSQL(query1);
        	 	db.execSQL(query2);
        	 	db.execSQL(query3);
        	 	db.execSQL(query4);
        	 	db.execSQL(query5);
                // Recreates the dropped tables as empty tables with the current schema.
                onCreate(db);
        }
	}
	
}
