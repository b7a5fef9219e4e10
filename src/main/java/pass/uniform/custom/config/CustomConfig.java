package pass.uniform.custom.config;

/** The passport server's host pair: key the production host, value the test host. */
public class CustomConfig {

    private static final CustomConfig INSTANCE = new CustomConfig();
    private String key = "https://passport.company.example/";
    private String value = "http://passport.qa.company.example/";

    public static CustomConfig getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The host the passport requests go to: the test host in debug mode. */
    public String getHost() {
        return DebugConfig.getInstance().isDebug() ? value : key;
    }
}
