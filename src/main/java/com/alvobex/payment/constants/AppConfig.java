package com.alvobex.payment.constants;

/**
 * The payment module's server environment; PayConfig.setRelease chooses it.
 */
public class AppConfig {
    public static class Env {
        public static boolean serverOnline;
        public static boolean h5Online;
    }
}
