package business.mine.data.wallet;

import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionListEntity;

/**
 * Wallet operations whose results come back through callbacks, not return values. Page values and
 * the amount are passed as strings.
 */
public interface WalletDataSource {
    void loadBalance(BalanceCallback callback);

    void loadTransactions(String pageNumber, String pageSize, TransactionListCallback callback);

    void loadRechargeOrder(String amount, String payType, RechargeCallback callback);

    interface BalanceCallback {
        void onSuccess(BalanceEntity entity);

        void onError(Exception e);
    }

    interface TransactionListCallback {
        void onSuccess(TransactionListEntity entity);

        void onError(Exception e);
    }

    interface RechargeCallback {
        void onSuccess(BalanceRechargeEntity entity);

        void onError(Exception e);
    }
}
