// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for inbox: delivery reports of push messages. The "messages"
 * table holds the pushes as the server sent them (the fields GCM carries); a report marks the
 * receiver's message as delivered to the reporting device.
 */
final class InboxApi {
    private InboxApi() {
    }

    static void register(final StandInServer server) {
        server.on(API + "/deliveryreport", r -> {
            JsonObject message = server.find("messages", "msgid", r.get("msgid"));
            if (message == null || !text(message, "receiver").equals(r.get("mobileNumber")))
                return reply(2001, "NO_MESSAGE", new JsonArray());
            message.addProperty("deliveredTo", r.get("androidkey"));
            return ok(new JsonArray());
        });
    }
}
