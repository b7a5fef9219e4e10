/*
 * Checks the event bus singleton. Each alias for adding, sending and removing behaves the same,
 * and listeners get only events of the type they registered for. Delivery happens on the main
 * thread: at once when sent from the main thread, and through the main looper when sent from any
 * other thread.
 */
package component.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    @Test
    public void eventsReachTheListenersOfTheirTypeOnTheMainThreadUnderEveryVerb() throws Exception {
        final List<String> seen = new ArrayList<>();
        EventListener a = event -> seen.add("a" + event.getType() + event.getData()
                + (Looper.myLooper() == Looper.getMainLooper()));
        // getId of these events gives the same number as their type, so b records b32 and later
        // b33.
        EventListener b = event -> seen.add("b" + event.getId());
        EventDispatcher bus = EventDispatcher.getInstance();
        // Registering the same listener twice under two aliases still yields a single delivery, as
        // the first assertion shows.
        bus.register(31, a);
        bus.addEventListener(31, a);
        bus.subscribe(32, b);
        bus.addEventHandler(33, b);

        bus.dispatch(new Event<>(31, "x"));
        bus.publish(new Event<>(32, null));
        // Type 34 has no listener, so nothing is recorded.
        bus.sendEvent(new Event<>(34, null));
        assertEquals("[a31xtrue, b32]", seen.toString());

        Thread worker = new Thread(() -> bus.dispatchEvent(new Event<>(33, null)));
        worker.start();
        worker.join();
        // From a worker thread the event is posted to the main looper, so nothing arrives until
        // the looper is idled.
        assertEquals(2, seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b33", seen.get(2));

        // After removal under each alias, none of the three types reaches a listener.
        bus.unregister(31, a);
        bus.unsubscribe(32, b);
        bus.removeEventHandler(33, b);
        bus.dispatch(new Event<>(31, "y"));
        bus.dispatch(new Event<>(32, null));
        bus.dispatch(new Event<>(33, null));
        assertEquals(3, seen.size());
    }
}
