package standin;

/**
 * The stand-in server's endpoints for ads in the app: sliding banners and the ads a user watches for Wi-Fi time.
 */
final class AdApi {
    private AdApi() {
    }

    static void register(final StandInServer server) {
    }
}
