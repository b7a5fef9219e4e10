/*
 * Answers login and user-profile queries by passing each call to the PassportHelper singleton.
 * Session state lives there, so loginLose's logout changes what every later getter and isLogin
 * return.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import service.interfaces.IPassport;
import service.passport.PassportHelper;

public class PassportImpl implements IPassport {
    private static final String TAG = "PassportImpl";

    @Override
    public String getName() {
        return PassportHelper.getInstance().getUserName();
    }

    @Override
    public boolean isLogin() {
        return PassportHelper.getInstance().isLoggedIn();
    }

    @Override
    public String getUserName() {
        return PassportHelper.getInstance().getUserName();
    }

    @Override
    public String getUserIcon() {
        return PassportHelper.getInstance().getUserIcon();
    }

    @Override
    public String getUserUid() {
        return PassportHelper.getInstance().getUserUid();
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getToken() {
        return PassportHelper.getInstance().getToken();
    }

    @Override
    public void loginLose() {
        PassportHelper.getInstance().logout();
    }

    @Override
    public String getUserJsonToString() {
        return PassportHelper.getInstance().getUserJson();
    }

    @Override
    public void gotoLoginPage(boolean isClear, int requestCode) {
        // isClear and requestCode are forwarded unchanged.
        PassportHelper.getInstance().gotoLoginPage(isClear,requestCode);
    }
}
