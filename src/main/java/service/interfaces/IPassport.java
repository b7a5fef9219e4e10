/*
 * The login state, the current user's name, icon, ids and token, and opening the login page with a
 * request code.
 */
package service.interfaces;

/**
 * The login state and the login page.
 */
public interface IPassport {

    String getName();

    boolean isLogin();

    String getUserName();

    String getUserIcon();

    String getUserUid();

    String getUid();

    String getToken();

    void loginLose();

    String getUserJsonToString();

    void gotoLoginPage(boolean isClear, int requestCode);
}
