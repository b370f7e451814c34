package standin;

/**
 * The stand-in server's endpoints for dashboard and coupons: the user's coupons, starting one, gifting, packages and payment, the version check, heartbeat and IP.
 */
final class CouponApi {
    private CouponApi() {
    }

    static void register(final StandInServer server) {
    }
}
