/*
 * The same flow as the presenter runner, for UseCase. It wraps the callback so results are
 * forwarded to the main thread through runOnMain, installs the wrapper, then calls the
 * package-private run on the thread pool. The second execute adapts the base UseCaseCallback,
 * whose failure method is onFailure, onto the first.
 */
package component.struct.usecase;

import component.thread.TaskExecutor;

/**
 * Runs use cases on a worker thread and hands their results to the callback on the main thread.
 */
public class ComponentConfig {

    private static final ComponentConfig INSTANCE = new ComponentConfig();

    public static ComponentConfig getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            final UseCase<Q, P> useCase, final Q request, final UseCase.UseCaseCallback<P> callback) {
        // Installed before the task is submitted, so executeUseCase finds it through
        // getUseCaseCallback. Two overlapping runs of one instance both report to whichever
        // wrapper was installed last.
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<P>() {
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
        // run is package-private, so use cases are started only from within this package.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                useCase.run(request);
            }
        }).background().execute();
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            UseCase<Q, P> useCase, Q request, final component.struct.usecase.base.UseCaseCallback<P> callback) {
        // The first execute already forwards results to the main thread, so this adapter only maps
        // onError to onFailure.
        execute(useCase, request, new UseCase.UseCaseCallback<P>() {
            @Override
            public void onSuccess(P response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
