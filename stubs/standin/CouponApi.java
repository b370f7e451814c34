// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;
import static standin.StandInServer.time;

/**
 * The stand-in server's endpoints for dashboard and coupons: the user's coupons, starting one, gifting, packages and payment, the version check and heartbeat (/updateip is WifiApi's).
 * A coupon is a row of the "coupons" table owned by its mobileNumber; starting it makes it ACTIVE until its expireTime (start + duration
 * minutes), after which it is FINISHED. Payment is billing: the page it hands out never completes, so no package is ever paid.
 */
final class CouponApi {
    private CouponApi() {
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** A number that is not a verified user (SignupApi): answered 2003. */
    private static boolean unverified(StandInServer server, String number) {
        return SignupApi.verifiedUser(server, number) == null;
    }

    /** The number's coupons that can still be used or are running; a running one past its end is FINISHED. */
    private static List<JsonObject> coupons(StandInServer server, String number) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (server) {
            for (JsonElement row : server.table("coupons")) {
                JsonObject coupon = row.getAsJsonObject();
                String status = text(coupon, "status");
                if (status.equals("ACTIVE") && millis(text(coupon, "expireTime")) <= now)
                    coupon.addProperty("status", status = "FINISHED");
                if (text(coupon, "mobileNumber").equals(number) && (status.equals("ACTIVE")
                        || (status.equals("NEW") || status.equals("IDLE")) && millis(text(coupon, "couponVailidUpto")) > now))
                    list.add(coupon);
            }
        }
        return list;
    }

    static void register(final StandInServer server) {
        server.on(API + "/getcoupons", r -> {
            if (unverified(server, r.get("mobileNumber")))
                return reply(2003, "UNVERIFIED_USER", new JsonArray());
            List<JsonObject> list = coupons(server, r.get("mobileNumber"));
            // C: newest first, E: expiring first, M: most minutes first; otherwise in the order they were earned.
            String order = r.get("orderby");
            if (order.equals("C"))
                list.sort(Comparator.comparing((JsonObject c) -> text(c, "createdAt")).reversed());
            else if (order.equals("E"))
                list.sort(Comparator.comparing(c -> text(c, "couponVailidUpto")));
            else if (order.equals("M"))
                list.sort(Comparator.comparing((JsonObject c) -> Integer.parseInt(text(c, "duration"))).reversed());
            String limit = r.get("couponslimit");
            if (limit.matches("[0-9]+") && list.size() > Integer.parseInt(limit))
                list = list.subList(0, Integer.parseInt(limit));
            JsonArray data = new JsonArray();
            for (JsonObject coupon : list) {
                JsonObject copy = coupon.deepCopy();
                copy.addProperty("currenttime", time(System.currentTimeMillis()));
                data.add(copy);
            }
            return data.size() == 0 ? reply(2002, "NO_COUPONS", new JsonArray()) : ok(data);
        });
        server.on(API + "/startwifiinternet", r -> {
            String number = r.get("mobileNumber");
            if (unverified(server, number))
                return reply(2003, "UNVERIFIED_USER", null);
            synchronized (server) {
                JsonObject coupon = null, running = null;
                for (JsonObject c : coupons(server, number)) {
                    if (text(c, "couponCode").equals(r.get("couponcode")))
                        coupon = c;
                    else if (text(c, "status").equals("ACTIVE"))
                        running = c;
                }
                if (coupon == null || text(coupon, "status").equals("ACTIVE"))
                    return reply(2001, "INVALID_COUPON", null);
                if (running != null && !r.get("forceFlag").equals("1"))
                    return reply(3001, "A_COUPON_IS_RUNNING_END_IT_AND_START_THIS_ONE", null);
                if (running != null)
                    running.addProperty("status", "FINISHED");
                long now = System.currentTimeMillis();
                coupon.addProperty("status", "ACTIVE");
                coupon.addProperty("startTime", time(now));
                coupon.addProperty("expireTime", time(now + Integer.parseInt(text(coupon, "duration")) * 60000L));
                coupon.addProperty("ssID", r.get("ssid"));
                for (String field : new String[]{"mac", "androidkey"})
                    coupon.addProperty(field, r.get(field));
            }
            return ok(null);
        });
        server.on(API + "/sharecoupon", r -> {
            String number = r.get("mobileNumber"), to = r.get("recmobileNumber");
            if (unverified(server, number))
                return reply(2003, "UNVERIFIED_USER", null);
            synchronized (server) {
                JsonObject coupon = null;
                for (JsonObject c : coupons(server, number))
                    if (text(c, "couponCode").equals(r.get("couponcode")) && text(c, "status").equals("NEW") && !text(c, "offerType").equals("G"))
                        coupon = c;
                if (coupon == null || to.equals(number))
                    return reply(2001, "INVALID_COUPON", null);
                JsonObject recipient = server.find("users", "mobileNumber", to);
                if (recipient == null)
                    return reply(2004, "NOT_REGISTERED", null);
                JsonObject giver = server.find("users", "mobileNumber", number);
                String name = giver == null ? "" : text(giver, "name");
                coupon.addProperty("mobileNumber", to);
                coupon.addProperty("offerType", "G");
                coupon.addProperty("name", name.isEmpty() ? number : name);
            }
            return ok(null);
        });
        server.on(API + "/getcouponpackages", r -> {
            JsonArray packages = new JsonArray();
            for (JsonElement row : server.table("couponPackages")) {
                String ssid = text(row.getAsJsonObject(), "ssid");
                if (ssid.isEmpty() || ssid.equals(r.get("XSServerID")))
                    packages.add(row);
            }
            return packages.size() == 0 ? reply(2001, "NO_PACKAGES", new JsonArray()) : ok(packages);
        });
        // Billing: the reply (a JSON string, as Callback<String> reads it) is the address of a page that waits for a
        // payment that never comes; the order stays unpaid.
        server.on(API + "/paymentPortal.php/getPaymentUrl", r -> {
            if (server.find("couponPackages", "typeID", r.get("productID")) == null)
                return reply(2001, "NO_PRODUCT", null);
            JsonObject order = new JsonObject();
            int id = server.table("payments").size() + 1;
            order.addProperty("orderID", String.valueOf(id));
            order.addProperty("productID", r.get("productID"));
            order.addProperty("mobileNumber", r.get("mobileNumber"));
            order.addProperty("ssid", r.get("SSID"));
            order.addProperty("status", "UNPAID");
            server.table("payments").add(order);
            return new JsonPrimitive(server.url() + "/files/payment.html?order=" + id);
        });
        // The version check: 1001 only when the sent versionCode is older than the latest, forced when older than the minimum.
        server.on(API + "/updatehearbeat", r -> {
            JsonObject version = server.store.getAsJsonObject("appVersion");
            int sent = r.get("version").matches("[0-9]+") ? Integer.parseInt(r.get("version")) : 0;
            if (sent >= Integer.parseInt(text(version, "latest")))
                return reply(2001, "LATEST_VERSION", new JsonArray());
            JsonObject update = new JsonObject();
            update.addProperty("forcedUpdate", sent < Integer.parseInt(text(version, "minimum")) ? "1" : "0");
            JsonArray data = new JsonArray();
            data.add(update);
            return ok(data);
        });
        server.on(API + "/bkbusersession", r -> {
            JsonObject beat = new JsonObject();
            for (String field : new String[]{"mobileNumber", "ip", "mac", "androidkey", "XSServerID", "platform", "deviceinfo"})
                beat.addProperty(field, r.get(field));
            beat.addProperty("time", time(System.currentTimeMillis()));
            server.table("sessions").add(beat);
            return reply(1001, "SUCCESS", null);
        });
    }
}
