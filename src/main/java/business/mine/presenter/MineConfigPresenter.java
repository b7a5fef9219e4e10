/*
 * Fetches the account page configuration as a UseCase step. executeUseCase calls
 * MineConfigRepository with a callback. That callback wraps a loaded entity in MineConfigResult or
 * forwards the exception to the use-case callback. Nothing from the request is used, so callers
 * pass an empty MineConfigRequest.
 */
package business.mine.presenter;

import business.mine.data.config.MineConfigDataSource;
import business.mine.data.config.MineConfigRepository;
import business.mine.data.model.MineConfigEntity;

import component.struct.usecase.UseCase;

public class MineConfigPresenter extends UseCase<MineConfigPresenter.MineConfigRequest, MineConfigPresenter.MineConfigResult> {
    private MineConfigRepository repository;


    public MineConfigPresenter(MineConfigRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(MineConfigRequest request) {
        // Asynchronous: the result arrives through this callback after executeUseCase returns.
        repository.loadMineConfig(new MineConfigDataSource.MineConfigCallback() {
            @Override
            public void onSuccess(MineConfigEntity entity) {
                MineConfigResult result = new MineConfigResult(entity);
                // The entity is wrapped without checks; a null entity becomes a result with a null
                // field.
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }

    /**
     * Carries no input; the configuration request needs none.
     */
    public static final class MineConfigRequest implements RequestValues {
        
    }

    /**
     * Exposes the loaded configuration through a public field.
     */
    public static final class MineConfigResult implements ResponseValue {
        public MineConfigEntity entity;

        public MineConfigResult(MineConfigEntity entity) {
            this.entity = entity;
        }
    }

}
