package service.interfaces.pass;

import service.interfaces.ServiceTransfer;

/**
 * The passport module's registration of its services (kept in ServiceTransfer).
 */
public class PassportServiceTransfer {

    private static final PassportServiceTransfer INSTANCE = new PassportServiceTransfer();

    public static PassportServiceTransfer $() {
        return INSTANCE;
    }

    public void setImplClassName(String key, String className) {
        ServiceTransfer.$().setImplClassName(key, className);
    }
}
