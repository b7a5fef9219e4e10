/*
 * Shows the user's own course page in a web fragment and adds login gating on top of the base
 * behaviour. The URL comes from the stored my_course_url setting or, if that is empty or not
 * http(s), from the H5 URL built for the myCourse path. While the user is logged out, the padding
 * view shows its action state with a login prompt, and its button opens the login page instead of
 * running the base action. applyArguments subscribes to six event types and onDestroy removes
 * them. Four of those types schedule a delayed reload, one switches to the action state, and the
 * last is only passed to the base class.
 */
package cn.com.alvobex.meiyu.main.presentation.view.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import uniform.custom.utils.DensityUtils;
import uniform.custom.widget.CommonPaddingView;

import service.extension.web.view.BaseWebFragment;
import service.interfaces.ServiceTransfer;
import service.passport.PassportHelper;

public class MyCourseFragment extends BaseWebFragment {

    // 延时重新加载页面
    private final Handler refreshHandler = new Handler(new Handler.Callback() {
        // Each queued message triggers one reload; onDestroy clears any that are still pending.
        @Override
        public boolean handleMessage(Message msg) {
            reload();
            return false;
        }
    });

    private String courseUrl;
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        if (!hidden) {
            // 重新展示到用户
            LogUtils.i("ClassFragment-----onHiddenChanged--1-");

            // The check runs on every reappearance, so a logout that happened while the fragment
            // was hidden brings the login prompt back.
            if (!PassportHelper.getInstance().isLoggedIn()) {
                paddingView.setViewState(CommonPaddingView.STATE_ACTION);
                paddingView.setActionText("去登录");
            }

            // The page is told that it reappeared only when the user is online, logged in and a
            // web view exists. After 300 ms, the function name held in the eventDispatchFunction
            // argument is called with webviewAppear, or an empty name if that argument is unset.
            if (NetworkUtils.isNetworkAvailable() && webView != null && PassportHelper.getInstance().isLoggedIn()) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
                    }
                }, 300);
            }
        } else {
            LogUtils.i("ClassFragment-----onHiddenChanged--2-");
            // 对用户不可见
        }
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        // A logged-out tap opens the login page and stops there. The value passed along equals one
        // of the event types that onEvent answers with a reload.
        if (!PassportHelper.getInstance().isLoggedIn()) {
            PassportHelper.getInstance().gotoLoginPage(true, 5242880);
            return;
        }

        super.onNewStyleBtnClicked(v);
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // When logged out, a tap on the no-network view only restores the action state and does
        // not retry the load.
        if (!PassportHelper.getInstance().isLoggedIn()) {
            paddingView.setViewState(CommonPaddingView.STATE_ACTION);
            return;
        }

        super.onDisableNetViewClicked(v);
    }

    @Override
    public boolean goBackIfPossible() {
        return super.goBackIfPossible();
    }

    public MyCourseFragment() {
        String config_url = SPUtils.getInstance("sp_course_config").getString("my_course_url", "");

        LogUtils.d("WebViewUtils----服务端下发的配置url--my_course_url--" + config_url);
        // For example, an empty stored value falls back to buildH5Url("myCourse").
        if (config_url == null || config_url.length() <= 0 || !(config_url.startsWith("http") || config_url.startsWith("https"))) {
            config_url = ServiceTransfer.$().getBaseApi().buildH5Url("myCourse");
        }
        courseUrl = config_url;

        putArgument("url", courseUrl); //完整的地址
        // 是否要在页面中显示下拉刷新
        putArgument("refresh", true);
        // 是否显示分享按钮
        putArgument("share", false);
        // 是否有登录才能
        putArgument("login", true);
        // 是否在webView中显示原生头部，true不显示
        putArgument("hideheader", false);
        // 设置padding
        setPaddingTop(DensityUtils.dp2px(36.0F));
    }

    /**
     * 注册事件监听
     */
    @Override
    protected void applyArguments(Bundle args) {
        super.applyArguments(args);
        EventDispatcher.getInstance().addEventHandler(5242883, this);
        EventDispatcher.getInstance().addEventHandler(5242884, this);
        EventDispatcher.getInstance().addEventHandler(5242881, this);
        EventDispatcher.getInstance().addEventHandler(1118486, this);
        EventDispatcher.getInstance().addEventHandler(5242880, this);
        EventDispatcher.getInstance().addEventHandler(29, this);
        // This runs after subscribing; if the user is logged out at that moment, the page opens on
        // the login action state.
        if (!PassportHelper.getInstance().isLoggedIn()) {
            paddingView.setViewState(CommonPaddingView.STATE_ACTION);
        }
    }

    /**
     * Fragment重新对用户显示时会被调用
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 事件分发
     */
    @Override
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }

        super.onEvent(event);

        // Online, each matching event queues its own reload three seconds later; offline, the
        // event is ignored apart from the base handling.
        if (event.getType() == 5242883 || event.getType() == 5242884 || event.getType() == 5242880 || event.getType() == 29) {
            LogUtils.i("ClassFragment-----需要刷新页面--收到通知-");
            if (NetworkUtils.isNetworkAvailable()) {
                paddingView.setViewState(CommonPaddingView.STATE_LOADING);
                refreshHandler.sendEmptyMessageDelayed(1, 3000);
            }

        } else if (event.getType() == 5242881) {
            // For this event type the action state is shown instead of a reload, and only when
            // paddingView exists.
            if (paddingView != null) {
                paddingView.setViewState(CommonPaddingView.STATE_ACTION);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // The base refresh still runs when offline; this only adds a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.t("网络异常");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending reloads before the event types are unsubscribed.
        refreshHandler.removeCallbacksAndMessages(null);

        EventDispatcher.getInstance().removeEventHandler(5242883, this);
        EventDispatcher.getInstance().removeEventHandler(5242884, this);
        EventDispatcher.getInstance().removeEventHandler(5242881, this);
        EventDispatcher.getInstance().removeEventHandler(1118486, this);
        EventDispatcher.getInstance().removeEventHandler(5242880, this);
        EventDispatcher.getInstance().removeEventHandler(29, this);
    }
}
