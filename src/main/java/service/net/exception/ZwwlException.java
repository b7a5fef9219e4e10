package service.net.exception;

/**
 * A business error carrying the server's code (or 101 network, 102 timeout, 103 server, 104 parse).
 */
public class ZwwlException extends Exception {

    private final int code;

    public ZwwlException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
