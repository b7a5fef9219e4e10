package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class ShellApi {

    private ShellApi() {
    }

    static void install(StubServer server) {
    }
}
