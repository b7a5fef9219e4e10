package component.net.host;

/**
 * The API and front-end hosts of one backend, for debug and release.
 */
public interface IHostConfig {

    boolean isDebug();

    String getFEOfflineHost();

    String getFEOnlineHost();

    String getServerOfflineHost();

    String getServerOnlineHost();
}
