package standin;

/**
 * The stand-in server's endpoints for inbox: delivery reports of push messages.
 */
final class InboxApi {
    private InboxApi() {
    }

    static void register(final StandInServer server) {
    }
}
