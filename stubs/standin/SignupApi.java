package standin;

/**
 * The stand-in server's endpoints for sign-up: countries, registration, referral codes, OTPs, push tokens and the first profile.
 */
final class SignupApi {
    private SignupApi() {
    }

    static void register(final StandInServer server) {
    }
}
