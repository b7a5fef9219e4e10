/*
 * Implements the account operations as HTTP calls built through NetHelper. The four account calls
 * share one pattern. They start from the base API's common parameter map and build the URL from a
 * relative path. They add an Authorization header from PassportHelper and ask for callbacks on the
 * main thread. A ModelCallback unwraps the BaseModel so only its data reaches the caller.
 * batchUpload differs and is described at its method.
 */
package business.mine.data.source;

import android.text.TextUtils;

import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.BatchUploadEntity;
import business.mine.data.model.MineConfigEntity;
import business.mine.data.model.TransactionListEntity;

import business.mine.presenter.UploadPresenter.UploadRequest.UploadParams;

import component.net.NetHelper;
import component.net.request.IRequestBuild;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;
import service.passport.PassportHelper;

/**
 * Holds no state; every call builds and enqueues a fresh request.
 */
public class MineRemoteDataSource implements MineDataSource {
    @Override
    public void getBalance(BalanceCallback callback) {
        try {
            // Endpoint-specific parameters in the other methods are put into this same map before
            // sending.
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            // The base API turns the relative path into the full request URL.
            String url = ServiceTransfer.$().getBaseApi().buildUrl("account/getbalance");
            // Balance is fetched with GET; the other account calls use POST.
            NetHelper.getInstance().doGet()
                    .params(params)
                    .url(url)
                    .addHeader("Authorization", PassportHelper.getInstance().getAuthorization())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<BalanceEntity>() {
                        // Network or parsing errors are forwarded as-is when a callback was given.
                        @Override
                        public void onError(Exception error) {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onDataSuccess(BaseModel<BalanceEntity> baseModel) {
                            // An exception thrown inside the caller's onSuccess is caught and
                            // reported through onFailure, so one response can reach both methods.
                            // A null callback throws here and is then skipped by the null check.
                            try {
                                callback.onSuccess(baseModel.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building or enqueueing the request are printed and reported through
            // onFailure, so the caller is not left waiting.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    @Override
    public void getTransactions(String pageNumber, String pageSize, TransactionListCallback callback) {
        // Same build, enqueue and failure handling as getBalance, with paging parameters and POST.
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("account/transactions");
            // Page values go in as given; null or non-numeric strings are not checked here.
            params.put("page_number", pageNumber);
            params.put("page_size", pageSize);
            NetHelper.getInstance().doPost()
                    .params(params)
                    .url(url)
                    .addHeader("Authorization", PassportHelper.getInstance().getAuthorization())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<TransactionListEntity>() {
                        @Override
                        public void onError(Exception error) {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onDataSuccess(BaseModel<TransactionListEntity> baseModel) {
                            try {
                                callback.onSuccess(baseModel.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * 获取充值订单
     *
     * @param amount  充值金额
     * @param channel 充值方式
     * @param callback 结果回调
     */
    @Override
    public void recharge(String amount, String channel, RechargeCallback callback) {
        // Same request pattern as the other account calls, adding the order details to the common
        // parameters.
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("account/recharge");
            params.put("amount", amount);
            params.put("channel", channel);
            // Scene is fixed to "app" for every recharge order made here.
            params.put("scene", "app");
            NetHelper.getInstance().doPost()
                    .params(params)
                    .url(url)
                    .addHeader("Authorization", PassportHelper.getInstance().getAuthorization())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<BalanceRechargeEntity>() {
                        @Override
                        public void onError(Exception error) {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onDataSuccess(BaseModel<BalanceRechargeEntity> baseModel) {
                            try {
                                callback.onSuccess(baseModel.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Build-time failures are printed and also delivered through onFailure, as in
            // getBalance.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    @Override
    public void getMineConfig(MineConfigCallback callback) {

        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            // Page configuration comes from a user endpoint via POST.
            String url = ServiceTransfer.$().getBaseApi().buildUrl("user/user/student-type-of-personal");
            // The configuration key is a constant, so every call asks for the same page
            // configuration.
            params.put("my_page_config", "dsmy_android_doushen_my_page_config");
            NetHelper.getInstance().doPost()
                    .params(params)
                    .url(url)
                    .addHeader("Authorization", PassportHelper.getInstance().getAuthorization())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<MineConfigEntity>() {
                        @Override
                        public void onError(Exception error) {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onDataSuccess(BaseModel<MineConfigEntity> baseModel) {
                            try {
                                callback.onSuccess(baseModel.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * 上传文件
     *
     * @param params   上传的文件及审核标记
     * @param callback 结果回调
     */
    @Override
    public void batchUpload(UploadParams params, BatchUploadCallback callback) {
        // Unlike the other methods, this one adds no common parameters, sends no Authorization
        // header and does not call backOnMain. It also has no try/catch, so exceptions while
        // building reach the caller directly.
        String url = ServiceTransfer.$().getBaseApi().buildUrl("thirdparty/qiniu/batchupload");
        IRequestBuild request = NetHelper.getInstance().doUploadFile();
        // TextUtils.isEmpty treats null and "" alike, so is_censor is sent only for a non-empty
        // flag.
        if (!TextUtils.isEmpty(params.censorFlag)) {
            request.param("is_censor", params.censorFlag);
        }
        // params.files must be set; the list is handed to the request unchanged.
        request.addFile(params.files)
                .url(url)
                .buildEvent()
                .enqueue(new ModelCallback<BatchUploadEntity>() {
                    @Override
                    public void onError(Exception error) {
                        // Both callback methods here call callback without a null check, so
                        // callers must pass a non-null callback.
                        callback.onFailure(error);
                    }

                    @Override
                    public void onDataSuccess(BaseModel<BatchUploadEntity> baseModel) {
                        callback.onSuccess(baseModel.getData());
                    }
                });

    }

}
