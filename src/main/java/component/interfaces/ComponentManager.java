package component.interfaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The component hooks by role ("activityLifeCycle", "fragmentLifeCycle", "appContext", ...): their
 * class names are registered at start-up, and each is created by reflection on its first lookup.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<String, String> classNames = new ConcurrentHashMap<>();
    private final Map<String, Object> instances = new ConcurrentHashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void register(String key, String className) {
        classNames.put(key, className);
        instances.remove(key);
    }

    public IActivityLifeCycle getActivityLifeCycle(String key) {
        return (IActivityLifeCycle) get(key);
    }

    public IFragmentLifeCycle getFragmentLifeCycle(String key) {
        return (IFragmentLifeCycle) get(key);
    }

    private synchronized Object get(String key) {
        Object instance = instances.get(key);
        String className = classNames.get(key);
        if (instance == null && className != null) {
            try {
                instance = Class.forName(className).newInstance();
                instances.put(key, instance);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
