package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class PassportApi {

    private PassportApi() {
    }

    static void install(StubServer server) {
    }
}
