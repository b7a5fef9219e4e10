package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class MineApi {

    private MineApi() {
    }

    static void install(StubServer server) {
    }
}
