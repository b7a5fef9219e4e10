package component.struct.core;

/**
 * A use case of the second form: ComponentConfig gives it its callback and runs execute.
 */
public abstract class BasePresenter<Q extends BasePresenter.RequestParams, P extends BasePresenter.ResponseResult> {

    private Callback<P> callback;

    protected abstract void execute(Q request);

    protected Callback<P> getCallback() {
        return callback;
    }

    void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    public interface RequestParams {
    }

    public interface ResponseResult {
    }

    public interface Callback<R> {
        void onSuccess(R response);

        void onError(Exception e);
    }
}
