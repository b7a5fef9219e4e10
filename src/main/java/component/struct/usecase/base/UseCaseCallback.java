package component.struct.usecase.base;

/**
 * The callback form whose failure method is onFailure (see ComponentConfig.execute).
 */
public interface UseCaseCallback<R> {

    void onSuccess(R response);

    void onFailure(Exception exception);
}
