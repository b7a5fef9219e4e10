package uniform.custom.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live activities, oldest first. Entries are weak, so the stack keeps no activity alive.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        if (activity != null) {
            stack.add(new WeakReference<>(activity));
        }
    }

    /**
     * Removes the activity, and any entry whose activity was collected.
     */
    public synchronized void pop(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = stack.iterator(); it.hasNext(); ) {
            Activity item = it.next().get();
            if (item == null || item == activity) {
                it.remove();
            }
        }
    }

    /**
     * The newest live activity that is not finishing, or null.
     */
    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity item = stack.get(i).get();
            if (item != null && !item.isFinishing()) {
                return item;
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * Finishes every activity on the stack, newest first, and empties it.
     */
    public void finishAll() {
        List<WeakReference<Activity>> copy;
        synchronized (this) {
            copy = new ArrayList<>(stack);
            stack.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity item = copy.get(i).get();
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
    }
}
