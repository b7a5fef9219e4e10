package service.web.constants;

/**
 * The parts the app adds to its web views' User-Agent. The application sets both fields by
 * reflection at start-up (DsjyTinkerApp.initUA).
 */
public class UAConstants {

    private static final UAConstants INSTANCE = new UAConstants();

    private String coreDesc = "";

    private String uaDesc = "";

    public static UAConstants getInstance() {
        return INSTANCE;
    }

    /** The User-Agent of a web view with the app's parts appended. */
    public String appendTo(String userAgent) {
        return userAgent + coreDesc + uaDesc;
    }
}
