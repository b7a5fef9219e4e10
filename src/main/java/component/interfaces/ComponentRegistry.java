package component.interfaces;

/**
 * A module's registration of its component hooks (kept in ComponentManager).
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
