package stubserver;

/** The stub server's endpoints for one area of the app (see StubServer). */
final class PaymentApi {

    private PaymentApi() {
    }

    static void install(StubServer server) {
    }
}
