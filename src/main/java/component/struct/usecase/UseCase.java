/*
 * Holds the callback a runner installs, and calls executeUseCase through run, which only this
 * package can reach. Subclasses report their results through getUseCaseCallback().
 */
package component.struct.usecase;

/**
 * A use case: ComponentConfig gives it its callback and runs executeUseCase with the request.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /**
     * Null until a runner sets it, so a use case run directly finds no callback.
     */
    private UseCaseCallback<P> useCaseCallback;

    protected abstract void executeUseCase(Q request);

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    void run(Q request) {
        executeUseCase(request);
    }

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Exception e);
    }
}
