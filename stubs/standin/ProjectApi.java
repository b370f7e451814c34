// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;

import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for ad-network projects and kiosk devices: projects, API keys and their devices.
 * A project is a row of "projects" owned by a network provider (a verified user with isAllowNetworkProvider "1"),
 * identified by its keyID and carrying the API key that addProject issues; a kiosk is a row of "keyDevices" added
 * to a project's key. checkAdApiKey accepts only an issued key whose project is ACTIVE, for a device added to it.
 * A project set to DELETE is gone: not listed, not found, and its key and devices with it.
 */
final class ProjectApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ProjectApi() {
    }

    /** The verified network provider of that number, or null. */
    private static JsonObject provider(StandInServer server, String mobileNumber) {
        JsonObject user = SignupApi.verifiedUser(server, mobileNumber);
        return user != null && text(user, "isAllowNetworkProvider").equals("1") ? user : null;
    }

    private static JsonObject notProvider() {
        return reply(2002, "NOT_A_NETWORK_PROVIDER", null);
    }

    /** A project set to DELETE is gone. */
    private static boolean deleted(JsonObject project) {
        return text(project, "status").equals("DELETE");
    }

    /** The project of that field's value, or null where there is none or it was deleted. */
    private static JsonObject project(StandInServer server, String field, String value) {
        JsonObject project = server.find("projects", field, value);
        return project != null && !deleted(project) ? project : null;
    }

    /** The project of that keyID owned by that number, or null. */
    private static JsonObject owned(StandInServer server, String keyID, String mobileNumber) {
        JsonObject project = project(server, "keyID", keyID);
        return project != null && text(project, "mobileNumber").equals(mobileNumber) ? project : null;
    }

    static void register(final StandInServer server) {
        server.on(API + "/checknetworkprovider", r -> {
            if (SignupApi.verifiedUser(server, r.get("mobileNumber")) == null)
                return reply(2003, "UNVERIFIED_USER", null);
            return provider(server, r.get("mobileNumber")) == null ? notProvider() : ok(null);
        });
        server.on("/Network/getProjects", r -> {
            if (provider(server, r.get("mobileNumber")) == null)
                return notProvider();
            JsonArray mine = new JsonArray();
            for (JsonElement row : server.rows("projects", "mobileNumber", r.get("mobileNumber")))
                if (text(row.getAsJsonObject(), "type").equals(r.get("type")) && !deleted(row.getAsJsonObject()))
                    mine.add(row);
            return ok(mine);
        });
        server.on("/Network/addProject", r -> {
            JsonObject user = provider(server, r.get("contactNo"));
            if (user == null)
                return notProvider();
            for (String field : new String[]{"projectName", "domain", "stateID", "cityID"})
                if (r.get(field).trim().isEmpty())
                    return reply(2001, "PLEASE_FILL_ENTRIES", null);
            JsonObject city = server.find("cities", "cityID", r.get("cityID"));
            JsonObject state = server.find("states", "stateID", r.get("stateID"));
            byte[] key = new byte[16];
            RANDOM.nextBytes(key);
            StringBuilder apiKey = new StringBuilder();
            for (byte b : key)
                apiKey.append(String.format("%02x", b));
            synchronized (server) {
                JsonObject project = new JsonObject();
                project.addProperty("keyID", String.valueOf(server.table("projects").size() + 1));
                project.addProperty("mobileNumber", r.get("contactNo"));
                project.addProperty("type", r.get("type"));
                project.addProperty("projectName", r.get("projectName").trim());
                project.addProperty("businessName", text(user, "name"));
                project.addProperty("domain", r.get("domain").trim());
                project.addProperty("website", "");
                for (String field : new String[]{"countryID", "stateID", "cityID"})
                    project.addProperty(field, r.get(field));
                project.addProperty("address", (city == null ? "" : text(city, "cityName") + ", ")
                        + (state == null ? "" : text(state, "title")));
                project.addProperty("apiKey", apiKey.toString());
                project.addProperty("status", "ACTIVE");
                server.table("projects").add(project);
            }
            return ok(null);
        });
        server.on("/Network/editProject", r -> {
            JsonObject project = owned(server, r.get("keyID"), r.get("mobileNumber"));
            if (project == null)
                return reply(2001, "PROJECT_NOT_FOUND", null);
            String status = r.get("status").isEmpty() ? text(project, "status") : r.get("status");
            if (r.get("projectName").trim().isEmpty() || !Arrays.asList("ACTIVE", "INACTIVE", "DELETE").contains(status))
                return reply(2001, "PLEASE_FILL_ENTRIES", null);
            project.addProperty("projectName", r.get("projectName").trim());
            project.addProperty("status", status);
            return ok(null);
        });
        server.on("/Network/getKeyDetail", r -> {
            if (owned(server, r.get("keyID"), r.get("mobileNumber")) == null)
                return reply(2001, "PROJECT_NOT_FOUND", new JsonArray());
            return ok(server.rows("keyDevices", "keyID", r.get("keyID")));
        });
        server.on("/Network/addApiKeyDevices", r -> {
            JsonObject project = project(server, "apiKey", r.get("apiKey"));
            if (project == null || r.get("apiKey").isEmpty() || !text(project, "status").equals("ACTIVE"))
                return reply(2001, "INVALID_API_KEY", null);
            if (r.get("deviceName").trim().isEmpty() || r.get("androidKey").isEmpty())
                return reply(2001, "PLEASE_FILL_ENTRIES", null);
            synchronized (server) {
                JsonArray devices = server.table("keyDevices");
                for (JsonElement row : server.rows("keyDevices", "keyID", text(project, "keyID")))
                    if (text(row.getAsJsonObject(), "androidKey").equals(r.get("androidKey")))
                        devices.remove(row);
                JsonObject device = new JsonObject();
                device.addProperty("keyID", text(project, "keyID"));
                for (String field : new String[]{"deviceName", "deviceMac", "deviceDescription", "androidKey", "otherInfo"})
                    device.addProperty(field, r.get(field));
                devices.add(device);
            }
            JsonObject data = new JsonObject();
            data.addProperty("apiKey", r.get("apiKey"));
            return ok(data);
        });
        server.on("/Network/checkAdApiKey", r -> {
            JsonObject project = project(server, "apiKey", r.get("adAPIKey"));
            if (project == null || r.get("adAPIKey").isEmpty())
                return reply(2001, "INVALID_API_KEY", null);
            boolean added = false;
            for (JsonElement row : server.rows("keyDevices", "keyID", text(project, "keyID")))
                added |= text(row.getAsJsonObject(), "androidKey").equals(r.get("androidKey"));
            if (!added || r.get("androidKey").isEmpty())
                return reply(2001, "DEVICE_NOT_ADDED", null);
            if (!text(project, "status").equals("ACTIVE"))
                return reply(3001, "API_KEY_INACTIVE", null);
            JsonObject key = new JsonObject();
            key.addProperty("apiKey", text(project, "apiKey"));
            JsonArray data = new JsonArray();
            data.add(key);
            return reply(1001, text(project, "projectName"), data);
        });
    }
}
