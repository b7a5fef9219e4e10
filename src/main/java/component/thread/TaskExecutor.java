/*
 * One shared instance owns a cached thread pool, a single-thread executor and a main-looper
 * Handler. Every builder verb creates a Task holding a Runnable and a destination, which defaults
 * to the main thread. The background-style calls switch it to the pool, and runSequentially to the
 * single worker. execute or executeDelayed then sends the runnable there. Delayed work for a
 * worker first waits on the main Handler and is then dispatched.
 */
package component.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a thread pool (runIndependently, background, runOnThreadPool), one after another on
 * one worker (runSequentially), or on the main thread (the default), at once or after a delay. The
 * callers reach one task builder under several verbs.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * A single worker, so tasks sent with runSequentially run one at a time in submission order.
     */
    private final ExecutorService sequential = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Kept for the callers that set it up at start-up; it may be called more than once. */
    public static void init(Context context) {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Task builder() {
        // The Task has no runnable yet, so task(Runnable) must supply one before execute.
        return new Task(INSTANCE, null);
    }

    public Task submit(Runnable runnable) {
        return new Task(this, runnable);
    }

    public Task newTask(Runnable runnable) {
        return submit(runnable);
    }

    public Task createTask(Runnable runnable) {
        return submit(runnable);
    }

    public Task task(Runnable runnable) {
        return submit(runnable);
    }

    public Task execute(Runnable runnable) {
        return submit(runnable);
    }

    public Task runOnThreadPool(Runnable runnable) {
        // Only selects the pool; the caller still has to call execute on the returned Task.
        return submit(runnable).background();
    }

    /** Runs the runnable on the main thread: at once when called from it. */
    public void runOnMain(Runnable runnable) {
        // Runs synchronously on the main thread. Task.execute with MAIN, by contrast, always
        // posts, even from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else main.post(runnable);
    }

    public static final class Task {
        private static final int MAIN = 0, POOL = 1, SEQUENTIAL = 2;

        private final TaskExecutor executor;
        private Runnable runnable;
        /**
         * The last destination call wins; for example, background().onMainThread() posts to the
         * main thread.
         */
        private int where = MAIN;

        Task(TaskExecutor executor, Runnable runnable) {
            this.executor = executor;
            this.runnable = runnable;
        }

        public Task task(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public Task onMainThread() {
            where = MAIN;
            return this;
        }

        public Task background() {
            where = POOL;
            return this;
        }

        public Task onBackground() {
            return background();
        }

        public Task runIndependently() {
            return background();
        }

        public Task runSequentially() {
            where = SEQUENTIAL;
            return this;
        }

        /**
         * build, asTask and next return the same Task unchanged, so chains written with these
         * verbs still work.
         */
        public Task build() {
            return this;
        }

        public Task asTask() {
            return this;
        }

        public Task next() {
            return this;
        }

        public void execute() {
            // MAIN always posts, even from the main thread, so the runnable runs on a later pass
            // of the looper.
            if (where == MAIN) executor.main.post(runnable);
            else if (where == SEQUENTIAL) executor.sequential.execute(runnable);
            else executor.pool.execute(runnable);
        }

        public void start() {
            execute();
        }

        public void executeDelayed(long delayMillis) {
            if (where == MAIN) {
                executor.main.postDelayed(runnable, delayMillis);
            } else {
                // The delay is timed on the main Handler. When it fires, execute sends the
                // runnable to the pool or to the sequential worker, reading where at that moment.
                executor.main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        execute();
                    }
                }, delayMillis);
            }
        }

        public void schedule(long delayMillis) {
            executeDelayed(delayMillis);
        }
    }
}
