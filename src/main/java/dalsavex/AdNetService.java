/*
 * Client side of a remote HTTP API covering ad display and tracking, location lookup, business and
 * outlet management, deals, vouchers, followers and ratings, and API-key, device and project
 * administration. Every method is one POST request. Most methods send their arguments as form
 * fields, and two send a multipart body that the caller builds, for image upload. No method
 * returns a value; the result arrives later through the final Callback parameter, typed to a
 * response class. The location lookups are keyed by parent ID: getState takes a countryID, getCity
 * a stateID and getZone a cityID.
 */
package dalsavex;

import com.dorvero.bkb.PojoClasses.AdGroupHeader;
import com.dorvero.bkb.PojoClasses.AdHeader;
import com.dorvero.bkb.PojoClasses.PhAdbusiness;
import com.dorvero.bkb.PojoClasses.PhBusinessType;
import com.dorvero.bkb.PojoClasses.PhCheckKey;
import com.dorvero.bkb.PojoClasses.PhCountry;
import com.dorvero.bkb.PojoClasses.PhGetBusiness;
import com.dorvero.bkb.PojoClasses.PhSearchdeal;
import com.dorvero.bkb.PojoClasses.PhZone;
import com.dorvero.bkb.PojoClasses.PhadClicked;
import com.dorvero.bkb.PojoClasses.PhadDeal;
import com.dorvero.bkb.PojoClasses.PhbusinesCatgry;
import com.dorvero.bkb.PojoClasses.Phcity;
import com.dorvero.bkb.PojoClasses.PhcurntLocatn;
import com.dorvero.bkb.PojoClasses.PhfreeVoucher;
import com.dorvero.bkb.PojoClasses.PhgetDeal;
import com.dorvero.bkb.PojoClasses.PhgetDetailByKey;
import com.dorvero.bkb.PojoClasses.PhgetOutlet;
import com.dorvero.bkb.PojoClasses.PhgetProject;
import com.dorvero.bkb.PojoClasses.PhpromoBus;
import com.dorvero.bkb.PojoClasses.PhpromoDeal;
import com.dorvero.bkb.PojoClasses.PhsrchBusiness;
import com.dorvero.bkb.PojoClasses.PhsrchCatgry;
import com.dorvero.bkb.PojoClasses.PhsrchOutlet;
import com.dorvero.bkb.PojoClasses.Phstate;
import com.dorvero.bkb.PojoClasses.PojoAdKey;
import com.dorvero.bkb.PojoClasses.PojoAdOutlet;
import com.dorvero.bkb.PojoClasses.PojoAdProject;
import com.dorvero.bkb.PojoClasses.PojoAdViewed;
import com.dorvero.bkb.PojoClasses.PojoEditBusiness;
import com.dorvero.bkb.PojoClasses.PojoEditDeal;
import com.dorvero.bkb.PojoClasses.PojoEditProject;
import com.dorvero.bkb.PojoClasses.PojoFollow;
import com.dorvero.bkb.PojoClasses.PojoImgBusiness;
import com.dorvero.bkb.PojoClasses.PojoImgDeal;
import com.dorvero.bkb.PojoClasses.PojoOutltStatus;
import com.dorvero.bkb.PojoClasses.PojoRating;
import com.dorvero.bkb.PojoClasses.PojoRenewal;
import com.dorvero.bkb.PojoClasses.PojoUpdtebusView;
import com.dorvero.bkb.PojoClasses.VerifyVoucher;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;


public interface AdNetService {

    /**
     * Reports a click on the ad identified by logKey, together with the API key, and parses the
     * reply into PhadClicked.
     */
    @FormUrlEncoded
    @POST("/User/adClicked ")
    public void contactClicked(@Field("apiKey") String apikey, @Field("logKey") String logkey, Callback<PhadClicked> response);

    /**
     * Posts to the bare "/User" path, as getSlidingAd does. Unlike getSlidingAd, it sends no
     * coordinates or isBulk flag, and its reply is parsed into a single AdHeader.
     */
    @FormUrlEncoded
    @POST("/User")
    public void getAd(@Field("apiKey") String apikey,@Field("adType") String adtyppe,@Field("zoneID") String zoneID,@Field("screenType") String screenType, Callback<AdHeader> response);

    /**
     * Shares the "/User" path with getAd but adds latitude, longitude and isBulk, and parses the
     * reply into AdGroupHeader.
     */
    @FormUrlEncoded
    @POST("/User")
    public void getSlidingAd(@Field("apiKey") String apikey,@Field("adType") String adtyppe,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("zoneID") String zoneID,@Field("screenType") String screenType,@Field("isBulk") String isBulk, Callback<AdGroupHeader> response);

    /**
     * Every value, including duration, is a String, so the caller does the formatting; a duration
     * of 12 goes out as "12".
     */
    @FormUrlEncoded
    @POST("/User/adViewed")
    public void getADViewed(@Field("apiKey") String apikey,@Field("logKey") String logkey,@Field("mac") String mac,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("duration") String duration,Callback<PojoAdViewed> response);

/**
 * Sends only the mobile number. PhCountry heads the chain that getState, getCity and getZone walk
 * down by ID.
 */
@FormUrlEncoded
@POST("/Locationdata/getCountries")
    public void getCountry(@Field("mobileNumber") String mobno, Callback<PhCountry> response);

    /**
     * isServices is forwarded as a raw string, and nothing here limits its values.
     */
    @FormUrlEncoded
    @POST("/Locationdata/getStates")
    public void getState(@Field("mobileNumber") String mobno, @Field("countryID") String countryID,@Field("isServices") String isServices, Callback<Phstate> response);

    /**
     * Keyed by stateID, one level below getState, with the same isServices flag.
     */
    @FormUrlEncoded
    @POST("/Locationdata/getCities")
    public void getCity(@Field("mobileNumber") String mobno, @Field("stateID") String stateID,@Field("isServices") String isServices, Callback<Phcity> response);

    /**
     * Keyed by cityID. A zone ID is what getAd, searchBusiness, addBusiness and others send as
     * zoneID.
     */
    @FormUrlEncoded
    @POST("/Locationdata/getZones")
    public void getZone(@Field("mobileNumber") String mobno, @Field("cityID") String cityID, Callback<PhZone> response);


    /**
     * Identifies the caller by both mobile number and email alongside businessID. getOutlet and
     * getDeals send the same three keys to their own paths.
     */
    @FormUrlEncoded
    @POST("/Business/getBusiness")
    public void getBusiness(@Field("mobileNumber") String mobno, @Field("email") String emailid,@Field("businessID") String businessID, Callback<PhGetBusiness> response);


    @FormUrlEncoded
    @POST("/Business/getOutlet")
    public void getOutlet(@Field("mobileNumber") String mobno, @Field("email") String emailid,@Field("businessID") String businessID, Callback<PhgetOutlet> response);


    /**
     * Callback<String> means the reply is not mapped to a response class, so the adapter's
     * converter has to turn the body into a String.
     */
    @FormUrlEncoded
    @POST("/Business/getMyFollower")
    public void getMyFollower(@Field("mobileNumber") String mobno, Callback<String> response);


    /**
     * searchBusiness and searchDeals share one shape: a name plus the country, state, city and
     * zone IDs. They differ only in the name key, the path and the response type.
     */
    @FormUrlEncoded
    @POST("/Business/searchBusiness")
    public void searchBusiness(@Field("mobileNumber") String mobno, @Field("businessName") String businessName,@Field("countryID") String countryID,@Field("stateID") String stateID,@Field("cityID") String cityID,@Field("zoneID") String zoneID, Callback<PhsrchBusiness> response);


    @FormUrlEncoded
    @POST("/Deals/searchDeals")
    public void searchDeals(@Field("mobileNumber") String mobno, @Field("dealName") String dealName,@Field("countryID") String countryID,@Field("stateID") String stateID,@Field("cityID") String cityID,@Field("zoneID") String zoneID, Callback<PhSearchdeal> response);


    /**
     * Takes the same filters as searchBusiness plus categoryID, but mobileNumber comes after the
     * location IDs here. A call copied from searchBusiness with arguments in the same order would
     * send the mobile number under businessName.
     */
    @FormUrlEncoded
    @POST("/Business/promotionalBusiness")
    public void promoBus(@Field("businessName") String businessName,@Field("countryID") String countryID,@Field("stateID") String stateID,@Field("cityID") String cityID,@Field("zoneID") String zoneID,@Field("mobileNumber") String mobileNumber,@Field("categoryID") String categoryID, Callback<PhpromoBus> response);

    /**
     * Uses the same argument order as promoBus, without categoryID.
     */
    @FormUrlEncoded
    @POST("/Deals/promotionalDeals")
    public void promoDeal(@Field("dealName") String dealName,@Field("countryID") String countryID,@Field("stateID") String stateID,@Field("cityID") String cityID,@Field("zoneID") String zoneID,@Field("mobileNumber") String mobileNumber, Callback<PhpromoDeal> response);

    @FormUrlEncoded
    @POST("/Globaldata/businessTypeList")
    public void businessType(@Field("mobileNumber") String mobno,Callback<PhBusinessType> response);

    /**
     * Sends businessType and category as two separate plain strings; neither is checked on this
     * side.
     */
    @FormUrlEncoded
    @POST("/Globaldata/businessCategories")
    public void businessCatgry(@Field("mobileNumber") String mobno,@Field("businessType") String businessType,@Field("category") String category,Callback<PhbusinesCatgry> response);


    /**
     * Sends fifteen form fields, all Strings, so the compiler cannot catch swapped arguments;
     * passing endTime where startTime belongs would go out unnoticed. editBusiness posts to the
     * same path with the same fields plus businessID.
     */
    @FormUrlEncoded
    @POST("/Business/setBusiness")
    public void addBusiness(@Field("mobileNumber") String mobno, @Field("email") String email,@Field("businessName") String businessName,@Field("voucherCode") String vouchrCode,@Field("categoryID") String categoryID,@Field("description") String desc,@Field("imageURL") String imageUrl,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("zoneID") String zoneID,@Field("address") String address,@Field("contactNumber") String contactNumber,@Field("startTime") String startTime,@Field("endTime") String endTime,@Field("closingOn") String closingOn,  Callback<PhAdbusiness> response);

    @POST("/Business/setBusinessImage")
    public void submitImageData(@Body MultipartTypedOutput profilePicRequestModel, Callback<PojoImgBusiness> imgBusinessCallback);

    /**
     * Carries both businessID and outletID, so the outlet is tied to a business in the same
     * request.
     */
    @FormUrlEncoded
    @POST("/Business/setOutlet")
    public void adOutlet(@Field("mobileNumber") String mobno,@Field("email") String email,@Field("businessID") String businessID,@Field("businessName") String businessName,@Field("description") String description,@Field("address") String address,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("contactNumber") String contactNumber,@Field("outletID") String outletID, Callback<PojoAdOutlet> response);

    /**
     * Takes longitude before latitude, the reverse of getSlidingAd and getADViewed. Because the
     * keys are fixed by the annotations, passing the arguments in the other methods' order sends
     * each coordinate under the other's key.
     */
    @FormUrlEncoded
    @POST("/Globaldata/myLocation")
    public void currentLocatn(@Field("mobileNumber") String mobno,@Field("zoneID") String zoneId,@Field("longitude") String longitude, @Field("latitude") String latitude, Callback<PhcurntLocatn> response);

    /**
     * Uploads a deal image in the same multipart way as submitImageData, with the reply parsed
     * into PojoImgDeal.
     */
    @POST("/Deals/setDealImage ")
    public void dealImage(@Body MultipartTypedOutput profilePicRequestModel, Callback<PojoImgDeal> dealImgCallback);


    //Edit part Business api
    @FormUrlEncoded
    @POST("/Business/setBusiness")
    public void editBusiness(@Field("mobileNumber") String mobno, @Field("email") String email,@Field("businessName") String businessName,@Field("voucherCode") String vouchrCode,@Field("categoryID") String categoryID,@Field("description") String desc,@Field("imageURL") String imageUrl,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("zoneID") String zoneID,@Field("address") String address,@Field("contactNumber") String contactNumber,@Field("startTime") String startTime,@Field("endTime") String endTime,@Field("closingOn") String closingOn,@Field("businessID") String businessID, Callback<PojoEditBusiness> response);

    /**
     * adDeal and editDeal have identical parameters and the same path; in this interface the only
     * difference is the reply type, PhadDeal or PojoEditDeal. Both send dealID and couponCode with
     * the fourteen fields.
     */
    @FormUrlEncoded
    @POST("/Deals/setDeals")
    public void adDeal(@Field("mobileNumber") String mobno,@Field("email") String email,@Field("businessID") String businessID, @Field("dealName") String dealName,@Field("description") String desc,@Field("offerValue") String offrValue,@Field("offerValueUnit") String offrvalueUnit,@Field("startDate") String startDate,@Field("endDate") String endDate,@Field("startTime") String startTime,@Field("endTime") String endTime,@Field("voucherCode") String vouchrCode,@Field("dealID") String dealID,@Field("couponCode") String couponCode, Callback<PhadDeal> response);

    /**
     * Builds the same request as adDeal; use this method when the result is wanted as
     * PojoEditDeal.
     */
    @FormUrlEncoded
    @POST("/Deals/setDeals")
    public void editDeal(@Field("mobileNumber") String mobno,@Field("email") String email,@Field("businessID") String businessID, @Field("dealName") String dealName,@Field("description") String desc,@Field("offerValue") String offrValue,@Field("offerValueUnit") String offrvalueUnit,@Field("startDate") String startDate,@Field("endDate") String endDate,@Field("startTime") String startTime,@Field("endTime") String endTime,@Field("voucherCode") String vouchrCode,@Field("dealID") String dealID,@Field("couponCode") String couponCode, Callback<PojoEditDeal> response);

    /**
     * Unlike businessCatgry, sends no type or category filter, only the mobile number.
     */
    @FormUrlEncoded
    @POST("/Globaldata/businessAllCategoriesList")
    public void searchCatgry(@Field("mobileNumber") String mobno,Callback<PhsrchCatgry> response);

    /**
     * Looks up outlets by businessID and outletID together, with the reply parsed into
     * PhsrchOutlet.
     */
    @FormUrlEncoded
    @POST("/Business/searchOutlet")
    public void searchOutlet(@Field("mobileNumber") String mobno,@Field("businessID") String businessID,@Field("outletID") String outletID,Callback<PhsrchOutlet> response);


    /**
     * Sends the voucher code with a useFor value; freeVoucher uses the same useFor key.
     */
    @FormUrlEncoded
    @POST("/Voucher/verifyCode")
    public void couponCode(@Field("mobileNumber") String mobno,@Field("voucherCode") String vouchrcde,@Field("useFor") String useFor,Callback<VerifyVoucher> response);

    /**
     * status is sent as given, and this interface puts no limit on its values.
     */
    @FormUrlEncoded
    @POST("/Business/setOutletStatus")
    public void setOutletStatus(@Field("mobileNumber") String mobno,@Field("email") String emailid,@Field("businessID") String businesid,@Field("outletID") String outletid,@Field("status") String status,Callback<PojoOutltStatus> response);

    /**
     * busFollowers and updateBusView send the zone under "ZoneID" with a capital Z, while the
     * other calls use "zoneID". Form keys go out exactly as written, so the case matters.
     */
    @FormUrlEncoded
    @POST("/Business/manageBusinessFollower")
    public void busFollowers(@Field("mobileNumber") String mobno,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("businessID") String businesid,@Field("ZoneID") String zoneid,@Field("action") String action,Callback<PojoFollow> response);

    /**
     * Sends the same location and business fields as busFollowers, but with contactMeRequest in
     * place of action.
     */
    @FormUrlEncoded
    @POST("/Business/updateBusinessViewer")
    public void updateBusView(@Field("mobileNumber") String mobno,@Field("latitude") String latitude,@Field("longitude") String longitude,@Field("businessID") String businesid,@Field("ZoneID") String zoneid,@Field("contactMeRequest") String contactMeReq,Callback<PojoUpdtebusView> response);

    /**
     * Identifies the requester by mobile number and email, and passes useFor as a plain string.
     */
    @FormUrlEncoded
    @POST("/Voucher/freeVoucher")
    public void freeVoucher(@Field("mobileNumber") String mobno,@Field("email") String email,@Field("useFor") String useFor,Callback<PhfreeVoucher> response);

    /**
     * ratings travels as a string, so a rating of 4 is sent as "4".
     */
    @FormUrlEncoded
    @POST("/Business/manageBusinessRatings")
    public void rateBus(@Field("mobileNumber") String mobno,@Field("businessID") String businesid,@Field("ratings") String ratings,Callback<PojoRating> response);

    /**
     * Unlike most calls, sends no mobile number; it pairs androidKey with adAPIKey and a type.
     */
    @FormUrlEncoded
    @POST("/Network/checkAdApiKey")
    public void checkKey(@Field("androidKey") String androidKey,@Field("adAPIKey") String adApiKey,@Field("type") String type,Callback<PhCheckKey> response);

    /**
     * Registers a device under apiKey; deviceMac, androidKey and the free-text otherInfo each go
     * as separate fields.
     */
    @FormUrlEncoded
    @POST("/Network/addApiKeyDevices")
    public void addKeyDevice(@Field("deviceName") String deviceName,@Field("apiKey") String apiKey,@Field("deviceMac") String deviceMac,@Field("deviceDescription") String deviceDescription,@Field("androidKey") String androidKey,@Field("otherInfo") String otherInfo,Callback<PojoAdKey> response);

    /**
     * Lists projects for a mobile number, filtered by a type string.
     */
    @FormUrlEncoded
    @POST("/Network/getProjects")
    public void getProject(@Field("mobileNumber") String mobno,@Field("type") String type,Callback<PhgetProject> response);


    /**
     * keyID is the same key that editProject sends.
     */
    @FormUrlEncoded
    @POST("/Network/getKeyDetail")
    public void getDetailByKey(@Field("mobileNumber") String mobno, @Field("keyID") String keyID, Callback<PhgetDetailByKey> response);

    /**
     * Identifies the owner by contactNo rather than mobileNumber. The location IDs come in the
     * order stateID, countryID, cityID, which differs from the other methods.
     */
    @FormUrlEncoded
    @POST("/Network/addProject")
    public void addProject(@Field("contactNo") String contactno, @Field("domain") String domain, @Field("projectName") String projectName,@Field("stateID") String stateID,@Field("countryID") String countryID,@Field("cityID") String cityID,@Field("type") String type, Callback<PojoAdProject> response);

    /**
     * Pairs a single generic id with type, and adds email and voucherCode.
     */
    @FormUrlEncoded
    @POST("/Renewal")
    public void reNewal(@Field("type") String type, @Field("id") String id, @Field("email") String emailId,@Field("voucherCode") String vouchr_code, Callback<PojoRenewal> response);


    /**
     * Sends the same three identifying fields as getBusiness and getOutlet.
     */
    @FormUrlEncoded
    @POST("/Deals/getDeals ")
    public void getDeals(@Field("mobileNumber") String mobno,@Field("email") String email,@Field("businessID") String businessID, Callback<PhgetDeal> response);

    /**
     * Sends projectName and status for the project with the given keyID.
     */
    @FormUrlEncoded
    @POST("/Network/editProject")
    public void editProject(@Field("mobileNumber") String mobno,@Field("projectName") String projectName,@Field("status") String status,@Field("keyID") String keyID, Callback<PojoEditProject> response);

    /**
     * The status key is "Status" with a capital S. The reply, like getMyFollower's, is received as
     * a plain String.
     */
    @FormUrlEncoded
    @POST("/Network/changeStatus")
    public void chnageDeviceStatus(@Field("mobileNumber") String mobno,@Field("deviceID") String deviceID,@Field("Status") String status, Callback<String> response);

}
