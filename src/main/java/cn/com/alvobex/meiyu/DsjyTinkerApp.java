/*
 * Runs the app's startup and memory-trim logic as Tinker's ApplicationLike delegate.
 * onBaseContextAttached installs MultiDex and the hotfix installer. onCreate leads to onAppCreate,
 * which stops early in any process other than the main one. Otherwise it sets up, on the main
 * thread, foreground/background tracking, remote config download, routing, payment, logging, image
 * loading and the component, service and business registries. User agent, web cache, market
 * channel, statistics, scan and share setup go to one background task. onTrimMemory clears the
 * image memory cache under memory pressure.
 */
package cn.com.alvobex.meiyu;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import business.interfaces.BusinessTransfer;

import cn.com.alvobex.meiyu.splash.presentation.helper.AppFrontBackHelper;
import cn.com.alvobex.meiyu.splash.presentation.view.activity.SplashActivity;

import com.baidu.mobstat.StatService;
import com.component.XLogger;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.yc.webcachelayer.WebCacheType;
import com.alvobex.crashservice.CrashHandler;
import com.alvobex.crashservice.CrashListener;
import com.alvobex.crashservice.RestartUtils;
import com.alvobex.feedback.FeedManager;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.constants.ThemeEnum;
import com.alvobex.xpageconfigservice.XpageConfigManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageload.init.ImageLoadInitializer;
import component.interfaces.ComponentRegistry;
import component.mtj.StatisticsHelper;
import component.net.util.OkHttpUtil;
import component.route.RouteManager;
import component.thread.TaskExecutor;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import service.imageload.ImageLoader;
import service.inter.ServiceLocator;
import service.interfaces.ServiceTransfer;
import service.share.ShareManager;
import service.throwscreen.ThrowScreenManager;
import service.web.constants.UAConstants;

import uniform.custom.activity.ActivityStack;
import uniform.custom.utils.ProcessUtils;

public class DsjyTinkerApp extends DefaultApplicationLike {

    private static final String TAG = "DsjyTinkerApp";


    public DsjyTinkerApp(Application application, int tinkerFlags,
                         boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                         long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * MultiDex has to be installed before anything uses classes in secondary dex files, so it runs
     * ahead of the hotfix installer.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        Log.d(TAG, "onBaseContextAttached");
        MultiDex.install(getApplication());
        zwwl.business.hotfix.HotfixInstaller.install(this);
    }

    /**
     * Forwards to the real Application, because this delegate is not itself an Application.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init only forwards to onAppCreate, so all startup work happens after Tinker's own
        // onCreate.
        init();
        Log.d(TAG, "onCreate");
    }

    private void init() {
        //**********************app初始化************************************
        onAppCreate();
    }

    /**
     * Sets the private coreDesc and uaDesc fields of the UAConstants singleton by reflection. If
     * coreDesc is missing or cannot be set, the exception is printed and uaDesc is left untouched
     * as well.
     */
    private void initUA() {
        try {
            UAConstants instance = UAConstants.getInstance();

            Class<? extends UAConstants> aClass = instance.getClass();
            Field coreDesc = aClass.getDeclaredField("coreDesc");
            coreDesc.setAccessible(true);
            coreDesc.set(instance, " -LiveCore- ");

            Field uaDesc = aClass.getDeclaredField("uaDesc");
            uaDesc.setAccessible(true);
            uaDesc.set(instance, "demo_phone_android");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAppCreate() {
        // 仅在主进程中初始化
        if (!getApplication().getPackageName().equals(ProcessUtils.getProcessName(getApplication()))) {
            // A process whose name differs from the package name gets no initialisation at all, so
            // nothing running there may rely on the setup below.
            return;
        }

        // 注册App前后台切换
        new AppFrontBackHelper().register(getApplication(), new AppFrontBackHelper.OnAppStatusListener() {
            // Foreground and background each dispatch an event with its own code and log the top
            // activity's class name, or "" when no activity is on the stack.
            @Override
            public void onAppForeground() {

                EventDispatcher.getInstance().dispatch(new Event(5, ""));
                Activity top = ActivityStack.getInstance().getTopActivity();
                XLogger.INSTANCE.info("app_foreground", top != null ? top.getClass().getCanonicalName() : "");
            }

            @Override
            public void onAppBackground() {
                EventDispatcher.getInstance().dispatch(new Event(1002, ""));
                Activity top = ActivityStack.getInstance().getTopActivity();
                XLogger.INSTANCE.info("app_background", top != null ? top.getClass().getCanonicalName() : "");
            }
        });

        // Must come before initARouter, initPassport and the FeedManager call, which all read
        // App.getInstance().app.
        App.getInstance().app = getApplication();
        // Starts fetching the remote configs, including the course config id that
        // CourseConfigHelper reads through the config service.
        downloadXpageConfig();
        OkHttpUtil.IS_SSL_TRUST = false;
        OkHttpUtil.IS_DEBUG = false; //是否允许调试

        // TaskExecutor must be initialised here, before initToSubThread and the throw-screen task
        // submit work to it.
        TaskExecutor.init(getApplication().getApplicationContext());

        //地址路由
        initARouter();

        initPay();

        initUtils();

        XLogger.INSTANCE.init(getApplication(), false);
        // 圖片加載组件初始化
        ImageLoadInitializer.init(getApplication());
        //component组件注入组件实现
        injectComponentImpl();

        //注册Service组件
        injectServiceImpl();

        //注册业务组件
        injectBusinessImpl();

        //Passport模块构造
        initPassport();

        //初始化线程
        initToSubThread();

        // Submitted as its own task with runIndependently, unlike the grouped background setup in
        // initToSubThread, which uses runSequentially.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                initThrowingScreen();
            }
        })
                .runIndependently()
                .execute();


        //反馈工具类
        FeedManager.getInstance().init(App.getInstance().app, ContextCompat.getColor(getApplication(), R.color.color_main_theme));
    }


    /**
     * Called from the background startup task, after initMtj.
     */
    private void initShare() {
        ShareManager.getInstance().init(getApplication(),
                "",
                "",
                false,true);
    }

    private void initThrowingScreen() {
        ThrowScreenManager.getInstance().init("YOUR_THROW_SCREEN_APP_ID", "");
    }

    /**
     * Everything in this runnable runs off the main thread, so none of it can be assumed ready
     * when onAppCreate returns.
     */
    private void initToSubThread() {
        //子线程统一初始化
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                /*
                 * 初始化User-Agent
                 */
                initUA();
                //初始化缓存池
                initCache(getApplication(), null);

                initMarketChannel();
                initMtj();

                //开启启动扫码服务
                com.alvobex.zwwlscanservice.ScanServiceInitializer.init(getApplication());


                initShare();

            }
        }).runSequentially()
                .execute();
    }


    private void initPay() {
        PaymentSdk.init(getApplication(), false, "YOUR_PAYMENT_APP_ID", "");
        // The payment theme and the status-bar colour are both taken from color_main_theme, and
        // they are set only after PaymentSdk.init.
        PaymentSdk.setTheme(ContextCompat.getColor(getApplication(), R.color.color_main_theme), ThemeEnum.GREEN);// 设置支付页面的主题色和主题值 ,传色值
        PaymentSdk.setKeepEyeData(35);
        PaymentSdk.setStatusBarColorAfterKeepEye(ContextCompat.getColor(getApplication(), R.color.color_main_theme));
    }

    /**
     * Registers the config endpoints and downloads a comma-separated list of config ids. Both
     * callbacks only log, and any exception from init or from starting the download is swallowed,
     * so startup continues even if config setup fails.
     */
    public void downloadXpageConfig() {
        try {
            String testUrl = "https://mobile.example/api/";
            String prodUrl = "https://mobile.example/api/";

            XpageConfigManager.INSTANCE.init(getApplication(), false, "", testUrl, "", prodUrl);
            String appId = "dsmy_android_doushen_update_config,dsmy_android_doushen_hotfix_config,dsmy_android_doushen_course_config,dsmy_android_doushen_splash_config_new,dsmy_android_doushen_my_page_config,dsmy_android_doushen_shop_pay_config,dsmy_doushen_share_course_config,dsmy_base_config";
            XpageConfigManager.INSTANCE.download(appId,  new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            LogUtils.d("----服务端下发的配置--成功--");
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            LogUtils.d("----服务端下发的配置--失败--");
                            return null;
                        }
                    });
        } catch (Exception e) {

        }

    }

    private void initPassport() {
        PassportContainer.instance.init(App.getInstance().app);
    }

    private void initUtils() {
        LogUtils.FILEABLE = true;
        LogUtils.LEVEL = Log.ERROR;
    }

    /**
     * Reads the channel Walle wrote into the APK, and an empty result falls back to "online".
     */
    private void initMarketChannel() {
        String channelId = WalleChannelReader.getChannel(getApplication(), "");
        //如果数据为空,取线上标识渠道
        if (TextUtils.isEmpty(channelId)) {
            channelId = "online";
        }
        component.toolkit.helper.MarketChannelHelper.getInstance(getApplication()).setChannelId(channelId);
    }

    private void initMtj() {
        StatisticsHelper.setAppKey("");
        StatisticsHelper.init(getApplication());
        // Relies on initMarketChannel having run first in the same background task. A null or
        // empty id becomes "".
        String channelID = component.toolkit.helper.MarketChannelHelper.getInstance(getApplication()).getChannelID();
        if (null == channelID || channelID.length() == 0) {
            channelID = "";
        }
        Log.e("", channelID);
        System.out.println("" + channelID);
        StatisticsHelper.setChannel(getApplication(), channelID);

    }

    /**
     * Each key maps to an implementation class name held as a string, so renaming those classes
     * breaks lookups without any compile error.
     */
    private void injectComponentImpl() {
        ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
        componentRegistry.register("activityLifeCycle", "cn.com.alvobex.meiyu.base.componentimpl.ActivityLifeCycleImpl");
        componentRegistry.register("fragmentLifeCycle", "cn.com.alvobex.meiyu.base.componentimpl.FragmentLifeCycleImpl");
        componentRegistry.register("appContext", "cn.com.alvobex.meiyu.base.componentimpl.AppContextImpl");
    }

    private void injectServiceImpl() {
        ServiceTransfer serviceTransfer = ServiceTransfer.$();
        serviceTransfer.setImplClassName("baseApi", "cn.com.alvobex.meiyu.base.serviceimpl.BaseApiImpl");
        serviceTransfer.setImplClassName("router", "cn.com.alvobex.meiyu.base.serviceimpl.RouterImpl");
        serviceTransfer.setImplClassName("passport", "cn.com.alvobex.meiyu.base.serviceimpl.PassportImpl");
    }

    /**
     * Business entries go to BusinessTransfer and service entries to ServiceLocator, both keyed by
     * name.
     */
    private void injectBusinessImpl() {
        BusinessTransfer businessTransfer = BusinessTransfer.$();
        businessTransfer.setImpl("updateManager", "cn.com.alvobex.meiyu.base.businessimpl.UpdateManagerImpl");
        businessTransfer.setImpl("hotfixBusiness", "cn.com.alvobex.meiyu.base.businessimpl.HotfixBusinessImpl");
        businessTransfer.setImpl("downloadManager", "cn.com.alvobex.meiyu.base.businessimpl.DownloadManagerImpl");
        businessTransfer.setImpl("magicSpace", "cn.com.alvobex.meiyu.base.businessimpl.MagicSpaceBusinessImpl");
        businessTransfer.setImpl("VideoBusiness", "cn.com.alvobex.meiyu.base.businessimpl.LiveBusinessImpl");
        businessTransfer.setImpl("videoPlayer", "cn.com.alvobex.meiyu.base.businessimpl.VideoManagerImpl");

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        serviceLocator.putClassName("netService", "cn.com.alvobex.meiyu.base.serviceimpl.NetImpl");
        serviceLocator.putClassName("configService", "cn.com.alvobex.meiyu.base.serviceimpl.ConfigImpl");
        serviceLocator.putClassName("throwingscreenservice", "cn.com.alvobex.meiyu.base.serviceimpl.ThrowingScreenImpl");
        // getNetService is called right after netService is registered above, so these lines must
        // keep their order.
        serviceLocator.getNetService().registerReceiver(new service.net.receiver.NetworkReceiver());

    }

    private void initARouter() {
        RouteManager.init(App.getInstance().app, false, "dsmy", "", null);
    }

    /**
     * 初始化CrashAnalyze 崩溃分析
     */
    private void initCrash() {
        CrashHandler crashManager = CrashHandler.getInstance();
        crashManager.setDebug(false);
        // On a crash the listener restarts the app with SplashActivity as the target, after a 2000
        // delay, and records the exception through StatService.
        crashManager.init(getApplication(), new CrashListener() {
            @Override
            public void restartApp() {
                //做一些重启的处理
                RestartUtils.restartApp(getApplication(), 2000L, SplashActivity.class);
            }

            @Override
            public void recordException(Throwable e) {
                StatService.recordException(getApplication(), e);
            }
        });
    }

    /**
     * A null or empty cache_dir falls back to "CacheWebView", a folder under the app's cache
     * directory. The cache builder then receives that folder, cacheSize and WebCacheType.FORCE.
     */
    public static void initCache(Application app, String cache_dir) {
        if (null == cache_dir || cache_dir.length() == 0) {//可以不填，默认值 CacheWebView
            cache_dir = "CacheWebView";
        }
        int cacheSize = 104857600;

        com.yc.webcachelayer.e.a().a((new com.yc.webcachelayer.f.a(app))
                .a(new File(app.getCacheDir().toString(), cache_dir))//缓存地址
                .a((long) cacheSize)
                .c(20L)
                .b(20L)
                .a(WebCacheType.FORCE));
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Example: TRIM_MEMORY_BACKGROUND (40) keeps the image cache, while TRIM_MEMORY_MODERATE
        // (60) and TRIM_MEMORY_COMPLETE (80) clear it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

}
