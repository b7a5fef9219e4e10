/*
 * Creates a recharge order as a UseCase step. The request carries the amount and payment channel
 * as strings. executeUseCase passes them to WalletRepository.loadRechargeOrder. When the
 * repository calls back, a loaded entity is wrapped in RechargeResult for the use-case callback;
 * an error is forwarded unchanged.
 */
package business.mine.presenter;

import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.wallet.WalletDataSource;
import business.mine.data.wallet.WalletRepository;

import component.struct.usecase.UseCase;

public class RechargePresenter extends UseCase<RechargePresenter.RechargeRequest, RechargePresenter.RechargeResult> {
    private final WalletRepository repository;

    public RechargePresenter(WalletRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RechargeRequest request) {
        // Amount and channel are forwarded exactly as set on the request; no validation or
        // formatting happens here.
        repository.loadRechargeOrder(request.amount, request.channel, new WalletDataSource.RechargeCallback() {
            @Override
            public void onSuccess(BalanceRechargeEntity entity) {
                RechargeResult result = new RechargeResult(entity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }

    /**
     * Public fields are set once by the constructor; null values are passed through to the
     * repository.
     */
    public static final class RechargeRequest implements RequestValues {
        public String amount;
        public String channel;

        public RechargeRequest(String amount, String channel) {
            this.amount = amount;
            this.channel = channel;
        }
    }

    /**
     * Wraps the order entity returned by the repository for the UseCase layer.
     */
    public static final class RechargeResult implements ResponseValue {
        public BalanceRechargeEntity entity;

        public RechargeResult(BalanceRechargeEntity entity) {
            this.entity = entity;
        }
    }

}
