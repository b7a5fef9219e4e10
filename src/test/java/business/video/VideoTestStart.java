package business.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import business.interfaces.BusinessTransfer;

import com.alibaba.fastjson.JSON;
import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;
import com.alvobex.xpageconfigservice.XpageConfigManager;

import component.route.RouteManager;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import service.inter.ServiceLocator;
import service.interfaces.ServiceTransfer;

import stubserver.StubServer;

/**
 * The steps of the app's start (DsjyTinkerApp.onAppCreate) that the live and update jobs rest on,
 * for tests run on a plain Application until the app's own start compiles; then a login's traces.
 */
public final class VideoTestStart {

    private VideoTestStart() {
    }

    public static Application start(StubServer server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // FileProvider keeps the roots of the first app it served: each test's app is a new start.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(StubServer.SETTING, server.url());
        App.getInstance().app = app;
        MarketChannelHelper.getInstance(app).setChannelId("online");
        ServiceTransfer.$().setImplClassName("baseApi", "cn.com.alvobex.meiyu.base.serviceimpl.BaseApiImpl");
        BusinessTransfer.$().setImpl("updateManager", "cn.com.alvobex.meiyu.base.businessimpl.UpdateManagerImpl");
        BusinessTransfer.$().setImpl("hotfixBusiness", "cn.com.alvobex.meiyu.base.businessimpl.HotfixBusinessImpl");
        ServiceLocator.getInstance().putClassName("configService", "cn.com.alvobex.meiyu.base.serviceimpl.ConfigImpl");
        PassportContainer.instance.init(app);
        RouteManager.init(app, false, "dsmy", "", null);
        XpageConfigManager.INSTANCE.init(app, false, "", "https://mobile.example/api/", "", "https://mobile.example/api/");
        AtomicBoolean done = new AtomicBoolean();
        XpageConfigManager.INSTANCE.download("dsmy_android_doushen_update_config,dsmy_android_doushen_hotfix_config,"
                + "dsmy_doushen_share_course_config,dsmy_base_config", () -> {
                    done.set(true);
                    return null;
                }, () -> null);
        until(done::get);
        return app;
    }

    /** What a login leaves: the user's token (issued by the stub server) and the chosen student 501. */
    public static void login(StubServer server, String token) {
        server.state("passport").getJSONObject("tokens").put("tok-video", 10001);
        SPUtils.getInstance("user_info").put("token", token);
        StudentInfoManager.getInstance().saveStudentMsg(JSON.parseObject("{\"student\":{\"id\":501}}", StudentMsgHolderEntity.class));
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
