package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class UpdateApi {

    private UpdateApi() {
    }

    static void install(StubServer server) {
    }
}
