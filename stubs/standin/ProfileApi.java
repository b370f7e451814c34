// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for profile, account, settings, referrals and help pages, on
 * SignupApi's user rows: the profile's update, states and cities, uploaded pictures (kept and
 * served back at userPic/, userDoc/ and userSign/), the account page links, feedback, the
 * referral plan and the referred users, and the help pages under www/. Unverified numbers get 2003.
 */
final class ProfileApi {
    private ProfileApi() {
    }

    /** The form fields of /updateprofile and the user row's columns they change. */
    private static final String[][] PROFILE_FIELDS = {{"name", "name"}, {"email", "emailID"}, {"dob", "dob"},
            {"gender", "gender"}, {"state", "stateid"}, {"city", "cityid"}, {"occupation", "occupation"}};

    static void register(final StandInServer server) throws IOException {
        server.on(API + "/updateprofile", r -> {
            JsonObject user = SignupApi.verifiedUser(server, r.get("mobileNumber"));
            if (user == null)
                return reply(2003, "UNVERIFIED_USER", new JsonArray());
            if (r.get("name").trim().isEmpty() || !r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return reply(2001, "ENTER_VALID_EMAIL", new JsonArray());
            for (String[] field : PROFILE_FIELDS)
                if (r.fields.containsKey(field[0]))
                    user.addProperty(field[1], r.get(field[0]));
            JsonObject state = server.find("states", "stateID", text(user, "stateid"));
            JsonObject city = server.find("cities", "cityID", text(user, "cityid"));
            user.addProperty("title", state == null ? "" : text(state, "title"));
            user.addProperty("cityName", city == null ? "" : text(city, "cityName"));
            return reply(1001, "PROFILE_UPDATED", one(user));
        });
        server.on(API + "/states", r -> rows(server, "states", "countryID", r.get("country")));
        server.on(API + "/city", r -> rows(server, "cities", "stateID", r.get("stateID")));
        server.on(API + "/UploadToServer.php", r -> {
            String mobile = r.get("mobileNumber");
            String type = r.get("docType");
            String folder = type.equals("1") ? "userPic" : type.equals("2") ? "userDoc" : type.equals("3") ? "userSign" : null;
            byte[] file = r.files.get("uploaded_file");
            if (SignupApi.verifiedUser(server, mobile) == null)
                return reply(2003, "UNVERIFIED_USER", null);
            if (folder == null || file == null || file.length == 0)
                return reply(2001, "UPLOAD_FAILED", null);
            int id = server.table("documents").size() + 1;
            String url = folder + "/" + mobile + "_" + id + ".jpg";
            server.put("/" + url, file);
            // A row of SignupApi's documents table; /getdocument lists them, the latest of a type last.
            JsonObject document = new JsonObject();
            document.addProperty("mobileNumber", mobile);
            document.addProperty("docTypeID", type);
            document.addProperty("url", url);
            server.table("documents").add(document);
            return reply(1001, "SUCCESSFULLY_UPLOADED", null);
        });
        server.on(API + "/getweburls", r -> SignupApi.verifiedUser(server, r.get("mobileNumber")) == null
                ? reply(2003, "UNVERIFIED_USER", null) : ok(server.table("webUrls").get(0)));
        server.on(API + "/userfeedback", r -> {
            if (r.get("feedback").trim().isEmpty())
                return reply(2001, "FEEDBACK_CANT_EMPTY", new JsonArray());
            JsonObject feedback = new JsonObject();
            for (String field : new String[]{"mobileNumber", "deviceInfo", "userEmail", "feedback"})
                feedback.addProperty(field, r.get(field));
            server.table("feedback").add(feedback);
            return reply(1001, "THANKS_FOR_VALUEABLEFEEDBACK", new JsonArray());
        });
        server.on(API + "/checkreferalplan", r -> SignupApi.verifiedUser(server, r.get("mobileNumber")) == null
                ? reply(2003, "UNVERIFIED_USER", new JsonArray()) : ok(server.table("referralPlans")));
        server.on(API + "/getreferaluser", r -> {
            JsonObject user = SignupApi.verifiedUser(server, r.get("mobileNumber"));
            if (user == null)
                return reply(2003, "UNVERIFIED_USER", new JsonArray());
            JsonArray referred = new JsonArray();
            for (JsonElement row : server.table("users"))
                if (text(row.getAsJsonObject(), "referredBy").equals(text(user, "userShareID"))) {
                    JsonObject friend = new JsonObject();
                    for (String field : new String[]{"name", "mobileNumber", "profileStatus", "registerAt"})
                        friend.addProperty(field, text(row.getAsJsonObject(), field));
                    referred.add(friend);
                }
            return ok(referred);
        });
        // The help pages the app opens at <api host>/API/REST/api/www/.
        for (String page : new String[]{"support.html", "statistics.html", "terms.html"})
            server.put(API + "/www/" + page, Files.readAllBytes(new File(StandInServer.FOLDER, "files/" + page).toPath()));
    }

    private static JsonArray one(JsonObject row) {
        JsonArray list = new JsonArray();
        list.add(row);
        return list;
    }

    /** The rows of table whose field equals value, or 2001 when there are none. */
    private static JsonObject rows(StandInServer server, String table, String field, String value) {
        JsonArray rows = server.rows(table, field, value);
        return rows.size() == 0 ? reply(2001, "NO_DATA_FOUND", new JsonArray()) : ok(rows);
    }
}
