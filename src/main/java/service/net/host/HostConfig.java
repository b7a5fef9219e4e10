/*
 * Supplies fixed host addresses for the offline and online front-end and server environments
 * through IHostConfig, with debug mode always reported as off. getInstance returns a lazily
 * created shared instance, but the public constructor also allows separate instances.
 */
package service.net.host;

import component.net.host.IHostConfig;

public class HostConfig implements IHostConfig {

    private static HostConfig instance;

    public HostConfig() {
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getFEOfflineHost() {
        return "http://fe-dev.example/web/";
    }

    @Override
    public String getFEOnlineHost() {
        return "https://fe.example/web/";
    }

    @Override
    public String getServerOfflineHost() {
        return "https://api-qa.example/";
    }

    @Override
    public String getServerOnlineHost() {
        return "https://mobile.example/api/";
    }
}
