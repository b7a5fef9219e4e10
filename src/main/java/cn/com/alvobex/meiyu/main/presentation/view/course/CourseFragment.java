/*
 * Shows a course web page inside a fragment. The URL comes from a stored course config, or from an
 * H5 URL built by the base API when the stored value is absent or is not an http(s) address. The
 * constructor fills the arguments that the base web fragment reads. applyArguments subscribes to
 * five event types, and onDestroy removes the same five. While the network is available, any of
 * those events puts the padding view into its loading state and schedules a reload three seconds
 * later through refreshHandler.
 */
package cn.com.alvobex.meiyu.main.presentation.view.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import uniform.custom.utils.DensityUtils;
import uniform.custom.widget.CommonPaddingView;

import service.extension.web.view.BaseWebFragment;
import service.interfaces.ServiceTransfer;

public class CourseFragment extends BaseWebFragment {


    // 延时重新加载页面
    private final Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            reload();
            return false;
        }
    });

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 重新展示到用户
            LogUtils.i("SelectFragment-----onHiddenChanged--1-");
        } else {
            LogUtils.i("SelectFragment-----onHiddenChanged--2-");
            // 对用户不可见
        }
    }

    @Override
    public boolean goBackIfPossible() {
        return super.goBackIfPossible();
    }

    public CourseFragment() {
        // Runs in the constructor, before any view exists; a missing key yields the empty default.
        String config_url = SPUtils.getInstance("sp_course_config").getString("course_url", "");

        LogUtils.d("WebViewUtils----服务端下发的配置url--course_url--" + config_url);
        if (config_url == null || config_url.length() <= 0 || !(config_url.startsWith("http") || config_url.startsWith("https"))) {
            config_url = ServiceTransfer.$().getBaseApi().buildH5Url("");
        }

        putArgument("url", config_url); //完整的地址
        // 是否要在页面中显示下拉刷新
        putArgument("refresh", false);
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

        // Every type registered here is removed again in onDestroy; keep the two lists in step
        // when adding or dropping a type.
        EventDispatcher.getInstance().addEventHandler(5242883, this);
        EventDispatcher.getInstance().addEventHandler(5242884, this);
        EventDispatcher.getInstance().addEventHandler(5242881, this);
        EventDispatcher.getInstance().addEventHandler(5242880, this);
        EventDispatcher.getInstance().addEventHandler(36, this);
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
        // A null event returns before super.onEvent, so the base class never sees it.
        if (event == null) {
            return;
        }

        super.onEvent(event);

        if (event.getType() == 5242883 || event.getType() == 36 || event.getType() == 5242884 || event.getType() == 5242881 || event.getType() == 5242880) {
            LogUtils.i("SelectFragment-----需要刷新页面--收到通知-" + event.getType());
            // When offline, nothing happens: the page is neither marked loading nor reloaded. Each
            // matching event queues its own delayed message, so two events within three seconds
            // cause two reloads.
            if (NetworkUtils.isNetworkAvailable()) {
                paddingView.setViewState(CommonPaddingView.STATE_LOADING);
                refreshHandler.sendEmptyMessageDelayed(1, 3000);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending reload messages so that reload is not called after the fragment is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);

        EventDispatcher.getInstance().removeEventHandler(5242883, this);
        EventDispatcher.getInstance().removeEventHandler(5242884, this);
        EventDispatcher.getInstance().removeEventHandler(5242881, this);
        EventDispatcher.getInstance().removeEventHandler(5242880, this);
        EventDispatcher.getInstance().removeEventHandler(36, this);
    }
}
