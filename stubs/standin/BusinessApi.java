// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for my business: pick lists, businesses, deals, outlets and payment vouchers.
 * Listing is billing: a business or deal is listed, or renewed, only with a voucher that /Voucher/freeVoucher
 * issued (one free voucher per number and use) and that is still unused; any other code counts as unpaid.
 * Rows keep the ids and names of their place (zone, city, state), the geocode, status and validTill, so a
 * search can filter them.
 */
final class BusinessApi {
    /** How long a listing paid with a voucher stays listed. */
    static final long LISTING_DAYS = 30;

    private BusinessApi() {
    }

    static void register(final StandInServer server) {
        server.on("/Globaldata/businessTypeList", r -> ok(server.table("businessTypes")));
        server.on("/Globaldata/businessCategories", r -> ok(server.rows("businessCategories", "businessTypeID", r.get("businessType"))));
        server.on("/Locationdata/getStates", r -> ok(server.rows("states", "countryID", r.get("countryID"))));
        server.on("/Locationdata/getCities", r -> ok(server.rows("cities", "stateID", r.get("stateID"))));
        server.on("/Locationdata/getZones", r -> ok(server.rows("cityZones", "cityID", r.get("cityID"))));

        server.on("/Business/getBusiness", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement row : server.rows("businesses", "mobileNumber", r.get("mobileNumber")))
                if (r.get("businessID").isEmpty() || r.get("businessID").equals(text(row.getAsJsonObject(), "businessID")))
                    mine.add(row);
            return mine.size() == 0 ? reply(2001, "NO_DATA_FOUND", new JsonArray()) : ok(mine);
        });
        server.on("/Business/setBusiness", r -> {
            JsonObject business;
            if (r.fields.containsKey("businessID")) {
                business = owned(server, "businesses", "businessID", r.get("businessID"), r.get("mobileNumber"));
                if (business == null)
                    return reply(2001, "BUSINESS_NOT_FOUND", null);
            } else {
                String refused = voucherRefusal(server, r.get("voucherCode"), r.get("mobileNumber"), "BUSINESS");
                if (refused != null)
                    return reply(2001, refused, null);
                business = new JsonObject();
                business.addProperty("businessID", String.valueOf(server.table("businesses").size() + 1));
                business.addProperty("mobileNumber", r.get("mobileNumber"));
                business.addProperty("status", "REQUEST");
                business.addProperty("validTill", after(now(), LISTING_DAYS));
                business.addProperty("imageURL", "");
            }
            JsonObject category = server.find("businessCategories", "businessCategoryID", r.get("categoryID"));
            JsonObject zone = server.find("cityZones", "zoneID", r.get("zoneID"));
            if (category == null || zone == null || r.get("businessName").isEmpty())
                return reply(2001, "PLEASE_FILL_ENTRIES", null);
            String hours = time24(r.get("startTime"), "HH:mm") + "," + time24(r.get("endTime"), "HH:mm");
            if (hours.contains("null"))
                return reply(2001, "INVALID_TIME", null);
            business.addProperty("email", r.get("email"));
            business.addProperty("name", r.get("businessName"));
            business.addProperty("description", r.get("description"));
            business.addProperty("categoryID", r.get("categoryID"));
            business.addProperty("categoryName", text(category, "categoryName"));
            JsonObject type = server.find("businessTypes", "businessTypeID", text(category, "businessTypeID"));
            business.addProperty("businessTypeName", type == null ? "" : text(type, "name"));
            placeOf(server, business, zone);
            if (!r.get("latitude").isEmpty() && !r.get("longitude").isEmpty()) {
                business.addProperty("latitude", r.get("latitude"));
                business.addProperty("longitude", r.get("longitude"));
                business.addProperty("geocode", r.get("latitude") + "," + r.get("longitude"));
            }
            business.addProperty("address", r.get("address"));
            business.addProperty("contactNumber", r.get("contactNumber"));
            business.addProperty("workingHours", hours);
            business.addProperty("closingOn", r.get("closingOn"));
            if (!r.fields.containsKey("businessID")) {
                use(server, r.get("voucherCode"));
                server.table("businesses").add(business);
            }
            JsonObject data = new JsonObject();
            data.addProperty("businessID", text(business, "businessID"));
            return ok(data);
        });
        server.on("/Business/setBusinessImage", r -> {
            JsonObject business = server.find("businesses", "businessID", r.get("businessID"));
            if (business == null || !r.files.containsKey("image"))
                return reply(2001, "BUSINESS_NOT_FOUND", null);
            business.addProperty("imageURL", picture(server, "business-" + r.get("businessID"), r.files.get("image")));
            return ok(null);
        });

        server.on("/Deals/getDeals", r -> {
            if (owned(server, "businesses", "businessID", r.get("businessID"), r.get("mobileNumber")) == null)
                return reply(2001, "BUSINESS_NOT_FOUND", new JsonArray());
            return ok(server.rows("deals", "businessID", r.get("businessID")));
        });
        server.on("/Deals/setDeals", r -> {
            String dealID = r.get("dealID");
            JsonObject deal = dealID.isEmpty() ? new JsonObject() : server.find("deals", "dealID", dealID);
            String businessID = deal == null || dealID.isEmpty() ? r.get("businessID") : text(deal, "businessID");
            JsonObject business = owned(server, "businesses", "businessID", businessID, r.get("mobileNumber"));
            if (deal == null || business == null)
                return reply(2001, "DEAL_NOT_FOUND", null);
            if (dealID.isEmpty()) {
                if (text(business, "validTill").compareTo(now()) < 0)
                    return reply(2001, "BUSINESS_EXPIRED", null);
                String refused = voucherRefusal(server, r.get("voucherCode"), r.get("mobileNumber"), "DEALS");
                if (refused != null)
                    return reply(2001, refused, null);
            }
            String startDate = date(r.get("startDate")), endDate = date(r.get("endDate"));
            String startTime = time24(r.get("startTime"), "HH:mm:ss"), endTime = time24(r.get("endTime"), "HH:mm:ss");
            if (startDate == null || endDate == null || startTime == null || endTime == null || startDate.compareTo(endDate) > 0)
                return reply(2001, "INVALID_DATE", null);
            deal.addProperty("dealName", r.get("dealName"));
            deal.addProperty("dealDescription", r.get("description"));
            deal.addProperty("offerValue", r.get("offerValue"));
            deal.addProperty("offerValueUnit", r.get("offerValueUnit"));
            deal.addProperty("startDate", startDate);
            deal.addProperty("endDate", endDate);
            deal.addProperty("startTime", startTime);
            deal.addProperty("endTime", endTime);
            deal.addProperty("couponCode", r.get("couponCode"));
            if (dealID.isEmpty()) {
                use(server, r.get("voucherCode"));
                deal.addProperty("dealID", String.valueOf(server.table("deals").size() + 1));
                deal.addProperty("businessID", businessID);
                deal.addProperty("status", "REQUEST");
                deal.addProperty("imageURL", "");
                deal.addProperty("validTill", after(now(), LISTING_DAYS));
                server.table("deals").add(deal);
            }
            return ok(null);
        });
        server.on("/Deals/setDealImage", r -> {
            JsonObject deal = server.find("deals", "dealID", r.get("dealID"));
            if (deal == null || !r.files.containsKey("image"))
                return reply(2001, "DEAL_NOT_FOUND", null);
            deal.addProperty("imageURL", picture(server, "deal-" + r.get("dealID"), r.files.get("image")));
            return ok(null);
        });

        server.on("/Business/getOutlet", r -> {
            if (owned(server, "businesses", "businessID", r.get("businessID"), r.get("mobileNumber")) == null)
                return reply(2001, "BUSINESS_NOT_FOUND", new JsonArray());
            JsonArray outlets = new JsonArray();
            for (JsonElement row : server.rows("outlets", "businessID", r.get("businessID")))
                if (!"DELETED".equals(text(row.getAsJsonObject(), "status")))
                    outlets.add(row);
            return ok(outlets);
        });
        server.on("/Business/setOutlet", r -> {
            if (owned(server, "businesses", "businessID", r.get("businessID"), r.get("mobileNumber")) == null)
                return reply(2001, "BUSINESS_NOT_FOUND", null);
            JsonObject outlet = r.get("outletID").isEmpty() ? new JsonObject() : server.find("outlets", "outletID", r.get("outletID"));
            if (outlet == null || !r.get("businessID").equals(text(outlet, "businessID")) && !r.get("outletID").isEmpty())
                return reply(2001, "OUTLET_NOT_FOUND", null);
            try {
                Double.parseDouble(r.get("latitude"));
                Double.parseDouble(r.get("longitude"));
            } catch (NumberFormatException e) {
                return reply(2001, "PLEASE_ADD_LOCATION", null);
            }
            for (String field : new String[]{"businessName", "description", "address", "latitude", "longitude", "contactNumber"})
                outlet.addProperty(field, r.get(field));
            outlet.addProperty("geocode", r.get("latitude") + "," + r.get("longitude"));
            if (r.get("outletID").isEmpty()) {
                outlet.addProperty("outletID", String.valueOf(server.table("outlets").size() + 1));
                outlet.addProperty("businessID", r.get("businessID"));
                outlet.addProperty("status", "ACTIVE");
                server.table("outlets").add(outlet);
            }
            return ok(null);
        });
        server.on("/Business/setOutletStatus", r -> {
            JsonObject outlet = server.find("outlets", "outletID", r.get("outletID"));
            if (outlet == null || !text(outlet, "businessID").equals(r.get("businessID"))
                    || owned(server, "businesses", "businessID", r.get("businessID"), r.get("mobileNumber")) == null)
                return reply(2001, "OUTLET_NOT_FOUND", null);
            outlet.addProperty("status", r.get("status"));
            return ok(null);
        });

        server.on("/Voucher/freeVoucher", r -> {
            if (r.get("mobileNumber").isEmpty() || r.get("useFor").isEmpty())
                return reply(2001, "ERROR", null);
            for (JsonElement row : server.rows("vouchers", "mobileNumber", r.get("mobileNumber")))
                if (text(row.getAsJsonObject(), "useFor").equals(r.get("useFor")))
                    return reply(2001, "FREE_VOUCHER_ALREADY_TAKEN", null);
            JsonObject voucher = new JsonObject();
            voucher.addProperty("voucherCode", "FREE" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.US));
            voucher.addProperty("mobileNumber", r.get("mobileNumber"));
            voucher.addProperty("email", r.get("email"));
            voucher.addProperty("useFor", r.get("useFor"));
            voucher.addProperty("status", "ISSUED");
            server.table("vouchers").add(voucher);
            JsonObject data = new JsonObject();
            data.addProperty("voucherCode", text(voucher, "voucherCode"));
            return ok(data);
        });
        server.on("/Voucher/verifyCode", r -> {
            String refused = voucherRefusal(server, r.get("voucherCode"), r.get("mobileNumber"), r.get("useFor"));
            return refused == null ? ok(null) : reply(2001, refused, null);
        });
        server.on("/Renewal", r -> {
            boolean deal = "DEAL".equals(r.get("type"));
            JsonObject listing = server.find(deal ? "deals" : "businesses", deal ? "dealID" : "businessID", r.get("id"));
            if (listing == null)
                return reply(2001, "NOT_FOUND", null);
            JsonObject business = deal ? server.find("businesses", "businessID", text(listing, "businessID")) : listing;
            String refused = voucherRefusal(server, r.get("voucherCode"), business == null ? "" : text(business, "mobileNumber"), deal ? "DEALS" : "BUSINESS");
            if (refused != null)
                return reply(2001, refused, null);
            use(server, r.get("voucherCode"));
            String from = text(listing, "validTill").compareTo(now()) > 0 ? text(listing, "validTill") : now();
            listing.addProperty("validTill", after(from, LISTING_DAYS));
            return ok(null);
        });
    }

    /** The rows of a table whose field equals value. */
    /** The row whose field equals value when its business belongs to that number, else null. */
    private static JsonObject owned(StandInServer server, String table, String field, String value, String mobileNumber) {
        JsonObject row = server.find(table, field, value);
        return row != null && !mobileNumber.isEmpty() && mobileNumber.equals(text(row, "mobileNumber")) ? row : null;
    }

    /** Why the voucher does not pay for this use by this number, or null when it does (issued, unused). */
    private static String voucherRefusal(StandInServer server, String code, String mobileNumber, String useFor) {
        JsonObject voucher = code.isEmpty() ? null : server.find("vouchers", "voucherCode", code);
        if (voucher == null || !text(voucher, "mobileNumber").equals(mobileNumber) || !text(voucher, "useFor").equals(useFor))
            return "INVALID_VOUCHER";
        return "ISSUED".equals(text(voucher, "status")) ? null : "VOUCHER_ALREADY_USED";
    }

    private static void use(StandInServer server, String code) {
        server.find("vouchers", "voucherCode", code).addProperty("status", "USED");
    }

    /** Copies the zone's place (zone, city, state, country ids and names) into the row. */
    private static void placeOf(StandInServer server, JsonObject row, JsonObject zone) {
        JsonObject city = server.find("cities", "cityID", text(zone, "cityID"));
        JsonObject state = server.find("states", "stateID", city == null ? "" : text(city, "stateID"));
        row.addProperty("zoneID", text(zone, "zoneID"));
        row.addProperty("zoneName", text(zone, "zoneName"));
        row.addProperty("cityID", text(zone, "cityID"));
        row.addProperty("cityName", city == null ? "" : text(city, "cityName"));
        row.addProperty("stateID", state == null ? "" : text(state, "stateID"));
        row.addProperty("stateName", state == null ? "" : text(state, "title"));
        row.addProperty("countryID", state == null ? "" : text(state, "countryID"));
    }

    /** Serves the uploaded picture and gives its URL. */
    private static String picture(StandInServer server, String name, byte[] bytes) {
        String path = "/files/upload-" + name + "-" + System.nanoTime() + ".jpg";
        server.put(path, bytes);
        return server.url() + path;
    }

    /** The time days after a "yyyy-MM-dd HH:mm:ss" time. */
    private static String after(String time, long days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date from = format.parse(time);
            return format.format(new Date(from.getTime() + days * 86400000L));
        } catch (ParseException e) {
            return "";
        }
    }

    /** The app's date ("05 Mar 2025", "5 Mar 2025" or "yyyy-MM-dd") as yyyy-MM-dd, or null. */
    private static String date(String value) {
        for (String pattern : new String[]{"yyyy-MM-dd", "d MMM yyyy"})
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(value.trim()));
            } catch (ParseException e) {
                // try the next form
            }
        return null;
    }

    /** The app's time ("9:05 PM", "09:05 PM" or "21:05:00") in the 24-hour pattern, or null. */
    private static String time24(String value, String pattern) {
        for (String form : new String[]{"h:mm a", "HH:mm:ss"})
            try {
                SimpleDateFormat in = new SimpleDateFormat(form, Locale.US);
                in.setLenient(false);
                return new SimpleDateFormat(pattern, Locale.US).format(in.parse(value.trim()));
            } catch (ParseException e) {
                // try the next form
            }
        return null;
    }
}
