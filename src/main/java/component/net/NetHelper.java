package component.net;

import java.util.concurrent.TimeUnit;

import component.net.request.IRequestBuild;
import component.net.request.RequestBuilder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client facade over OkHttp. When the system property "meiyu.server" holds a base URL,
 * every request's scheme, host and port are replaced by it; path and query stay.
 */
public class NetHelper {

    public static final String SERVER_SETTING = "meiyu.server";

    private static final NetHelper INSTANCE = new NetHelper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static NetHelper getInstance() {
        return INSTANCE;
    }

    public OkHttpClient client() {
        return client;
    }

    public IRequestBuild doGet() {
        return new RequestBuilder("GET");
    }

    public IRequestBuild doPost() {
        return new RequestBuilder("POST");
    }

    public IRequestBuild doUploadFile() {
        return new RequestBuilder("UPLOAD");
    }

    public IRequestBuild downLoadFile() {
        return new RequestBuilder("DOWNLOAD");
    }

    /** The URL a request goes to: the given one, on the server the setting names when it is set. */
    public static HttpUrl target(String url) {
        HttpUrl given = HttpUrl.get(url);
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) return given;
        HttpUrl base = HttpUrl.get(server);
        return given.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
