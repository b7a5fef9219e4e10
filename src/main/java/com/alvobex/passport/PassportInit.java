/*
 * Performs one-time setup of the passport module. It stores the application and debug flag in
 * shared singletons, writes the product line, app id and WeChat name and type to preferences, and
 * starts the task executor. It then registers component, route and service implementations by
 * class name. PassportManager.getInstance checks the initialized flag set here, so init must run
 * before any manager call. If any step throws, the flag stays false and a later init call runs
 * every step again.
 */
package com.alvobex.passport;

import android.app.Application;

import component.interfaces.ComponentRegistry;
import component.route.RouteInitializer;
import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import business.interfaces.BusinessTransfer;
import pass.uniform.custom.config.CustomConfig;
import pass.uniform.custom.config.DebugConfig;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

/**
 * 对外初始化类
 */

public class PassportInit {

    //初始化状态
    public volatile static boolean initialized = false;
    //标记id
    public static String businessId = "";

    /**
     * 初始化method
     * @param application  app对象
     * @param debug     是否debug模式
     * @param productNo  产品线
     * @param wbAppId  app id
     * @param busId  主项目业务id
     * @param name   微信名称
     * @param type  微信类型
     */
    public static void init(Application application,boolean debug,
                            String productNo, String wbAppId, String busId,
                            String name, String type) {
        // Once a run has finished, further calls return at once without touching preferences or
        // registries.
        if(!initialized) {
            try {
                App.getInstance().app = application;
                DebugConfig.getInstance().setDebug(debug);
                //设置productNo
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line", productNo);
                // The product_line value written just above is what PassportManager.getProductLine
                // reads back from this same store.
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("app_id", wbAppId);
                // wx_name is read later by LoginResultHandler's background sync, which submits
                // only when both this name and a saved openId are non-empty.
                SPUtils.getInstance("passport_sp_common_config").putStringRes("wx_name",name);
                SPUtils.getInstance("passport_sp_common_config").putStringRes("wx_type",type);
                TaskExecutor.init(application);  //初始化线程组件
                initModules(debug);
                // initialized is set only after every registration in initModules returns, so a
                // failure partway leaves it false; businessId is assigned after the flag.
                initialized = true;
                businessId = busId;
            } catch (Exception e) {
                // Any exception from the steps above is swallowed here, so callers see the failure
                // only through initialized staying false, and PassportManager.getInstance then
                // throws.
                initialized = false;
            }
        }
    }

    /**
     * 设置自定义配置
     * @param key  名称
     * @param value   值
     */
    public static void setCustomConfig(String key, String value){
        // Touches only the CustomConfig singleton and not the initialized flag, so it works
        // whether or not init has run.
        CustomConfig.getInstance().setKey(key);
        CustomConfig.getInstance().setValue(value);
    }

    private static void initModules(boolean debug) {
        // Runs the registrations in a fixed order: components, then routes, then services. A throw
        // at any point propagates to init's catch.
        registerComponentImpls();
        initRoute(debug);
        registerServiceImpls();
    }

    //初始化路由
    private static void initRoute(boolean debug) {
        // Uses the Application assigned to App at the start of init, so this must run after that
        // assignment.
        RouteInitializer.init(App.getInstance().app,debug, "pass_port", "com.alvobex.passport",null);
    }

    //初始化component
    private static void registerComponentImpls(){
        //注册activity监听
        ComponentRegistry.getInstance().register("passport_activityLifeCycle","com.alvobex.passport.base.componentimpl.ActivityLifeCycleImpl");
        // Implementations are registered by fully qualified class-name strings, so renaming or
        // moving those classes breaks lookup without any compile error.
        BusinessTransfer.$().setImpl("passport_business_pass",
                "com.alvobex.passport.base.businessimpl.PassportImpl");
    }

    //初始化 service
    private static void registerServiceImpls(){
        ServiceTransfer.$().setImplClassName("passport_baseApi",
                "com.alvobex.passport.base.serviceimpl.BaseApiImpl");
        PassportServiceTransfer.$().setImplClassName("passport_net_service","com.alvobex.passport.base.serviceimpl.NetImpl");
    }
}
