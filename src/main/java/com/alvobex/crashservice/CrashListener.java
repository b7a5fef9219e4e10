package com.alvobex.crashservice;

/**
 * What the app does with an uncaught exception: record it, then restart.
 */
public interface CrashListener {
    void restartApp();

    void recordException(Throwable e);
}
