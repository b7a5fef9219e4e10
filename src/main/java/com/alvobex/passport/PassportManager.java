/*
 * Serves as the singleton entry point the host app uses after PassportInit. Getters read the
 * logged-in user, token, product line and UI settings from shared preferences or fields. The start
 * methods store a caller's listener, register this object with the EventDispatcher for specific
 * event ids, and then open a page through ARouter or run logout. onEvent maps each id to its
 * stored listener, calls it and usually unregisters itself, so each callback fires once per start
 * call. Each start call overwrites the listener field, so only the latest listener for a flow is
 * notified.
 */
package com.alvobex.passport;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.component.XLogger;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.login.LoginResultHandler;
import com.alvobex.passport.presentation.logout.LogoutPresenter;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;

import java.util.List;

import pass.uniform.custom.user.UserPrefs;

/**
 * 外部调用入口类
 */

public class PassportManager implements EventListener {

    /**
     * volatile lets the double-checked locking in getInstance work: no thread can see a partly
     * built instance.
     */
    private static volatile PassportManager instance;
    //外部监听
    private IPassportListener.LoginListener loginListener;
    private IPassportListener.LogOutListener logOutListener;
    private IPassportListener.RevisePhoneNumListener revisePhoneNumListener;
    private IPassportListener.RefreshUserInfoListener refreshUserInfoListener;
    private IPassportListener.LoginLoseListener loginLoseListener;
    private IPassportListener.EventDataListener eventDataListener;
    //退出登录
    private LogoutPresenter logoutPresenter;
    //是否开启（初始开启）
    private boolean enabled = true;
    //是否展示过蒙层弹框
    private boolean xPageDisplayed = false;
    //user agreement
    private String agreementTitle = "\u793a\u4f8b\u5e73\u53f0\u7528\u6237\u534f\u8bae";
    /**
     * These defaults are held in memory only, so values set through setAgreementTitle and
     * setAgreementUrl last only for the current process.
     */
    private String agreementUrl = "http://h5.test.passport.example/agreementContent";
    private int netErrorIcon = R.drawable.ic_custom_net_error; //网络错误页icon

    public static PassportManager getInstance(){
        if(!PassportInit.initialized){
            // The check runs before the cached instance is returned, so after a failed or missing
            // init every manager call fails here.
            throw new InitException("Passport::Init::Invoke init(context) first!");
        }
        // The first null check avoids locking on every call, and the second, inside the lock,
        // stops two threads from each creating an instance.
        if(instance == null){
            synchronized (PassportManager.class){
                if(instance == null){
                    instance = new PassportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前是否登录
     * @return boolean
     */
    public boolean isLoggedIn(){
        // Calling equals on the literal means a null token does not throw.
        return !"".equals(UserPrefs.getInstance().getToken());
    }

    /**
     * 获取家长姓名
     */
    public String getParentName(){
        // These user_info keys are written by LoginResultHandler.saveUserDetail and blanked by
        // clearUserData.
        return SPUtils.getInstance("user_info").getString("parent_name");
    }

    /**
     * 获取家长头像
     * @return String
     */
    public String getParentPic(){
        return SPUtils.getInstance("user_info").getString("parent_pic");
    }

    /**
     * 获取家长id
     */
    public long getUid(){
        // Returns 0 when no uid has been saved, and clearUserData also writes 0, so 0 means there
        // is no user.
        return SPUtils.getInstance("user_info").getLong("uid",0L);
    }

    /**
     * 获取token
     * @return String
     */
    public String getToken(){
        return UserPrefs.getInstance().getToken();
    }

    /**
     * 获取号码
     * @return String
     */
    public String getTel(){
        return SPUtils.getInstance("user_info").getString("tel");
    }

    /**
     * 获取用户信息json
     * @return String
     */
    public String getUserInfoJson(){
        return SPUtils.getInstance("user_info").getString("user_info_json");
    }

    /**
     * 保存号码列表
     * @param phone 手机号码
     */
    public void savePhoneNumList(List<String> phone){
        // A null list is ignored and leaves any earlier saved list in place. Otherwise the list is
        // wrapped in PhoneNum and stored as JSON, which LoginResultHandler.getPhoneNumList parses
        // back through its phone field.
        if(phone != null){
            PhoneNum num = new PhoneNum();
            num.setPhone(phone);
            String json = JSON.toJSONString(num);
            SPUtils.getInstance("user_info").putStringRes("phone_num",json);
        }
    }

    /**
     * 设置主题色值
     * @param color 普通状态颜色值
     * @param pressColor 按下状态颜色值
     */
    public void saveThemeColors(int color,int pressColor){
        SPUtils.getInstance("theme").putInt("theme_color",color);
        SPUtils.getInstance("theme").putInt("press_color",pressColor);
    }

    /**
     * 是否开启状态栏颜色
     * @param open 是否开启
     */
    public void setStatusBarColorOpen(boolean open){
        SPUtils.getInstance("theme").putBoolean("is_open_status_bar_color",open);
    }

    /**
     * 开启登录/注册流程
     */
    public void startLogin(IPassportListener.LoginListener loginListener){
        // Registration happens before navigation so the success event (1118481), which
        // LoginResultHandler dispatches from the login page, is not missed. The other two ids feed
        // the EventDataListener callbacks.
        this.loginListener = loginListener;
        EventDispatcher.getInstance().register(1118481,this);
        EventDispatcher.getInstance().register(1118489,this);
        EventDispatcher.getInstance().register(1118496,this);
        ARouter.getInstance().build("/login/pages")
                .navigation();
    }

    /**
     * 开启修改手机号码流程
     */
    public void  startRevisePhone(IPassportListener.RevisePhoneNumListener phoneNumListener){
        this.revisePhoneNumListener = phoneNumListener;
        // Id 1118483 is routed in onEvent to revisePhoneNumListener.
        EventDispatcher.getInstance().register(1118483,this);
        ARouter.getInstance().build("/login/revise/phone/num")
                .withInt("type_revise_or_ver_num", 1).navigation();
    }

    /**
     * 重置密码
     */
    public void startSetNewPwd(IPassportListener.LogOutListener logOutListener, IPassportListener.LoginListener loginListener){
        // Password reset can end in either a logout (1118482) or a fresh login (1118481), so both
        // listeners are stored and both ids are registered.
        this.logOutListener = logOutListener;
        this.loginListener  =loginListener;
        EventDispatcher.getInstance().register(1118482,this);
        EventDispatcher.getInstance().register(1118481,this);
        EventDispatcher.getInstance().register(1118489,this);
        EventDispatcher.getInstance().register(1118496,this);
        ARouter.getInstance().build("/login/set/new/pwd")
                .withInt("type_new_pwd_or_old_pwd",2)
                .navigation();
    }

    /**
     * 开启退出登录操作
     */
    public void startLogOut(IPassportListener.LogOutListener logOutListener){
        this.logOutListener = logOutListener;
        // The presenter is created lazily and reused, so dismissLogout later reaches the same
        // instance.
        if(logoutPresenter == null){
            logoutPresenter = new LogoutPresenter();
        }
        // The manager registers for the logout event before calling logout so the dispatch that
        // completes it is caught.
        EventDispatcher.getInstance().register(1118482,this);
        logoutPresenter.logout();
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo(){
        // Blanks the stored user fields without dispatching the logout event, so no LogOutListener
        // is called.
        LoginResultHandler.clearUserData();
    }

    /**
     * Puts the login screen's switches back to their first values (enabled, no mask page shown yet).
     */
    public void resetSettings(){
        enabled = true;
        xPageDisplayed = false;
    }

    /**
     * 是否开启（false为关闭，true为开启，初始开启）
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置蒙层弹框显示次数
     * @param times  展示次数
     */
    public void setXPageTimes(int times){
        // Saved to the gsp preference store; this is separate from the in-memory xPageDisplayed
        // flag, which only resetSettings changes here.
        SPUtils.getInstance("gsp").putInt("xpage_times",times);
    }

    /**
     * 当前蒙层是否展示过
     * @return boolean
     */
    public boolean isXPageDisplayed(){
        return xPageDisplayed;
    }


    /**
     * 外部设置协议标题
     * @param aTitle  title
     */
    public void setAgreementTitle(String aTitle){
        agreementTitle = aTitle;
    }

    /**
     * 获取设置的协议标题
     * @return String
     */
    public String getAgreementTitle(){
        return agreementTitle;
    }

    /**
     * 获取设置的网络错误页icon
     * @return int
     */
    public int getNetErrorIcon(){
        return netErrorIcon;
    }

    /**
     * 外部设置协议url
     * @param aUrl url
     */
    public void setAgreementUrl(String aUrl){
        agreementUrl = aUrl;
    }

    /**
     * 获取设置的协议地址
     * @return String
     */
    public String getAgreementUrl(){
        return agreementUrl;
    }


    public void dismissLogout(){
        // Does nothing if startLogOut has never created the presenter.
        if(logoutPresenter!= null){
            logoutPresenter.dismiss();
        }
    }

    /**
     * 获取产品线
     * @return String
     */
    public String getProductLine(){
        // Returns "" when the key is absent; otherwise it returns what PassportInit.init stored.
        return SPUtils.getInstance("zgxt_sp_common_config").getString("product_line","");
    }

    /**
     * 掉线登录
     */
    public void setLoginLoseListener(IPassportListener.LoginLoseListener loginLoseListener){
        this.loginLoseListener = loginLoseListener;
        // Unlike the start methods, this only registers and opens no page; the listener fires when
        // some other code dispatches 1118487.
        EventDispatcher.getInstance().register(1118487,this);
    }

    @Override
    public void onEvent(Event event) {
        if (event.getId() == 1118481) {
            //登录成功
            String tel = SPUtils.getInstance("user_info")
                    .getString("tel", "");
            XLogger.INSTANCE.info("login_success",tel);
            // notifyLoginType runs before the null check on loginListener, so login-type callbacks
            // fire even when no LoginListener was given.
            notifyLoginType();
            // The manager unregisters only when a listener exists. With none, it stays registered
            // and also handles later login successes.
            if(loginListener != null){
                loginListener.onLogin();
                EventDispatcher.getInstance().unregister(1118481,this);
            }

        } else if (event.getId() == 1118482) {
            //退出登录
            XLogger.INSTANCE.info("logout",""+event.getData());
            if(logOutListener != null){
                String message = (String)event.getData();
                logOutListener.onLogOut();
                // Unregistering inside the handler means a later logout is reported only after a
                // new startLogOut or startSetNewPwd call registers again.
                EventDispatcher.getInstance().unregister(1118482,this);
            }
        } else if(event.getId() == 1118483){
            //revise
            if(revisePhoneNumListener != null){
                revisePhoneNumListener.onRevised();
                EventDispatcher.getInstance().unregister(1118483,this);
            }

        } else if(event.getId() == 1118485){
            //刷新用户数据
            if(refreshUserInfoListener != null){
                refreshUserInfoListener.onRefresh();
                EventDispatcher.getInstance().unregister(1118485,this);
            }
        } else if(event.getId() == 1118487){
            //掉线登录
            if(loginLoseListener != null){
                loginLoseListener.onLoseLogin();
                EventDispatcher.getInstance().unregister(1118487,this);
            }  //login lose

        } else if(event.getId() == 1118489){
            // Unlike the ids above, 1118489 and 1118496 are unregistered whether or not a listener
            // is set, so only the first such event after a start call is handled.
            if(eventDataListener != null){
                eventDataListener.onLoginEvent();
            }
            EventDispatcher.getInstance().unregister(1118489,this);

        } else if(event.getId() == 1118496){
            if(eventDataListener != null){
                eventDataListener.onLoginExtraEvent();
            }
            EventDispatcher.getInstance().unregister(1118496,this);
        }
    }

    //回调登录类型
    private void notifyLoginType(){
        if(eventDataListener == null){
            return;
        }
        // login_type defaults to -1 when unset, which matches neither branch. Only 0 and 1 select
        // a callback; any other value, such as 2, which triggers LoginResultHandler's info sync,
        // produces none.
        int type = SPUtils.getInstance("passport_sp_common_config").getInt("login_type",-1);
        if(type == 0){
            eventDataListener.onLoginTypeZero();
        } else if(type == 1){
            eventDataListener.onLoginTypeOne();
        }
    }
}
