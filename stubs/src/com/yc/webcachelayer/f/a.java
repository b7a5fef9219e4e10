package com.yc.webcachelayer.f;

import android.content.Context;

import com.yc.webcachelayer.WebCacheType;

import java.io.File;

/**
 * Stand-in for the web resource cache library (not served by any registry): the settings builder,
 * under the minified names its caller uses (cache folder, size in bytes, connect and read timeouts
 * in seconds, strategy).
 */
public class a {

    public final Context context;
    public File cacheDir;
    public long cacheSize;
    public long connectTimeoutSeconds;
    public long readTimeoutSeconds;
    public WebCacheType type = WebCacheType.NORMAL;

    public a(Context context) {
        this.context = context;
    }

    public a a(File cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public a a(long cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public a c(long connectTimeoutSeconds) {
        this.connectTimeoutSeconds = connectTimeoutSeconds;
        return this;
    }

    public a b(long readTimeoutSeconds) {
        this.readTimeoutSeconds = readTimeoutSeconds;
        return this;
    }

    public a a(WebCacheType type) {
        this.type = type;
        return this;
    }
}
