package standin;

/**
 * The stand-in server's endpoints for the venue's local server: media, local businesses and deals.
 */
final class LocalApi {
    private LocalApi() {
    }

    static void register(final StandInServer server) {
    }
}
