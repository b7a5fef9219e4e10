package service.passport;

import com.alvobex.passport.PassportManager;
import com.alvobex.passportservicecontainer.PassportContainer;

import component.event.Event;
import component.event.EventDispatcher;

/**
 * The app's side of the passport module: the logged-in user and token, the login page and logout.
 * A login opened here ends with the event of the caller's request code (5242880: the app reloads
 * the user's data); a logout ends with event 5242881 (PassportContainer clears the login state and
 * the screens show the logged-out state). Events 2 and 25 tell the web pages of a login and a logout.
 */
public class PassportHelper {

    private static final PassportHelper INSTANCE = new PassportHelper();

    private PassportHelper() {
    }

    public static PassportHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return PassportManager.getInstance().isLoggedIn();
    }

    public String getToken() {
        return PassportManager.getInstance().getToken();
    }

    /** The value of the Authorization header of the app's requests: the login token. */
    public String getAuthorization() {
        return getToken();
    }

    public String getUserName() {
        return PassportManager.getInstance().getParentName();
    }

    public String getUserIcon() {
        return PassportManager.getInstance().getParentPic();
    }

    public String getUserUid() {
        return String.valueOf(PassportManager.getInstance().getUid());
    }

    public String getUserJson() {
        return PassportManager.getInstance().getUserInfoJson();
    }

    /**
     * Opens the login screen. isClear drops the login state left from before; after a login the
     * event requestCode is sent.
     */
    public void gotoLoginPage(boolean isClear, final int requestCode) {
        if (isClear) {
            PassportContainer.instance.clearLoginState();
        }
        PassportManager.getInstance().startLogin(() -> {
            EventDispatcher.getInstance().dispatch(new Event(requestCode, ""));
            EventDispatcher.getInstance().dispatch(new Event(2, ""));
        });
    }

    public void logout() {
        PassportManager.getInstance().startLogOut(this::loggedOut);
    }

    /** The end of a logout: events 5242881 and 25. */
    public void loggedOut() {
        EventDispatcher.getInstance().dispatch(new Event(5242881, ""));
        EventDispatcher.getInstance().dispatch(new Event(25, ""));
    }
}
