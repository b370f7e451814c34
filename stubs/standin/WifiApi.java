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
 * The stand-in server's endpoints for Wi-Fi and location: hotspots, device checks, signal reports, promotional deals.
 */
final class WifiApi {
    private WifiApi() {
    }

    static void register(final StandInServer server) {
        // The service's hotspots, for a known (verified) number only; SSLLocation reads 2001 as unverified.
        server.on(API + "/getssid", r -> SignupApi.verifiedUser(server, r.get("mobileNumber")) == null
                ? reply(2001, "UNVERIFIED", new JsonArray()) : ok(server.table("hotspots")));
        // The number's device as last seen on Wi-Fi: one row per number.
        server.on(API + "/checkdevice", r -> {
            if (SignupApi.verifiedUser(server, r.get("mobileNumber")) == null)
                return reply(2003, "UNVERIFIED", new JsonArray());
            keep(server, "devices", r, "mobileNumber", "androidkey", "macID", "appversion");
            return ok(new JsonArray());
        });
        server.on(API + "/updateip", r -> {
            if (SignupApi.verifiedUser(server, r.get("mobileNumber")) == null)
                return reply(2003, "UNVERIFIED", new JsonArray());
            keep(server, "userIps", r, "mobileNumber", "ip", "ssID", "mac");
            return ok(new JsonArray());
        });
        server.on(API + "/uploadsignals", r -> {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"mobileNumber", "latitude", "longitude", "signalLevel", "ssID", "deviceTime", "androidkey"})
                row.addProperty(field, r.get(field));
            synchronized (server) {
                server.table("signals").add(row);
            }
            return ok(new JsonArray());
        });
        // Promotional deals of the place asked for (an empty field asks for any), whose name holds dealName.
        server.on("/Deals/promotionalDeals", r -> {
            JsonArray deals = new JsonArray();
            for (JsonElement element : server.table("promoDeals")) {
                JsonObject deal = element.getAsJsonObject();
                boolean fits = text(deal, "dealName").toLowerCase().contains(r.get("dealName").toLowerCase());
                for (String field : new String[]{"countryID", "stateID", "cityID", "zoneID"})
                    fits &= r.get(field).isEmpty() || text(deal, field).isEmpty() || text(deal, field).equals(r.get(field));
                if (fits)
                    deals.add(deal);
            }
            return deals.size() == 0 ? reply(2001, "NO_DEAL", new JsonArray()) : ok(deals);
        });
    }

    /** Replaces the table's row of that number by the request's fields. */
    private static void keep(StandInServer server, String table, StandInServer.Request r, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields)
            row.addProperty(field, r.get(field));
        synchronized (server) {
            JsonObject old = server.find(table, fields[0], r.get(fields[0]));
            if (old != null)
                server.table(table).remove(old);
            server.table(table).add(row);
        }
    }
}
