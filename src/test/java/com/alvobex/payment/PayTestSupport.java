package com.alvobex.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvobex.payment.constants.ThemeEnum;

import component.toolkit.utils.App;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The payment tests' stub server, SDK start and waiting on the main looper. */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty(StubServer.SETTING, server.url());
        // as the app's start does (DsjyTinkerApp.initPay)
        App.getInstance().app = RuntimeEnvironment.getApplication();
        PaymentSdk.init(RuntimeEnvironment.getApplication(), false, "", "");
        PaymentSdk.setTheme(0xFF2DB84D, ThemeEnum.GREEN);
        return server;
    }

    /** Runs the main looper until the condition holds (requests and Alipay run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A host's PaymentCallback that writes down what it hears. */
    public static final class Heard implements PaymentCallback {
        public final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(String message) {
            results.add("failure");
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }

        @Override
        public void onPayError(String errorMessage) {
            results.add("error " + errorMessage);
        }
    }
}
