package component.net.exception;

/**
 * An HTTP failure: the server answered with a status other than 2xx.
 */
public class NetWorkException extends Exception {

    private final int code;

    public NetWorkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
