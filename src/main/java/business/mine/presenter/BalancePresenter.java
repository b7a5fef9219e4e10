/*
 * Loads the wallet balance as a UseCase step. executeUseCase asks WalletRepository for the balance
 * asynchronously. On success it wraps the entity in a BalanceResult for the use-case callback; an
 * error is passed on unchanged. The request type carries no data because the balance needs no
 * input.
 */
package business.mine.presenter;

import business.mine.data.model.BalanceEntity;
import business.mine.data.wallet.WalletDataSource;
import business.mine.data.wallet.WalletRepository;

import component.struct.usecase.UseCase;

public class BalancePresenter extends UseCase<BalancePresenter.BalanceRequest, BalancePresenter.BalanceResult> {

    private final WalletRepository repository;

    public BalancePresenter(WalletRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(BalanceRequest request) {
       // The repository answers later through this callback, so executeUseCase returns before any
       // result exists.
       repository.loadBalance(new WalletDataSource.BalanceCallback() {
           @Override
           public void onSuccess(BalanceEntity entity) {
               BalanceResult result = new BalanceResult(entity);
               getUseCaseCallback().onSuccess(result);
           }

           @Override
           public void onError(Exception exception) {
               getUseCaseCallback().onError(exception);
           }
       });
    }

    /**
     * Empty request; it only satisfies the UseCase type parameters.
     */
    public static final class BalanceRequest implements RequestValues {
    }

    public static final class BalanceResult implements ResponseValue {
        /**
         * Holds the entity exactly as the repository delivered it, possibly null.
         */
        public BalanceEntity entity;

        public BalanceResult(BalanceEntity entity) {
            this.entity = entity;
        }
    }
}
