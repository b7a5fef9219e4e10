package uniform.custom.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the views of a destroyed context that InputMethodManager still holds, so that the
 * context can be collected.
 */
public class ContextHelper {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void release(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is absent or hidden on this version: nothing to drop.
            }
        }
    }
}
