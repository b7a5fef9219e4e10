/*
 * Sends connectivity broadcasts to NetworkReceiver and records what it posts as event 6 on
 * EventDispatcher. The receiver is registered through the net service that ServiceLocator builds
 * from a class name. Wifi posts 1, mobile posts 2 and no network posts 0, and two wifi broadcasts
 * in a row post only one 1. A loss shows its toast only after main-looper time has passed, not at
 * once.
 */
package service.net.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.App;
import service.inter.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkReceiverTest {

    /**
     * Sets the active network on the shadowed ConnectivityManager (null means none), broadcasts
     * the change, and idles the main looper, so the receiver has handled it before this method
     * returns.
     */
    private void network(Integer type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesBecomeEvent6AndALastingLossAToast() {
        // Sets App's shared application field for the code under test.
        App.getInstance().app = RuntimeEnvironment.getApplication();
        final List<Object> states = new ArrayList<>();
        EventListener listener = event -> states.add(event.getData());
        EventDispatcher.getInstance().register(6, listener);
        ServiceLocator.getInstance().putClassName("netService", "cn.com.alvobex.meiyu.base.serviceimpl.NetImpl");
        ServiceLocator.getInstance().getNetService().registerReceiver(new NetworkReceiver());

        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        network(null);
        assertEquals("[1, 2, 0]", states.toString());
        // No toast right after the loss: it appears only after the looper advances, within the
        // next 5 s.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("网络连接已断开~", ShadowToast.getTextOfLatestToast());

        // After the toast, a second loss posts 0 again, and restoring wifi then posts 1.
        network(null);
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The dispatcher is a singleton, so removing the listener keeps this test's list from
        // collecting events in later tests.
        EventDispatcher.getInstance().unregister(6, listener);
        assertEquals("[1, 2, 0, 0, 1]", states.toString());
    }
}
