package pass.uniform.custom.user;

import component.toolkit.utils.SPUtils;

/** Reads what the passport module stored: the login token and the theme colours. */
public class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    /** The token of the logged-in user, "" when nobody is logged in. */
    public String getToken() {
        return SPUtils.getInstance("user_info").getString("token", "");
    }

    public int getThemeColor() {
        return SPUtils.getInstance("theme").getInt("theme_color", 0xFF6059A0);
    }

    public int getPressColor() {
        return SPUtils.getInstance("theme").getInt("press_color", 0xFF6D51AC);
    }
}
