package com.alvobex.passport.presentation.logout;

import com.alvobex.passport.data.source.PassportRepository;
import com.alvobex.passport.login.LoginResultHandler;

import component.event.Event;
import component.event.EventDispatcher;

/**
 * Logs the user out: tells the server, clears the stored user and token whatever it answered, and
 * sends event 1118482 with a message.
 */
public class LogoutPresenter {

    private boolean dismissed;

    public void logout() {
        dismissed = false;
        PassportRepository.getInstance().logout(new PassportRepository.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                finish("退出登录成功");
            }

            @Override
            public void onError(String message) {
                finish(message);
            }
        });
    }

    /** Drops a logout still waiting for the server: it ends without clearing or the event. */
    public void dismiss() {
        dismissed = true;
    }

    private void finish(String message) {
        if (dismissed) {
            return;
        }
        LoginResultHandler.clearUserData();
        EventDispatcher.getInstance().dispatch(new Event(1118482, message));
    }
}
