/*
 * Checks that the use case runner executes a use case off the main thread and delivers its outcome
 * on the main thread, for both callback interfaces it accepts. Probe reports through the callback
 * the runner supplies. It either succeeds with a flag recording the thread it ran on, or fails
 * with a fixed message. An onError in one callback form arrives as onFailure in the other.
 */
package component.struct.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentConfigTest {

    static class Request implements UseCase.RequestValues {
        final boolean fail;

        Request(boolean fail) {
            this.fail = fail;
        }
    }

    static class Result implements UseCase.ResponseValue {
        /**
         * True when the use case ran on a thread other than the main one.
         */
        final boolean onWorker;

        Result(boolean onWorker) {
            this.onWorker = onWorker;
        }
    }

    static class Probe extends UseCase<Request, Result> {
        @Override
        protected void executeUseCase(Request request) {
            if (request.fail) getUseCaseCallback().onError(new IllegalStateException("no"));
            else getUseCaseCallback().onSuccess(new Result(Looper.myLooper() != Looper.getMainLooper()));
        }
    }

    @Test
    public void useCasesRunOnAWorkerAndAnswerOnTheMainThreadInBothCallbackForms() throws Exception {
        // A thread-safe list, so adds from whichever thread runs the callbacks are visible to the
        // test.
        final List<String> seen = new CopyOnWriteArrayList<>();
        // Both flags start true; the size check below ensures both callbacks really ran before the
        // flags are read.
        final boolean[] mainThread = {true, true};
        ComponentConfig.getInstance().execute(new Probe(), new Request(false), new UseCase.UseCaseCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                mainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                seen.add("success worker=" + response.onWorker);
            }

            @Override
            public void onError(Exception e) {
                seen.add("error");
            }
        });
        // A failing request through the second callback form; its onFailure gets the exception
        // raised in executeUseCase.
        ComponentConfig.getInstance().execute(new Probe(), new Request(true),
                new component.struct.usecase.base.UseCaseCallback<Result>() {
                    @Override
                    public void onSuccess(Result response) {
                        seen.add("success");
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        mainThread[1] = Looper.myLooper() == Looper.getMainLooper();
                        seen.add("failure " + exception.getMessage());
                    }
                });
        // Idles the main looper for up to about 3 seconds, until both answers have come.
        for (int i = 0; i < 300 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(seen.contains("success worker=true"));
        assertTrue(seen.contains("failure no"));
        // Exactly two entries, so each use case answered once and neither took the other branch.
        assertEquals(2, seen.size());
        assertTrue(mainThread[0] && mainThread[1]);
    }
}
