package standin;

/**
 * The stand-in server's endpoints for finding businesses and deals: search, follow, rate, views, outlets.
 */
final class SearchApi {
    private SearchApi() {
    }

    static void register(final StandInServer server) {
    }
}
