/*
 * Declares, as a Retrofit 1 service interface, the form posts the app sends to its server; an
 * adapter built elsewhere turns each method into an HTTP POST to the annotated path, relative to
 * that adapter's endpoint. Every method returns void and takes a Callback as its last parameter,
 * so a call returns at once and the parsed reply, or a network or conversion error, arrives later
 * through that callback. Most methods send the user's mobile number, and many also send an android
 * key or MAC address, all as string form fields; the interface holds no state.
 */
package dalsavex;

import com.dorvero.bkb.PojoClasses.AccountHeader;
import com.dorvero.bkb.PojoClasses.CouponHeader;
import com.dorvero.bkb.PojoClasses.DocData;
import com.dorvero.bkb.PojoClasses.HCountry;
import com.dorvero.bkb.PojoClasses.HOtp;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.PojoClasses.PHLocalContent;
import com.dorvero.bkb.PojoClasses.PHLocaldata;
import com.dorvero.bkb.PojoClasses.PhChckInternt;
import com.dorvero.bkb.PojoClasses.PhCouponPackge;
import com.dorvero.bkb.PojoClasses.PhGetZone;
import com.dorvero.bkb.PojoClasses.PhLocalBusiness;
import com.dorvero.bkb.PojoClasses.PhLocalDeal;
import com.dorvero.bkb.PojoClasses.PhLocalInfo;
import com.dorvero.bkb.PojoClasses.PhUpdate;
import com.dorvero.bkb.PojoClasses.PhgetLng;
import com.dorvero.bkb.PojoClasses.PhgetLngContent;
import com.dorvero.bkb.PojoClasses.PojoAppHeartBeat;
import com.dorvero.bkb.PojoClasses.PojoCheckNetwrkPro;
import com.dorvero.bkb.PojoClasses.PojoCreateCoupon;
import com.dorvero.bkb.PojoClasses.PojoMyRefer;
import com.dorvero.bkb.PojoClasses.PojoUpdateUserEmail;
import com.dorvero.bkb.PojoClasses.Pojo_GetCities;
import com.dorvero.bkb.PojoClasses.Pojo_GetStates;
import com.dorvero.bkb.PojoClasses.Pojo_GiftCoupon;
import com.dorvero.bkb.PojoClasses.Pojo_Profile;
import com.dorvero.bkb.PojoClasses.ReferHeader;
import com.dorvero.bkb.PojoClasses.SllHeader;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface DalsavexService {
    /**
     * Sends nine form fields, including the view duration and a date-time under the key
     * "viwdatetime"; every value is a String, so the caller must format numbers and timestamps
     * before calling, and the reply is parsed into DocData.
     */
    @FormUrlEncoded
    @POST("/adviewed")
    void claimAdCoupon(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidKey,
                       @Field("mac") String mac, @Field("adID") String adID, @Field("viewduration") String viewDuration,
                       @Field("viwdatetime") String viewDaeTime, @Field("geocode") String geoCode,
                       @Field("apikey") String apiKey, @Field("screenType") String type,Callback<DocData> cb);

    /**
     * The query "action=index" is fixed in the path, so the server sees it as a query parameter
     * while the mobile number travels in the form body.
     */
    @FormUrlEncoded
    @POST("/Localcategories.php?action=index")
    void getLCMenu(@Field("mobileNumber") String mobileNumber,Callback<PHLocalContent> cb);

    /**
     * Posts to the same Mediacontent.php script as the next two methods; only the action query
     * value differs among them, here index, with the category ID sent alongside the mobile number.
     */
    @FormUrlEncoded
    @POST("/Mediacontent.php?action=index")
    void getLCData(@Field("mobileNumber") String mobileNumber, @Field("categoryID") String categoryID,
                   Callback<PHLocaldata> cb);

    /**
     * The reply type is written with its full package name but is the same PHLocaldata class
     * imported above, so all three Mediacontent.php calls share one response shape.
     */
    @FormUrlEncoded
    @POST("/Mediacontent.php?action=setViewed")
    void hitVied(@Field("catID") String catId, @Field("mediaID") String mediaId,
                 @Field("type") String type, @Field("ssID") String ssId,Callback<com.dorvero.bkb.PojoClasses.PHLocaldata> cb);

    /**
     * Sends only the category ID and type, with no mobile number, using the regenerateContent
     * action.
     */
    @FormUrlEncoded
    @POST("/Mediacontent.php?action=regenerateContent")
    void refreshServer(@Field("categoryID") String categoryID,
                 @Field("type") String type,Callback<com.dorvero.bkb.PojoClasses.PHLocaldata> cb);

    /**
     * Takes only the mobile number, as do the two calls after it; the three differ solely in path
     * and in the class the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("/checkLocalContent.php")
    void getLocalInfo(@Field("mobileNumber")String mobileNumber,Callback<PhLocalInfo> cb);

    @FormUrlEncoded
    @POST("/LocalBusiness.php")
    void getLocalBusiness(@Field("mobileNumber") String mobileNumber,Callback<PhLocalBusiness> cb);

    @FormUrlEncoded
    @POST("/LocalDeals.php ")
    void getLocalDeal(@Field("mobileNumber") String mobileNumber,Callback<PhLocalDeal> cb);

    /**
     * Sends the coupon code with the MAC, android key and SSID; forceFlag is a String, so any flag
     * value is passed as text. The reply is HeaderData, the type also used by checkUserDevice,
     * uploadSign, registerNumber and verifyReferlCode.
     */
    @FormUrlEncoded
    @POST("/startwifiinternet")
    void startInternet(@Field("mobileNumber") String mobileNumber,
                           @Field("couponcode") String couponcode,
                           @Field("mac") String mac,
                           @Field("androidkey") String androidkey,
                           @Field("forceFlag") String forceFlag,@Field("ssid") String ssid, Callback<HeaderData> cb);

    /**
     * This call and getMyRafrence post the same two fields and differ only in path and reply type.
     */
    @FormUrlEncoded
    @POST("/checkreferalplan")
    void checkRefrlPlan(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, Callback<ReferHeader> cb);

    @FormUrlEncoded
    @POST("/getreferaluser")
    void getMyRafrence(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, Callback<PojoMyRefer> cb);

    /**
     * Identified by SSID alone, with no phone number.
     */
    @FormUrlEncoded
    @POST("/getzone")
    void getZone(@Field("ssid") String ssid, Callback<PhGetZone> cb);

    @FormUrlEncoded
    @POST("/checknetworkprovider")
    void checkNetProvider(@Field("mobileNumber") String mobileNumber,Callback<PojoCheckNetwrkPro> cb);

    /**
     * The MAC key here is "macID", not "mac" as in the other calls, and the app version is sent as
     * a string.
     */
    @FormUrlEncoded
    @POST("/checkdevice")
    void checkUserDevice(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey,
                         @Field("macID") String macID, @Field("appversion") String appversion, Callback<HeaderData> cb);

    /**
     * Latitude, longitude and signal level are strings, so the caller formats them; the reply is
     * declared as org.json's JSONObject rather than a POJO, so whether it parses depends on the
     * converter set on the adapter.
     */
    @FormUrlEncoded
    @POST("/uploadsignals")
    void updateSignal(@Field("mobileNumber") String mobileNumber, @Field("latitude") String latitude,
                      @Field("longitude") String longitude, @Field("signalLevel") String signalLevel,
                      @Field("ssID") String ssID, @Field("deviceTime") String deviceTime,
                      @Field("androidkey") String androidkey, Callback<JSONObject> cb);

    /**
     * The keys "deviceinfo" and "platform" are lowercase here, while registerNumber, sendFeedback
     * and updateGcm send "deviceInfo".
     */
    @FormUrlEncoded
    @POST("/bkbusersession")
    void appHeartBeat(@Field("mobileNumber") String mobileNumber,
                      @Field("ip") String ip,
                      @Field("mac") String mac,
                      @Field("androidkey") String androidkey,
                      @Field("XSServerID") String XSServerID,
                      @Field("platform") String platform,
                      @Field("deviceinfo") String deviceinfo,
                      Callback<PojoAppHeartBeat> cb);



    /**
     * All nine profile fields are posted in one request, and the reply is Pojo_Profile, the same
     * class userProfileInfo returns.
     */
    @FormUrlEncoded
    @POST("/updateprofile")
    void updateUserProfile(@Field("name") String name, @Field("mobileNumber") String mobileNumber,
                           @Field("email") String email, @Field("dob") String dob, @Field("gender") String gender,
                           @Field("state") String state, @Field("city") String city, @Field("occupation") String occupation,
                           @Field("secondaryContact") String secondaryContact, Callback<Pojo_Profile> cb);

    /**
     * Sends only name, mobile number and email, a subset of the keys updateUserProfile posts.
     */
    @FormUrlEncoded
    @POST("/updateuseremailname")
    void updateUserEmail(@Field("name") String name, @Field("mobileNumber") String mobileNumber,
                           @Field("email") String email, Callback<PojoUpdateUserEmail> cb);

    @FormUrlEncoded
    @POST("/getprofile")
    void userProfileInfo(@Field("mobileNumber") String mobileNumber, Callback<Pojo_Profile> cb);


    /**
     * This call and getMac both parse into AccountHeader though they post different fields to
     * different paths.
     */
    @FormUrlEncoded
    @POST("/getweburls")
    void getAccountUrls(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, Callback<AccountHeader> cb);

    @FormUrlEncoded
    @POST("/getdocument")
    void getdocument(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, Callback<DocData> cb);

    /**
     * XSServerID is also sent by appHeartBeat and getMac.
     */
    @FormUrlEncoded
    @POST("/getcouponpackages")
    void couponPackage(@Field("mobileNumber") String mobileNumber,
                           @Field("androidkey") String androidkey,
                           @Field("XSServerID") String XSServerID, Callback<PhCouponPackge> cb);

    @FormUrlEncoded
    @POST("/getlanguages")
    void getLnguage(@Field("mobileNumber") String mobileNumber, @Field("countryID") String countryID, Callback<PhgetLng> cb);

    /**
     * isMobileApp is a String, so the flag value is passed as text alongside the language ID.
     */
    @FormUrlEncoded
    @POST("/getlanguagecontent")
    void getLngContent(@Field("mobileNumber") String mobileNumber, @Field("langID") String langID,@Field("isMobileApp") String isMobileApp, Callback<PhgetLngContent> cb);

    /**
     * The limit and ordering are passed as strings; the callback parameter has a different name
     * from the others but is used the same way.
     */
    @FormUrlEncoded
    @POST("/getcoupons")
    void getActiveCoupons(@Field("mobileNumber") String mobileNumber, @Field("couponslimit") String couponslimit, @Field("androidkey") String androidkey, @Field("orderby") String orderby, Callback<CouponHeader> coupouncb);

    @FormUrlEncoded
    @POST("/checkNetwork.php")
    void checkInternet(@Field("mobileNumber") String mobileNumber,Callback<PhChckInternt> checkInternt);

    /**
     * Builds a multipart body instead of a form: the TypedFile goes out as the "uploaded_file"
     * part with its own MIME type, and each String becomes a separate part.
     */
    @Multipart
    @POST("/UploadToServer.php")
    void uploadSign(@Part("uploaded_file") TypedFile file, @Part("mobileNumber") String mobileNumber, @Part("docType") String docType, Callback<HeaderData> cb);

    @FormUrlEncoded
    @POST("/getmac")
    void getMac(@Field("mobileNumber") String mobileNumber, @Field("XSServerID") String XSServerID, Callback<AccountHeader> cb);

    @FormUrlEncoded
    @POST("/getssid")
    void getSSID(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, Callback<SllHeader> cb);

    /**
     * The feedback text and the email it is sent with travel as plain form fields together with
     * device info.
     */
    @FormUrlEncoded
    @POST("/userfeedback")
    void sendFeedback(@Field("mobileNumber") String mobileNumber, @Field("deviceInfo") String deviceInfo ,
                           @Field("userEmail") String userEmail, @Field("feedback") String feedback, Callback<DocData> cb);

    /**
     * Sends a message ID with the number and android key; the reply is DocData.
     */
    @FormUrlEncoded
    @POST("/deliveryreport")
    void develvryReport(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey, @Field("msgid") String msgid, Callback<DocData> cb);

    /**
     * Java names differ from the keys, with referal sent as "ISreferal" and refrmoberno as
     * "referalCode", so match arguments by position, not by parameter name.
     */
    @FormUrlEncoded
    @POST("/register")
    void registerNumber(@Field("ISreferal") String referal,
                        @Field("mobileNumber") String number,
                        @Field("referalCode") String refrmoberno,
                        @Field("gcmID") String gcmid,
                        @Field("mac") String mac,
                        @Field("deviceInfo") String deviceinfo,
                        @Field("androidkey") String androidkey, Callback<HeaderData> cb);

    /**
     * This call and verifyOTP both parse into HOtp; resending takes only the number, while
     * verifying adds the code.
     */
    @FormUrlEncoded
    @POST("/resendotp")
    void resendOTP(@Field("mobileNumber") String mobileNumber,Callback<HOtp> cb);

    @FormUrlEncoded
    @POST("/otp")
    void verifyOTP(@Field("mobileNumber") String mobileNumber, @Field("otp") String otp, Callback<HOtp> cb);


    /**
     * Sends the referral code alone, under the same "referalCode" key that registerNumber uses.
     */
    @FormUrlEncoded
    @POST("/refercode")
    void verifyReferlCode(@Field("referalCode") String referalCode, Callback<HeaderData> cb);

    /**
     * Sends a transaction ID with the device identity and a screenType field, a key also sent by
     * claimAdCoupon.
     */
    @FormUrlEncoded
    @POST("/createadcoupon")
    void createCoupon(@Field("mobileNumber") String mobileNumber, @Field("transactionID") String transactionID,
                           @Field("androidkey") String androidkey, @Field("mac") String mac, @Field("ssid") String ssid,
                           @Field("screenType") String screenType, Callback<PojoCreateCoupon> cb);

    /**
     * Posts the version string to "/updatehearbeat" and parses the reply as PhUpdate.
     */
    @FormUrlEncoded
    @POST("/updatehearbeat")
    void checkVersion(@Field("mobileNumber") String mobileNumber, @Field("androidkey") String androidkey,
                           @Field("version") String version, Callback<PhUpdate> cb);

    @FormUrlEncoded
    @POST("/updategcm")
    void updateGcm(@Field("mobileNumber") String mobileNumber,
                                @Field("androidkey") String androidkey,
                                @Field("gcmID") String gcmID,
                                @Field("mac") String mac,
                                @Field("deviceInfo") String deviceInfo, Callback<DocData> cb);

    /**
     * Reports an IP together with SSID and MAC for the given number.
     */
    @FormUrlEncoded
    @POST("/updateip")
    void updateIP(@Field("mobileNumber") String mobileNumber, @Field("ip") String ip,
                  @Field("ssID") String ssID, @Field("mac") String mac, Callback<DocData> cb);

    @FormUrlEncoded
    @POST("/privacy")
    void updatePrivacy(@Field("mobileNumber") String mobileNumber, @Field("status") String status,
                  @Field("code") String code, Callback<DocData> cb);

    @FormUrlEncoded
    @POST("/countries")
    void getCountry(@Field("") String X, Callback<HCountry> cb);

    /**
     * getStates takes a country value and getCity a state ID, each as its only field.
     */
    @FormUrlEncoded
    @POST("/states")
    void getStates(@Field("country") String country, Callback<Pojo_GetStates> cb);

    @FormUrlEncoded
    @POST("/city")
    void getCity(@Field("stateID") String stateID, Callback<Pojo_GetCities> cb);

    /**
     * Sends the sender's number and coupon code plus the recipient under "recmobileNumber".
     */
    @FormUrlEncoded
    @POST("/sharecoupon")
    void giftCoupon(@Field("mobileNumber") String mobileNumber, @Field("couponcode") String couponcode,
                    @Field("recmobileNumber") String recmobileNumber, @Field("androidkey") String androidkey,
                    Callback<Pojo_GiftCoupon> cb);


    /**
     * The reply is declared as String, so the adapter's converter must be able to produce a String
     * from the body; the SSID key here is uppercase "SSID".
     */
    @FormUrlEncoded
    @POST("/paymentPortal.php/getPaymentUrl")
    void payment(@Field("productID") String productID, @Field("SSID") String ssid,
                   @Field("mobileNumber") String mobileNumber, Callback<String> cb);
}
