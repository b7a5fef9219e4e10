package com.yc.webcachelayer;

import com.yc.webcachelayer.f.a;

/**
 * Stand-in for the web resource cache library (not served by any registry): the cache singleton,
 * under the minified names its caller uses. Init keeps the settings and makes the cache folder;
 * nothing in the app asks it for cached resources.
 */
public final class e {

    private static final e INSTANCE = new e();

    private a settings;

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }

    public void a(a settings) {
        this.settings = settings;
        if (settings.cacheDir != null) {
            settings.cacheDir.mkdirs();
        }
    }
}
