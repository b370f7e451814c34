package standin;

/**
 * The stand-in server's endpoints for Wi-Fi and location: hotspots, device checks, signal reports, promotional deals.
 */
final class WifiApi {
    private WifiApi() {
    }

    static void register(final StandInServer server) {
    }
}
