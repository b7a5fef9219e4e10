package pass.uniform.custom.config;

/** Whether the passport module runs in debug mode (PassportInit.init). */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();
    private boolean debug;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
