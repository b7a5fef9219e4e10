package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class WebApi {

    private WebApi() {
    }

    static void install(StubServer server) {
    }
}
