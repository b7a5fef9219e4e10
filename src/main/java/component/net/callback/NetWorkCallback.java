package component.net.callback;

/**
 * The result of one request: the body parsed into T (the callback's type argument), or the failure.
 */
public abstract class NetWorkCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFail(Exception exception) {
    }
}
