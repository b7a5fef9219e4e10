package service.inter;

/**
 * The services of ServiceLocator under the name some modules use.
 */
public class DsjyServiceTransfer {

    private static final DsjyServiceTransfer INSTANCE = new DsjyServiceTransfer();

    public static DsjyServiceTransfer $() {
        return INSTANCE;
    }

    public IConfigService getConfigService() {
        return ServiceLocator.getInstance().getConfigService();
    }
}
