// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for finding businesses and deals: search, follow, rate, views, outlets.
 * They work on the businesses, deals and outlets tables (the rows that BusinessApi keeps); a search finds the
 * ACTIVE, unexpired listings whose name holds the text, in the place given (an empty or "0" id is no filter).
 * Followers, ratings and views are kept per number in the tables of those names; promotions names the
 * promoted businesses.
 */
final class SearchApi {
    /** How far (km) from a hotspot zone the device may be for /Globaldata/myLocation to place it there. */
    static final double NEAR_KM = 50;

    private SearchApi() {
    }

    static void register(final StandInServer server) {
        server.on("/Globaldata/myLocation", r -> {
            JsonObject zone = server.find("cityZones", "zoneID", r.get("zoneID"));
            if (zone == null)
                zone = server.find("cityZones", "zoneID", nearestHotspotZone(server, r.get("latitude"), r.get("longitude")));
            JsonObject city = zone == null ? null : server.find("cities", "cityID", text(zone, "cityID"));
            JsonObject state = city == null ? null : server.find("states", "stateID", text(city, "stateID"));
            if (state == null)
                return reply(2001, "LOCATION_NOT_FOUND", null);
            JsonObject place = new JsonObject();
            place.addProperty("countryID", text(state, "countryID"));
            place.addProperty("stateID", text(state, "stateID"));
            place.addProperty("stateName", text(state, "title"));
            place.addProperty("cityID", text(city, "cityID"));
            place.addProperty("cityName", text(city, "cityName"));
            place.addProperty("zoneID", text(zone, "zoneID"));
            place.addProperty("zoneName", text(zone, "zoneName"));
            return ok(place);
        });
        server.on("/Business/searchBusiness", r -> found(search(server, r, r.get("businessName"), null)));
        server.on("/Business/promotionalBusiness", r -> found(search(server, r, r.get("businessName"), "promotions")));
        server.on("/Deals/searchDeals", r -> {
            JsonArray deals = new JsonArray();
            String today = now().substring(0, 10);
            synchronized (server) {
                for (JsonElement business : search(server, r, "", null))
                    for (JsonElement row : server.table("deals")) {
                        JsonObject deal = row.getAsJsonObject();
                        if (!text(deal, "businessID").equals(text(business.getAsJsonObject(), "businessID")) || !listed(deal)
                                || text(deal, "endDate").compareTo(today) < 0 || !contains(text(deal, "dealName"), r.get("dealName")))
                            continue;
                        JsonObject found = deal.deepCopy();
                        for (String field : new String[]{"name", "geocode", "address", "contactNumber", "closingOn"})
                            found.addProperty(field, text(business.getAsJsonObject(), field));
                        deals.add(found);
                    }
            }
            return found(deals);
        });
        server.on("/Business/searchOutlet", r -> {
            JsonArray outlets = new JsonArray();
            synchronized (server) {
                for (JsonElement row : server.table("outlets")) {
                    JsonObject outlet = row.getAsJsonObject();
                    if (text(outlet, "businessID").equals(r.get("businessID")) && "ACTIVE".equals(text(outlet, "status"))
                            && (r.get("outletID").isEmpty() || r.get("outletID").equals(text(outlet, "outletID"))))
                        outlets.add(outlet);
                }
            }
            return found(outlets);
        });

        // The form's "action" field is part of the stand-in's endpoint key.
        for (String action : new String[]{"ADD", "REMOVE"})
            server.on("/Business/manageBusinessFollower?action=" + action, r -> {
                if (server.find("businesses", "businessID", r.get("businessID")) == null || r.get("mobileNumber").isEmpty())
                    return reply(2001, "BUSINESS_NOT_FOUND", null);
                JsonObject follower = mine(server, "followers", r);
                if ("ADD".equals(r.get("action")) && follower == null) {
                    follower = new JsonObject();
                    follower.addProperty("businessID", r.get("businessID"));
                    follower.addProperty("mobileNumber", r.get("mobileNumber"));
                    follower.addProperty("zoneID", r.get("ZoneID"));
                    server.table("followers").add(follower);
                } else if ("REMOVE".equals(r.get("action")) && follower != null) {
                    server.table("followers").remove(follower);
                } else {
                    return reply(2001, "ADD".equals(r.get("action")) ? "ALREADY_FOLLOWING" : "NOT_FOLLOWING", null);
                }
                return ok(null);
            });
        server.on("/Business/manageBusinessRatings", r -> {
            double stars;
            try {
                stars = Double.parseDouble(r.get("ratings"));
            } catch (NumberFormatException e) {
                stars = 0;
            }
            if (server.find("businesses", "businessID", r.get("businessID")) == null || r.get("mobileNumber").isEmpty())
                return reply(2001, "BUSINESS_NOT_FOUND", null);
            if (stars <= 0 || stars > 5)
                return reply(2001, "PLEASE_RATE", null);
            JsonObject rating = mine(server, "ratings", r);
            if (rating == null) {
                rating = new JsonObject();
                rating.addProperty("businessID", r.get("businessID"));
                rating.addProperty("mobileNumber", r.get("mobileNumber"));
                server.table("ratings").add(rating);
            }
            rating.addProperty("ratings", stars);
            return ok(null);
        });
        server.on("/Business/updateBusinessViewer", r -> {
            if (server.find("businesses", "businessID", r.get("businessID")) == null)
                return reply(2001, "BUSINESS_NOT_FOUND", null);
            JsonObject view = new JsonObject();
            for (String field : new String[]{"businessID", "mobileNumber", "latitude", "longitude", "ZoneID", "contactMeRequest"})
                view.addProperty(field, r.get(field));
            view.addProperty("viewedAt", now());
            server.table("viewers").add(view);
            return ok(null);
        });
    }

    /**
     * The listed businesses (of the promotions table when one is named) whose name holds the text, in the
     * request's place, each with its counts, average rating, owner's name and whether this number follows it.
     */
    private static JsonArray search(StandInServer server, StandInServer.Request r, String name, String promoted) {
        JsonArray found = new JsonArray();
        synchronized (server) {
            for (JsonElement row : server.table("businesses")) {
                JsonObject business = row.getAsJsonObject();
                String id = text(business, "businessID");
                if (!listed(business) || !contains(text(business, "name"), name)
                        || promoted != null && server.find(promoted, "businessID", id) == null
                        || !r.get("categoryID").isEmpty() && !r.get("categoryID").equals(text(business, "categoryID")))
                    continue;
                boolean here = true;
                for (String field : new String[]{"countryID", "stateID", "cityID", "zoneID"})
                    here &= r.get(field).isEmpty() || "0".equals(r.get(field)) || r.get(field).equals(text(business, field));
                if (!here)
                    continue;
                JsonObject result = business.deepCopy();
                double stars = 0;
                int ratings = 0, followers = 0, viewers = 0;
                boolean follows = false;
                for (JsonElement rating : server.table("ratings"))
                    if (id.equals(text(rating.getAsJsonObject(), "businessID"))) {
                        stars += rating.getAsJsonObject().get("ratings").getAsDouble();
                        ratings++;
                    }
                for (JsonElement follower : server.table("followers"))
                    if (id.equals(text(follower.getAsJsonObject(), "businessID"))) {
                        followers++;
                        follows |= r.get("mobileNumber").equals(text(follower.getAsJsonObject(), "mobileNumber"));
                    }
                for (JsonElement view : server.table("viewers"))
                    if (id.equals(text(view.getAsJsonObject(), "businessID")))
                        viewers++;
                JsonObject owner = server.find("users", "mobileNumber", text(business, "mobileNumber"));
                result.addProperty("ownerName", owner == null ? "" : text(owner, "name"));
                result.addProperty("ratings", ratings == 0 ? "0" : String.format(Locale.US, "%.1f", stars / ratings));
                result.addProperty("totalFollower", String.valueOf(followers));
                result.addProperty("totalViewers", String.valueOf(viewers));
                result.addProperty("isFollower", follows ? "1" : "0");
                found.add(result);
            }
        }
        return found;
    }

    /** The row of that table for the request's business and number, or null. */
    private static JsonObject mine(StandInServer server, String table, StandInServer.Request r) {
        synchronized (server) {
            for (JsonElement row : server.table(table))
                if (text(row.getAsJsonObject(), "businessID").equals(r.get("businessID"))
                        && text(row.getAsJsonObject(), "mobileNumber").equals(r.get("mobileNumber")))
                    return row.getAsJsonObject();
        }
        return null;
    }

    /** The zone id of the hotspot zone nearest to the point, when one is within NEAR_KM, else "". */
    private static String nearestHotspotZone(StandInServer server, String latitude, String longitude) {
        String nearest = "";
        double best = NEAR_KM;
        try {
            double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude);
            for (JsonElement row : server.table("zones")) {
                JsonObject zone = row.getAsJsonObject();
                double dLat = Math.toRadians(Double.parseDouble(text(zone, "lat")) - lat);
                double dLng = Math.toRadians(Double.parseDouble(text(zone, "long")) - lng) * Math.cos(Math.toRadians(lat));
                double km = 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
                if (km <= best) {
                    best = km;
                    nearest = text(zone, "zoneID");
                }
            }
        } catch (NumberFormatException e) {
            // No position: no zone.
        }
        return nearest;
    }

    private static boolean listed(JsonObject row) {
        return "ACTIVE".equals(text(row, "status")) && text(row, "validTill").compareTo(now()) >= 0;
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    private static JsonObject found(JsonArray rows) {
        return rows.size() == 0 ? reply(2001, "NO_DATA_FOUND", new JsonArray()) : ok(rows);
    }
}
