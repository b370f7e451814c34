package standin;

/**
 * The stand-in server's endpoints for ad-network projects and kiosk devices: projects, API keys and their devices.
 */
final class ProjectApi {
    private ProjectApi() {
    }

    static void register(final StandInServer server) {
    }
}
