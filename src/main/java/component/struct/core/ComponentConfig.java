/*
 * Wraps the caller's callback so that each result the presenter reports is forwarded through
 * TaskExecutor.runOnMain. It installs this wrapper on the presenter, then runs
 * presenter.execute(request) on the thread pool. The presenter must report through getCallback().
 * Running the same presenter again replaces the wrapper.
 */
package component.struct.core;

import component.thread.TaskExecutor;

/**
 * Runs BasePresenters on a worker thread and hands their results to the callback on the main thread.
 */
public class ComponentConfig {

    private static final ComponentConfig INSTANCE = new ComponentConfig();

    public static ComponentConfig getInstance() {
        return INSTANCE;
    }

    public <Q extends BasePresenter.RequestParams, P extends BasePresenter.ResponseResult> void execute(
            final BasePresenter<Q, P> presenter, final Q request, final BasePresenter.Callback<P> callback) {
        // Installed before submitting, so the worker thread finds this call's wrapper when execute
        // starts.
        presenter.setCallback(new BasePresenter.Callback<P>() {
            @Override
            public void onSuccess(final P response) {
                TaskExecutor.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                TaskExecutor.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        });
        // background() selects the pool; without it, Task.execute would post the work to the main
        // thread.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                presenter.execute(request);
            }
        }).background().execute();
    }
}
