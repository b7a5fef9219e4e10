/*
 * Wraps one named SharedPreferences file per SPUtils instance, cached by file name so each name
 * maps to one wrapper. Reads and writes fetch the preferences through the app's context on every
 * call.
 */
package component.toolkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SharedPreferences file of the app. put* writes in the background; put*Res writes at once.
 */
public class SPUtils {

    /**
     * Keyed by file name; entries are never removed.
     */
    private static final Map<String, SPUtils> INSTANCES = new ConcurrentHashMap<>();

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        SPUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    /**
     * Looked up anew on each call, so the app instance must be set before any read or write.
     */
    private SharedPreferences sp() {
        return App.getInstance().app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public int getInt(String key) {
        // A missing key reads as -1 here, and as "" in getString(key).
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes the disk later; each put opens its own editor,
        // so several puts are separate edits.
        sp().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putStringRes(String key, String value) {
        // commit() writes to disk before returning; its boolean result is dropped.
        sp().edit().putString(key, value).commit();
    }

    public void putIntRes(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }
}
