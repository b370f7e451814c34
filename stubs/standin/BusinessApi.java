package standin;

/**
 * The stand-in server's endpoints for my business: pick lists, businesses, deals, outlets and payment vouchers.
 */
final class BusinessApi {
    private BusinessApi() {
    }

    static void register(final StandInServer server) {
    }
}
