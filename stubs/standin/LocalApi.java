// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.LOCAL;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for the venue's local server: media categories and items (their
 * files under /files/media/), view counts, local businesses and deals, what the venue offers, and
 * whether the venue's server reaches the internet.
 */
final class LocalApi {
    private LocalApi() {
    }

    static void register(final StandInServer server) {
        server.on(LOCAL + "/Localcategories.php?action=index", r -> list(server.table("localCategories"), "NO_CATEGORY"));
        server.on(LOCAL + "/Mediacontent.php?action=index", r -> list(media(server, r.get("categoryID"), ""), "NO_MEDIA"));
        server.on(LOCAL + "/Mediacontent.php?action=regenerateContent", r -> list(media(server, r.get("categoryID"), r.get("type")), "NO_MEDIA"));
        server.on(LOCAL + "/Mediacontent.php?action=setViewed", r -> {
            for (JsonElement row : media(server, r.get("catID"), r.get("type"))) {
                JsonObject item = row.getAsJsonObject();
                if (text(item, "ID").equals(r.get("mediaID"))) {
                    synchronized (server) {
                        item.addProperty("viewed", String.valueOf(Integer.parseInt(text(item, "viewed")) + 1));
                    }
                    JsonArray data = new JsonArray();
                    data.add(item);
                    return ok(data);
                }
            }
            return reply(2001, "NO_MEDIA", null);
        });
        server.on(LOCAL + "/checkLocalContent.php", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("isLocalBusiness", server.table("localBusinesses").size() > 0 ? 1 : 0);
            info.addProperty("isLocalContent", server.table("localMedia").size() > 0 ? 1 : 0);
            info.addProperty("isLocalDeals", server.table("localDeals").size() > 0 ? 1 : 0);
            boolean any = info.get("isLocalBusiness").getAsInt() + info.get("isLocalContent").getAsInt() + info.get("isLocalDeals").getAsInt() > 0;
            return any ? ok(info) : reply(2001, "NO_LOCAL_CONTENT", null);
        });
        server.on(LOCAL + "/LocalBusiness.php", r -> list(server.table("localBusinesses"), "NO_BUSINESS"));
        server.on(LOCAL + "/LocalDeals.php", r -> list(server.table("localDeals"), "NO_DEAL"));
        server.on(LOCAL + "/checkNetwork.php", r -> {
            JsonArray network = server.table("localNetwork");
            return network.size() == 0 ? reply(2001, "NO_NETWORK", null) : ok(network.get(0));
        });
    }

    /** The media of a category, of one type when type is given. */
    private static JsonArray media(StandInServer server, String categoryID, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement row : server.table("localMedia")) {
            JsonObject item = row.getAsJsonObject();
            if (text(item, "catID").equals(categoryID) && (type.isEmpty() || text(item, "type").equals(type)))
                items.add(item);
        }
        return items;
    }

    private static JsonObject list(JsonArray rows, String none) {
        return rows.size() == 0 ? reply(2001, none, null) : ok(rows);
    }
}
