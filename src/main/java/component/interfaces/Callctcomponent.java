package component.interfaces;

/**
 * The app's registration of its component hooks (kept in ComponentManager).
 */
public class Callctcomponent {

    private static final Callctcomponent INSTANCE = new Callctcomponent();

    public static Callctcomponent getInstance() {
        return INSTANCE;
    }

    public void register(String key, String className) {
        ComponentManager.getInstance().register(key, className);
    }
}
