package component.interfaces;

/**
 * The app's and a module's registration of their component hooks (kept in ComponentManager).
 */
public class ComponentRegistry {

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, String className) {
        ComponentManager.getInstance().register(key, className);
    }
}
