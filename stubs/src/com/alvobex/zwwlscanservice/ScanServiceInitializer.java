package com.alvobex.zwwlscanservice;

import android.app.Application;

/**
 * Stand-in for the QR-scan service module, which is not part of this project: the app starts it at
 * launch and nothing else in the app calls it, so init only keeps the application.
 */
public final class ScanServiceInitializer {

    private static Application application;

    private ScanServiceInitializer() {
    }

    public static void init(Application app) {
        application = app;
    }
}
