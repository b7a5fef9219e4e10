package component.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: listeners are kept per event type, and an event reaches the listeners of its
 * type on the main thread (at once when sent from it). The several verbs the callers use are one
 * register / unregister / dispatch.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private Handler mainHandler;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int type, EventListener listener) {
        if (listener == null) return;
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public void unregister(int type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) list.remove(listener);
    }

    public void dispatch(final Event event) {
        if (event == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Event event) {
        List<EventListener> list = listeners.get(event.getType());
        if (list == null) return;
        for (EventListener listener : list) {
            listener.onEvent(event);
        }
    }

    public void addEventListener(int type, EventListener listener) {
        register(type, listener);
    }

    public void removeEventListener(int type, EventListener listener) {
        unregister(type, listener);
    }

    public void addEventHandler(int type, EventListener listener) {
        register(type, listener);
    }

    public void removeEventHandler(int type, EventListener listener) {
        unregister(type, listener);
    }

    public void subscribe(int type, EventListener listener) {
        register(type, listener);
    }

    public void unsubscribe(int type, EventListener listener) {
        unregister(type, listener);
    }

    public void dispatchEvent(Event event) {
        dispatch(event);
    }

    public void sendEvent(Event event) {
        dispatch(event);
    }

    public void publish(Event event) {
        dispatch(event);
    }
}
