/*
 * Declares the callback interfaces whose instances PassportManager stores and calls from its event
 * handler; each has one method, except EventDataListener, which has four for login events and
 * login type, and SwitchStudentListener, which has none.
 */
package com.alvobex.passport;

/**
 * 包级消息接口
 */
public interface IPassportListener {

    //登录成功
    interface LoginListener{
        void onLogin();
    }

    //登出
    interface LogOutListener{
        void onLogOut();
    }

    //修改手机号码
    interface RevisePhoneNumListener{
        void onRevised();
    }

    //切换学员
    interface SwitchStudentListener{

    }

    //刷新用户信息
    interface RefreshUserInfoListener{
        void onRefresh();
    }

    //掉线登录
    interface LoginLoseListener{
        void onLoseLogin();
    }

    //登录相关事件回调
    interface EventDataListener{
        void onLoginEvent();
        void onLoginExtraEvent();
        void onLoginTypeOne();
        void onLoginTypeZero();
    }

}
