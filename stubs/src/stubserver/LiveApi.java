package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class LiveApi {

    private LiveApi() {
    }

    static void install(StubServer server) {
    }
}
