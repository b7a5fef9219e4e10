package com.alvobex.crashservice;

import android.app.Application;

/**
 * The app's uncaught-exception handler. A crash is recorded through the listener; then, in a
 * release build, the listener restarts the app, and in debug the exception goes on to the handler
 * that was installed before (so the crash shows).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;
    private CrashListener listener;
    private boolean debug;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Application application, CrashListener listener) {
        this.listener = listener;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (listener != null) {
            try {
                listener.recordException(e);
            } catch (Throwable ignored) {
                // Recording must not stop the restart.
            }
        }
        if (debug || listener == null) {
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
            return;
        }
        listener.restartApp();
    }
}
