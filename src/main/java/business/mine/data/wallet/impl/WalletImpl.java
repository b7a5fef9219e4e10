/*
 * Backs each wallet operation with the matching MineDataSource call: balance, transactions and
 * recharge each wrap the caller's callback in an adapter that renames onFailure to onError.
 * Arguments go to the remote source unchanged, and no result is returned directly; it arrives only
 * through the callback.
 */
package business.mine.data.wallet.impl;

import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionListEntity;
import business.mine.data.wallet.WalletDataSource;
import business.mine.data.source.MineDataSource;

public class WalletImpl implements WalletDataSource {

    private final MineDataSource remoteSource;

    public WalletImpl(MineDataSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void loadBalance(BalanceCallback callback) {
        remoteSource.getBalance(new MineDataSource.BalanceCallback() {
            @Override
            public void onSuccess(BalanceEntity entity) {
                // A null callback still triggers the remote request; the result is just not
                // delivered.
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures follow the same null rule as successes.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void loadTransactions(String pageNumber, String pageSize, TransactionListCallback callback) {
        // pageNumber and pageSize go through as strings without parsing or range checks, so the
        // remote source alone decides how a value like "0" is treated.
        remoteSource.getTransactions(pageNumber, pageSize, new MineDataSource.TransactionListCallback() {
            @Override
            public void onSuccess(TransactionListEntity entity) {
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void loadRechargeOrder(String amount, String payType, RechargeCallback callback) {
        // amount and payType are not validated here either.
        remoteSource.recharge(amount, payType, new MineDataSource.RechargeCallback() {
            @Override
            public void onSuccess(BalanceRechargeEntity entity) {
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
