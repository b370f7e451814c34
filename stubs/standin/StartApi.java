// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for the start: languages and their content, the zone of a
 * hotspot, the ad network's ads (/User), a click on an ad and the view of an ad, which is kept
 * (adViews) and earns the viewer a coupon.
 */
final class StartApi {
    private StartApi() {
    }

    static void register(final StandInServer server) {
        server.on(API + "/getlanguages", r -> ok(server.table("languages")));
        server.on(API + "/getlanguagecontent", r -> {
            JsonArray content = new JsonArray();
            for (JsonElement row : server.table("languageContent"))
                if (text(row.getAsJsonObject(), "langID").equals(r.get("langID")))
                    content.add(row);
            return content.size() == 0 ? reply(2001, "LANG_NOT_FOUND", new JsonArray()) : ok(content);
        });
        server.on(API + "/getzone", r -> {
            JsonArray zones = new JsonArray();
            for (JsonElement row : server.table("zones"))
                if (text(row.getAsJsonObject(), "ssid").equals(r.get("ssid")))
                    zones.add(row);
            return zones.size() == 0 ? reply(2001, "NO_ZONE", new JsonArray()) : ok(zones);
        });
        server.on("/User", r -> {
            // The zone's own ads first, then those shown in every zone.
            JsonArray ads = new JsonArray();
            for (String zone : new String[]{r.get("zoneID"), ""})
                for (JsonElement row : server.table("ads")) {
                    JsonObject ad = row.getAsJsonObject();
                    if (text(ad, "screenType").equals(r.get("screenType")) && text(ad, "zoneID").equals(zone) && !ads.contains(ad))
                        ads.add(ad);
                }
            if (ads.size() == 0)
                return reply(2001, "NO_AD", null);
            return r.fields.containsKey("isBulk") ? ok(ads) : ok(ads.get(0));
        });
        server.on("/User/adClicked", r -> {
            if (server.find("ads", "logKey", r.get("logKey")) == null)
                return reply(2001, "NO_AD", null);
            JsonObject click = new JsonObject();
            click.addProperty("logKey", r.get("logKey"));
            click.addProperty("apiKey", r.get("apiKey"));
            server.table("adClicks").add(click);
            return reply(1001, "SUCCESS", null);
        });
        server.on(API + "/adviewed", r -> {
            JsonObject ad = server.find("ads", "logKey", r.get("apikey"));
            if (ad == null)
                ad = server.find("ads", "logKey", r.get("adID"));
            if (ad == null)
                return reply(2001, "NO_AD", new JsonArray());
            JsonObject view = new JsonObject();
            view.addProperty("logKey", text(ad, "logKey"));
            view.addProperty("mobileNumber", r.get("mobileNumber"));
            view.addProperty("viewduration", r.get("viewduration"));
            view.addProperty("screenType", r.get("screenType"));
            server.table("adViews").add(view);
            // A kiosk's view is counted; only a viewer's number earns a coupon.
            if (r.get("mobileNumber").isEmpty())
                return reply(2001, "NO_NUMBER", new JsonArray());
            String now = StandInServer.now();
            JsonObject coupon = new JsonObject();
            int id = server.table("coupons").size() + 1;
            coupon.addProperty("couponID", String.valueOf(id));
            coupon.addProperty("mobileNumber", r.get("mobileNumber"));
            coupon.addProperty("offerType", "A");
            coupon.addProperty("shortCode", text(ad, "rewardName"));
            coupon.addProperty("duration", text(ad, "rewardMinutes"));
            coupon.addProperty("couponCode", "AD" + id + Long.toString(System.nanoTime() % 100000));
            coupon.addProperty("couponVailidUpto", StandInServer.time(System.currentTimeMillis() + 7L * 86400000));
            coupon.addProperty("createdAt", now);
            coupon.addProperty("status", "NEW");
            coupon.addProperty("datalimit", "0");
            coupon.addProperty("privacyType", "0");
            coupon.addProperty("ssDeviceID", "0");
            coupon.addProperty("lastDataUsagesNotify", "0");
            server.table("coupons").add(coupon);
            return ok(new JsonArray());
        });
    }
}
