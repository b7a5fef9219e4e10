/*
 * Runs the replay application for a missed live class against TestServer, logging in with the
 * token "tok-video" before each test. The first test loads the reason list through
 * ReasonPresenter, and both tests submit through SubmitController. After each submit the test
 * reads the server's "live" state to see what was stored. The submit helper reduces each outcome
 * to one string, "ok" on success or the latest toast text on failure, so a test compares a single
 * value.
 */
package zwwl.business.live.submit.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import business.video.VideoTestStart;

import com.alibaba.fastjson.JSONObject;

import component.struct.core.BasePresenter;
import component.struct.core.ComponentConfig;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.AppTest;
import start.TestServer;


import zwwl.business.live.reason.data.remote.ReasonRemoteDataSource;
import zwwl.business.live.reason.presenter.ReasonPresenter;
import zwwl.business.live.submit.data.remote.SubmitRemoteDataSource;
import zwwl.business.live.submit.presenter.SubmitPresenter;

/** The replay application after a missed live class: its reasons, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class SubmitControllerTest extends AppTest {


    @Before
    public void login() throws Exception {
        VideoTestStart.started();
        VideoTestStart.login(TestServer.server, "tok-video");
    }

    /**
     * Shorthand for VideoTestStart.until; how long it waits and what it does on timeout are
     * decided there.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        VideoTestStart.until(done);
    }

    /**
     * The ids "501", "7001" and "8001" are fixed, and only the lesson, type and content vary. The
     * server keys the stored application as "501:" plus the lesson, which is how application()
     * finds it. For example, submit("9103", "9", "9.其他") returns the toast text, not "failed".
     */
    private static String submit(String lesson, String type, String content) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // The listener is set on the object that submit returns. The AtomicReference carries the
        // outcome from whichever thread calls back to this test thread.
        new SubmitController(ComponentConfig.getInstance(), new SubmitPresenter(new SubmitRemoteDataSource()), "replay")
                .submit("501", "7001", "8001", lesson, type, content)
                .setListener(new SubmitController.SubmitListener() {
                    @Override
                    public void onSuccess() {
                        result.set("ok");
                    }

                    @Override
                    public void onFailure() {
                        result.set("failed");
                    }
                });
        // Either callback ends the wait, so a failure is not mistaken for a hang.
        until(() -> result.get() != null);
        // The error's message is toasted after the listener is told.
        shadowOf(Looper.getMainLooper()).idle();
        // The word "failed" never reaches a caller; it is swapped for the toast, which holds the
        // server's or controller's message.
        return "failed".equals(result.get()) ? ShadowToast.getTextOfLatestToast() : result.get();
    }

    /**
     * fastjson's getJSONObject answers null for a missing key, so an application that was never
     * stored reads as null, as the last test asserts.
     */
    private static JSONObject application(String lesson) {
        return TestServer.server.state("live").getJSONObject("replay_applications").getJSONObject("501:" + lesson);
    }

    @Test
    public void reasonsLoadAndTheApplicationIsSubmitted() throws Exception {
        AtomicReference<ReasonPresenter.ReasonResult> reasons = new AtomicReference<>();
        // onError is left empty, so a failed reason load shows only as the wait below never being
        // satisfied.
        ComponentConfig.getInstance().execute(new ReasonPresenter(new ReasonRemoteDataSource()), new ReasonPresenter.ReasonParams(),
                new BasePresenter.Callback<ReasonPresenter.ReasonResult>() {
                    @Override
                    public void onSuccess(ReasonPresenter.ReasonResult response) {
                        reasons.set(response);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        until(() -> reasons.get() != null);
        assertEquals("生病请假", reasons.get().reason.list.get(0).content);

        // The content carries a "1." prefix, and the next assertion shows the stored
        // reason_content without it.
        assertEquals("ok", submit("9101", "1", "1.生病请假"));
        assertEquals("生病请假", application("9101").getString("reason_content"));
    }

    @Test
    public void theReasonIsCheckedAndAnEmptyOneGetsTheDefaultText() throws Exception {
        // Empty content is still accepted, and the stored reason becomes the default text asserted
        // on the next line.
        assertEquals("ok", submit("9102", "2", ""));
        assertEquals("错过直播课，补回放", application("9102").getString("reason_content"));
        // A second application for the same lesson, 9102, is refused, and its message arrives as
        // the toast.
        assertEquals("已申请过本节课的回放", submit("9102", "2", "2.时间冲突"));
        // Type "9" is refused with the prompt asking for a reason to be chosen.
        assertEquals("请选择申请原因", submit("9103", "9", "9.其他"));
        // A reason too short to build the request is reported as a failure, not left waiting.
        assertNotNull(submit("9104", "1", "x"));
        // Nothing reached the server for lesson 9104.
        assertNull(application("9104"));
    }
}
