/*
 * Resolves service interfaces by string id. Class names are registered with putClassName, and each
 * getter creates its service by reflection on first use, then caches it in a field.
 */
package service.inter;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator {

    private Map<String, String> classNames = new HashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        // The holder class creates the single instance when it is first loaded, on the first call
        // to getInstance.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ServiceLocator instance = new ServiceLocator();
    }

    public void putClassName(String id, String className) {
        // A later put under the same id replaces the earlier class name, but it has no effect on a
        // service that has already been created and cached.
        classNames.put(id, className);
    }

    // Instantiates the class registered under id when no instance exists yet
    private <T> T createService(T service, String id) {
        // Once a service is cached, the registry is no longer consulted for that id.
        if (service != null) {
            return service;
        }
        String className = classNames.get(id);

        Class<?> serviceClass = null;
        try {
            // The registered class needs an accessible no-argument constructor and must implement
            // the interface the getter returns. When instantiation fails, null is returned and the
            // next call tries again.
            serviceClass = Class.forName(className);
            return (T) serviceClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return service;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return service;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return service;
        }

    }

    /**
     * These fields are filled lazily by the getters below; each one stays null until its first
     * successful creation.
     */
    private IConfigService configService;
    private IThrowScreenService throwScreenService;
    private INetService netService;

    public INetService getNetService() {
        netService = createService(netService, "netService");
        return netService;
    }

    public IConfigService getConfigService() {
        configService = createService(configService, "configService");
        return configService;
    }

    public IThrowScreenService getThrowScreenService() {
        throwScreenService = createService(throwScreenService, "throwingscreenservice");
        return throwScreenService;
    }
}
