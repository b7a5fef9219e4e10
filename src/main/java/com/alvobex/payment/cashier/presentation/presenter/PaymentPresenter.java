/*
 * Drives the cashier payment flow from one shared instance. After init supplies the context, view,
 * executor and both use cases, payOrder fetches pay info, hides the loading dialog and hands the
 * order info to launchPay, which starts PayManager for channel "1" or "2". payZhPay fetches a
 * ZhPay result and passes its URL to view.onFinish. Payment outcomes reach the view through the
 * PayManager callback, or through onPayResponse for WeChat SDK responses. The loading dialog is a
 * single field shared by all these paths, so each new request replaces the dialog that later
 * callbacks dismiss.
 */
package com.alvobex.payment.cashier.presentation.presenter;

import android.content.Context;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.PayManager;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.order.PayOrderUseCase;
import com.alvobex.payment.cashier.order.ZhPayUseCase;
import com.alvobex.payment.cashier.presentation.view.callback.PayCallback;
import com.alvobex.payment.widget.LoadingDialog2;

import component.struct.usecase.ComponentConfig;
import component.struct.usecase.UseCase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单模块
 */
public class PaymentPresenter {
    private static PaymentPresenter instance;
    private PayOrderUseCase payOrderUseCase;
    private ZhPayUseCase zhPayUseCase;
    private ComponentConfig useCaseExecutor;
    private PayCallback view;
    private Context context;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int retryCount = 0;
    private String pendingOrderNo = "";
    private String pendingChannel = "";
    //等待弹框
    private LoadingDialog2 loadingDialog = null;

    private PaymentPresenter() {
    }


    /**
     * Creates the shared instance lazily. After release() clears it, the next call builds a fresh
     * presenter with every field unset, so init has to be called again.
     */
    public static PaymentPresenter getInstance() {
        if (instance == null) {
            synchronized (PaymentPresenter.class) {
                if (instance == null) {
                    instance = new PaymentPresenter();
                }
            }
        }
        return instance;
    }


    /**
     * Must run before payOrder or payZhPay, because until then useCaseExecutor and the use cases
     * are null and those calls throw. Calling it again replaces the view and context used by later
     * callbacks.
     */
    public void init(Context context, PayCallback view, ComponentConfig useCaseExecutor, PayOrderUseCase payOrderUseCase, ZhPayUseCase zhPayUseCase) {
        this.context = context;
        this.view = view;
        this.useCaseExecutor = useCaseExecutor;
        this.payOrderUseCase = payOrderUseCase;
        this.zhPayUseCase = zhPayUseCase;
    }

    /**
     * 跳转到支付方法
     *
     * @param orderNo      订单号
     * @param channel      渠道
     * @param scene        场景
     * @param appId        订单appid
     * @param thirdOrderNo 第三方订单号
     */
    public void payOrder(String orderNo, final String channel, String scene, String appId, String thirdOrderNo, LoadingDialog2 loadingDialog) {
        //看是否需要弹框处理
        this.loadingDialog = loadingDialog;
        // A null dialog is allowed; every show and dismiss in this class checks for null first.
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }

        PayOrderUseCase.PayOrderRequest.PayOrderParams params = new PayOrderUseCase.PayOrderRequest.PayOrderParams();
        params.orderNo = orderNo;
        params.channel = channel;
        params.scene = scene;
        params.appId = appId;
        params.thirdOrderNo = thirdOrderNo;
        // The executor runs the use case and calls back here. channel is captured so that
        // launchPay knows which payment path to take.
        useCaseExecutor.execute(payOrderUseCase, new PayOrderUseCase.PayOrderRequest(params), new UseCase.UseCaseCallback<PayOrderUseCase.PayOrderResponse>() {
            @Override
            public void onSuccess(PayOrderUseCase.PayOrderResponse response) {
                //请求支付信息成功，可以发起支付了
                if (PaymentPresenter.this.loadingDialog != null) {
                    PaymentPresenter.this.loadingDialog.dismiss();
                }
                // With no pay info, the dialog is already dismissed but the view gets no callback
                // at all.
                if (response.payInfo != null) {
                    launchPay(channel, response.payInfo.getOrder_info());
                }
            }

            @Override
            public void onError(Exception exception) {
                //请求支付信息失败
                if (PaymentPresenter.this.loadingDialog != null) {
                    PaymentPresenter.this.loadingDialog.dismiss();
                }
                if (view != null) {
                    // The view receives only the exception message, which may be null.
                    view.onLoadError(exception.getMessage());
                }
            }
        });

    }

    public void payZhPay(String id, String channel, String scene, String authorization, LoadingDialog2 loadingDialog) {
        this.loadingDialog = loadingDialog;
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
        ZhPayUseCase.ZhPayRequest.ZhPayParams params = new ZhPayUseCase.ZhPayRequest.ZhPayParams();
        params.id = id;
        params.channel = channel;
        params.scene = scene;
        params.authorization = authorization;

        useCaseExecutor.execute(zhPayUseCase, new ZhPayUseCase.ZhPayRequest(params), new UseCase.UseCaseCallback<ZhPayUseCase.ZhPayResponse>() {
            @Override
            public void onSuccess(ZhPayUseCase.ZhPayResponse response) {
                //请求支付信息成功
                if (PaymentPresenter.this.loadingDialog != null) {
                    PaymentPresenter.this.loadingDialog.dismiss();
                }
                ZhPayEntity payEntity = response.payEntity;
                // Only a non-null pay_info with a non-null boc part produces onFinish with its
                // URL; any other success result closes the dialog and tells the view nothing.
                if (payEntity != null && payEntity.getPay_info() != null) {
                    if (payEntity.getPay_info().getBoc() != null) {
                        if (view != null) {
                            view.onFinish(payEntity.getPay_info().getBoc().getUrl());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                //请求支付信息失败
                if (PaymentPresenter.this.loadingDialog != null) {
                    PaymentPresenter.this.loadingDialog.dismiss();
                }
                if (view != null) {
                    view.onLoadError(exception.getMessage());
                }
            }
        });
    }


    /**
     * 发起支付调用
     *
     * @param channel
     * @param payInfo
     */
    private void launchPay(String channel, String payInfo) {
        // Any channel other than "1" or "2" starts no payment and leaves the view uncalled.
        switch (channel) {
            case "1":
                // Channel "1" results come back through this callback. onPayError is shown as a
                // failure.
                PayManager.getInstance().pay(context, "1", payInfo, new PaymentCallback() {
                    @Override
                    public void onSuccess() {
                        // Success does not dismiss the dialog here; on the payOrder path it was
                        // already dismissed when the pay info arrived.
                        if (view != null) {
                            view.onPaySuccess();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // This dismisses whichever dialog the latest payOrder or payZhPay stored,
                        // which may not be the one shown for this payment.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (view != null) {
                            view.onPayFail();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (view != null) {
                            view.onPayCancel();
                        }
                    }

                    @Override
                    public void onPayError(String message) {
                        onFailure(message);
                    }
                });
                break;
            case "2":
                // No callback is passed, so this channel's outcome is not reported through
                // PayManager here; onPayResponse is what reports WeChat SDK results to the view.
                PayManager.getInstance().pay(context, "2", payInfo, null);
                break;
        }
    }


    /**
     * 微信支付返回
     *
     * @param resp
     */
    public void onPayResponse(BaseResp resp) {
        // Only pay-type responses are handled. Success only notifies the view, while -1 and -2
        // dismiss the dialog before reporting failure or cancel, and any other code does nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    //支付成功
                    if (view != null) {
                        view.onPaySuccess();
                    }
                    break;
                case -1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (view != null) {
                        view.onPayFail();
                    }
                    //支付失败
                    break;
                case -2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (view != null) {
                        view.onPayCancel();
                    }
                    //支付取消
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * Drops the view so that later callbacks skip it, and clears the singleton so that the next
     * getInstance builds a new one. The use cases, context and dialog stay on this old object.
     */
    public void release() {
        view = null;
        instance = null;
    }


}
