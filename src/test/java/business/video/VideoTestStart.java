package business.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alvobex.passportservicecontainer.StudentInfoManager;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import service.inter.ServiceLocator;

import start.TestServer;

import stubserver.StubServer;

/**
 * For the live and update tests on the booted app (stub server from start.TestServer): waits for
 * what the app's start does in the background; then a login's traces.
 */
public final class VideoTestStart {

    private VideoTestStart() {
    }

    public static Application started() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // FileProvider keeps the roots of the first app it served: each test's app is a new start.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestServer.await(() -> "online".equals(MarketChannelHelper.getInstance(app).getChannelID())
                && ServiceLocator.getInstance().getConfigService().getConfig("dsmy_doushen_share_course_config") != null);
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
