package com.alvobex.payment.constants;

/**
 * The release flag given to PaymentSdk.init: a release build talks to the online hosts.
 */
public class PayConfig {
    private static final PayConfig instance = new PayConfig();

    public static PayConfig getInstance() {
        return instance;
    }

    public void setRelease(boolean release) {
        AppConfig.Env.serverOnline = release;
        AppConfig.Env.h5Online = release;
    }
}
