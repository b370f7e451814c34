// Part of the stand-in server for the app's cloud API, ad network and venue server, which can't be had here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.StandInServer.API;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.text;

/**
 * The stand-in server's endpoints for sign-up: countries, registration, referral codes, OTPs, push tokens and the first profile.
 * A user is a row of the "users" table keyed by mobileNumber; /register and /resendotp give it a new OTP (printed, as a real
 * server would send it by SMS) and only that OTP verifies it. The user's documents are rows of the "documents" table.
 */
final class SignupApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignupApi() {
    }

    /** The verified user of that number, or null (other areas answer 2003 then). */
    static JsonObject verifiedUser(StandInServer server, String mobileNumber) {
        JsonObject user = server.find("users", "mobileNumber", mobileNumber);
        return user != null && text(user, "verified").equals("1") ? user : null;
    }

    private static JsonObject unverified() {
        return reply(2003, "UNVERIFIED_USER", new JsonArray());
    }

    private static void newOtp(JsonObject user) {
        String otp = String.valueOf(10000 + RANDOM.nextInt(90000));
        user.addProperty("otp", otp);
        System.out.println("stand-in: OTP for " + text(user, "mobileNumber") + " is " + otp);
    }

    static void register(final StandInServer server) {
        server.on(API + "/countries", r -> ok(server.table("countries")));
        server.on(API + "/refercode", r -> server.find("users", "userShareID", r.get("referalCode")) == null
                ? reply(2001, "INVALID_REFER_CODE", null) : ok(null));
        server.on(API + "/register", r -> {
            String number = r.get("mobileNumber");
            if (!number.matches("[0-9]{10}"))
                return reply(2001, "INVALID_MOBILE_NUMBER", null);
            boolean referred = r.get("ISreferal").equals("1");
            if (referred && server.find("users", "userShareID", r.get("referalCode")) == null)
                return reply(2001, "INVALID_REFER_CODE", null);
            synchronized (server) {
                JsonObject user = server.find("users", "mobileNumber", number);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("mobileNumber", number);
                    user.addProperty("userShareID", "BKB" + number.substring(5));
                    user.addProperty("profileStatus", "NEW");
                    user.addProperty("isEmailVerified", "0");
                    server.table("users").add(user);
                }
                if (referred)
                    user.addProperty("referredBy", r.get("referalCode"));
                for (String field : new String[]{"gcmID", "mac", "deviceInfo", "androidkey"})
                    user.addProperty(field, r.get(field));
                user.addProperty("verified", "0");
                newOtp(user);
            }
            return ok(null);
        });
        server.on(API + "/resendotp", r -> {
            JsonObject user = server.find("users", "mobileNumber", r.get("mobileNumber"));
            if (user == null)
                return reply(2001, "NUMBER_NOT_REGISTERED", null);
            newOtp(user);
            return ok(null);
        });
        server.on(API + "/otp", r -> {
            JsonObject user = server.find("users", "mobileNumber", r.get("mobileNumber"));
            if (user == null)
                return reply(2001, "NUMBER_NOT_REGISTERED", null);
            if (r.get("otp").isEmpty() || !r.get("otp").equals(text(user, "otp")))
                return reply(3001, "INVALID_OTP", null);
            user.addProperty("otp", "");
            user.addProperty("verified", "1");
            JsonObject data = new JsonObject();
            data.addProperty("isAllowNetworkProvider", text(user, "isAllowNetworkProvider").isEmpty() ? "0" : text(user, "isAllowNetworkProvider"));
            return ok(data);
        });
        server.on(API + "/updategcm", r -> {
            JsonObject user = verifiedUser(server, r.get("mobileNumber"));
            if (user == null)
                return unverified();
            for (String field : new String[]{"androidkey", "gcmID", "mac", "deviceInfo"})
                user.addProperty(field, r.get(field));
            return ok(new JsonArray());
        });
        server.on(API + "/updateuseremailname", r -> {
            JsonObject user = verifiedUser(server, r.get("mobileNumber"));
            if (user == null)
                return unverified();
            if (r.get("name").trim().isEmpty() || !r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return reply(2001, "ENTER_VALID_NAME_EMAIL", null);
            user.addProperty("name", r.get("name").trim());
            if (!r.get("email").equals(text(user, "emailID")))
                user.addProperty("isEmailVerified", "0");
            user.addProperty("emailID", r.get("email"));
            return ok(null);
        });
        server.on(API + "/getprofile", r -> {
            JsonObject user = verifiedUser(server, r.get("mobileNumber"));
            if (user == null)
                return unverified();
            JsonObject profile = user.deepCopy();
            for (String secret : new String[]{"otp", "verified", "androidkey", "gcmID", "mac", "deviceInfo", "referredBy"})
                profile.remove(secret);
            JsonArray data = new JsonArray();
            data.add(profile);
            return ok(data);
        });
        server.on(API + "/getdocument", r -> {
            if (verifiedUser(server, r.get("mobileNumber")) == null)
                return unverified();
            JsonArray documents = new JsonArray();
            for (JsonElement row : server.table("documents"))
                if (text(row.getAsJsonObject(), "mobileNumber").equals(r.get("mobileNumber")))
                    documents.add(row);
            return ok(documents);
        });
    }
}
