/*
 * Declares the asynchronous account-page operations: balance, page configuration, paged
 * transactions, recharge orders and batch file uploads. Results are not returned; each call takes
 * its own callback interface. That callback receives either the typed entity through onSuccess or
 * an Exception through onFailure.
 */
package business.mine.data.source;

import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.BatchUploadEntity;
import business.mine.data.model.MineConfigEntity;
import business.mine.data.model.TransactionListEntity;

import business.mine.presenter.UploadPresenter.UploadRequest.UploadParams;

public interface MineDataSource {
    interface BalanceCallback {
        void onSuccess(BalanceEntity entity);

        void onFailure(Exception error);
    }
    void getBalance(BalanceCallback callback);


    interface MineConfigCallback {
        void onSuccess(MineConfigEntity entity);

        void onFailure(Exception error);
    }
    void getMineConfig(MineConfigCallback callback);


    interface TransactionListCallback {
        void onSuccess(TransactionListEntity entity);

        void onFailure(Exception error);
    }
    /**
     * Page number and size are passed as strings and forwarded unchanged as request parameters.
     */
    void getTransactions(String pageNumber, String pageSize, TransactionListCallback callback);

    interface RechargeCallback {
        void onSuccess(BalanceRechargeEntity entity);

        void onFailure(Exception error);
    }
    /**
     * Amount is a string; no numeric parsing or validation happens at this level.
     */
    void recharge(String  amount, String channel, RechargeCallback callback);

    interface BatchUploadCallback {
        void onSuccess(BatchUploadEntity entity);

        void onFailure(Exception exception);
    }
    /**
     * Uses the parameter holder nested in UploadPresenter, so both layers share one shape for
     * upload data.
     */
    void batchUpload(UploadParams params, BatchUploadCallback callback);
}
