package standin;

/**
 * The stand-in server's endpoints for profile, account, settings, referrals and help pages.
 */
final class ProfileApi {
    private ProfileApi() {
    }

    static void register(final StandInServer server) {
    }
}
