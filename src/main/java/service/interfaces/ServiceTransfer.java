/*
 * Resolves the typed services, such as the router and the passport, from the class names
 * registered for fixed keys.
 */
package service.interfaces;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services by key: class names are registered at start-up, and each service is created by
 * reflection on its first use and then kept.
 */
public class ServiceTransfer {

    private static final ServiceTransfer INSTANCE = new ServiceTransfer();

    private final Map<String, String> classNames = new ConcurrentHashMap<>();
    private final Map<String, Object> instances = new ConcurrentHashMap<>();

    public static ServiceTransfer $() {
        return INSTANCE;
    }

    /**
     * Registering a key again drops its cached instance, so the next lookup builds the new class.
     */
    public void setImplClassName(String key, String className) {
        classNames.put(key, className);
        instances.remove(key);
    }

    /**
     * Synchronized so that two threads cannot both build a key's first instance. An unregistered
     * key, or a class that cannot be loaded or built with a public no-arg constructor, returns
     * null, and the typed getters then return null as well.
     */
    public synchronized Object getImplClass(String key) {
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

    public IBaseApi getBaseApi() {
        return (IBaseApi) getImplClass("baseApi");
    }

    public IRouter getRouter() {
        return (IRouter) getImplClass("router");
    }

    public IPassport getPassport() {
        return (IPassport) getImplClass("passport");
    }
}
