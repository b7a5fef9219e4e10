/*
 * Checks ThrowingScreenImpl as found through ServiceLocator. Listeners are dynamic proxies that
 * log "name:callback" into one shared list. A device is put into ThrowScreenManager so that
 * browsing finds it, and the service is then driven through play, connect, pause and stop. The
 * asserted list shows which callbacks reached which listener, and how often.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import service.inter.IThrowScreenService;
import service.inter.ServiceLocator;
import service.throwscreen.ThrowScreenManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThrowingScreenImplTest {

    /** A listener that writes "name" for each callback it hears. */
    private static IThrowScreenService.OnThrowingScreenListener recorder(final String name, final List<String> calls) {
        // A proxy implements any listener methods without naming them, so each callback the
        // service makes is recorded by its method name.
        return (IThrowScreenService.OnThrowingScreenListener) Proxy.newProxyInstance(
                ThrowingScreenImplTest.class.getClassLoader(),
                new Class<?>[]{IThrowScreenService.OnThrowingScreenListener.class},
                (proxy, method, args) -> {
                    // equals and hashCode are answered by identity. Without this they would be
                    // logged as callbacks and would return null for a primitive result. Identity
                    // equality also lets the service recognise listener a when it is added a
                    // second time.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(name + ":" + method.getName());
                    return null;
                });
    }

    @Test
    public void castingThroughTheServiceReachesEachListenerOncePerCallback() {
        // The class is registered by name under its key, and the next lookup returns the
        // implementation.
        ServiceLocator.getInstance().putClassName("throwingscreenservice", "cn.com.alvobex.meiyu.base.serviceimpl.ThrowingScreenImpl");
        IThrowScreenService service = ServiceLocator.getInstance().getThrowScreenService();
        List<String> calls = new ArrayList<>();
        IThrowScreenService.OnThrowingScreenListener a = recorder("a", calls);
        service.addOnThrowingScreenListener(a);
        // Listener a is added twice, yet the expected log holds one entry per callback for it, so
        // the second add must not register it again.
        service.addOnThrowingScreenListener(a);
        service.addOnThrowingScreenListener(recorder("b", calls));

        ThrowScreenSearchDetailBean tv = new ThrowScreenSearchDetailBean();
        ThrowScreenManager.getInstance().addDevice(tv);
        ThrowScreenEntity video = new ThrowScreenEntity();
        service.startBrowse(0, video);
        // Listeners are called in the order they were added, a before b, for both onBrowseStart
        // and onSearchSuccess.
        assertEquals("[a:onBrowseStart, b:onBrowseStart, a:onSearchSuccess, b:onSearchSuccess]", calls.toString());

        calls.clear();
        service.play(10, true, video);
        // Playing before any connect reports onPlayError to each listener.
        assertEquals("[a:onPlayError, b:onPlayError]", calls.toString());
        service.connect(tv);
        service.play(10, true, video);
        assertSame(tv, service.getConnectDeviceData());
        assertTrue(service.isPlaying());
        // playOrPause toggles playback, so after a successful play it leaves isPlaying false.
        service.playOrPause();
        assertFalse(service.isPlaying());
        service.stop();
        assertNull(service.getConnectDeviceData());
        // stop clears the connected device and sends onPlayExit once to each listener.
        assertEquals(2, calls.stream().filter(c -> c.equals("a:onPlayExit") || c.equals("b:onPlayExit")).count());
        // Exactly half the log belongs to a, so a and b heard the same number of callbacks
        // throughout.
        assertEquals(calls.size() / 2, calls.stream().filter(c -> c.startsWith("a:")).count());
    }
}
