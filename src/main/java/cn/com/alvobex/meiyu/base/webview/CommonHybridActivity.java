/*
 * A general web-page activity built on BaseWebActivity. It takes its title, URL and header flags
 * from Intent extras and answers the page's requests for routing, order payment, picture selection
 * and picture saving. Payment results go back to the page through onJsCallback with callbackId and
 * the value getArg returns for "eventDispatchFunction", using "1" for success and "-1" for
 * failure. The mini-program route and picture selection share one permission path. permissionType
 * records which request is pending, createHandlerPermissions returns the matching handler, and
 * agreeHandlerNext chooses the follow-up step from the same field.
 */
package cn.com.alvobex.meiyu.base.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.component.XLogger;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.PaymentSdk;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageselect.matisse.ImageSelector;
import component.imageselect.matisse.crop.CropConfig;
import component.imageselect.matisse.internal.utils.BitmapSaver;
import component.imageselect.upload.callback.UploadCallback;
import component.mtj.StatisticsHelper;
import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import service.extension.web.contract.OrderPayView;
import service.extension.web.view.BaseWebActivity;
import service.interfaces.ServiceTransfer;
import service.passport.PassportHelper;

import uniform.custom.utils.permission.CameraHandlerPermissions;
import uniform.custom.utils.permission.HandlerPermissions;
import uniform.custom.utils.permission.PermissionCallback;
import uniform.custom.utils.permission.RecordAudioHandlerPermissions;

import zwwl.business.live.living.presentation.view.view.replay.ReplayRouter;

/**
 * 通用webview Activity
 */
public class CommonHybridActivity extends BaseWebActivity implements CustomPosterBridgeView, UploadCallback, OrderPayView, PermissionCallback {

    /**
     * These fields are filled from Intent extras by the injection in initViews, and the getRouter
     * getters hand them to the base class.
     */
    protected String title;
    protected String url;
    protected boolean needRefresh;
    protected boolean needLogin;
    protected boolean needShare;
    protected boolean hideHeader = false;

    protected String head_color;
    /**
     * The one callback id used for every payment result sent to the page, from both onEvent and
     * orderPay.
     */
    final String callbackId = "webviewPayResult";

    /**
     * 记录权限操作类型
     */
    private int permissionType = 0;
    /**
     * 录音权限（uni小程序）
     */
    private final int Permission_Audio = 0x01;
    /**
     * Created on first use by createHandlerPermissions, with this activity as its callback, and
     * reused for later audio requests.
     */
    private RecordAudioHandlerPermissions recordAudioPermissions;
    /**
     * The step that runs once audio permission is granted. exeRoute sets it just before the
     * request, and it stays until replaced.
     */
    private RecordAudioPermissionNextListener nextListener;

    /**
     * 相机权限（打开相机）
     */
    private final int Permission_Camera = 0x02;
    /**
     * Created on first use and reused, in the same way as recordAudioPermissions.
     */
    private CameraHandlerPermissions cameraHandlerPermissions;

    @Override
    protected String getRouterTitle() {
        return title;
    }

    @Override
    protected boolean getRouterIsShare() {
        return needShare;
    }

    @Override
    protected boolean getRouterNeedLogin() {
        return needLogin;
    }

    @Override
    protected boolean getRouterHideHeader() {
        return hideHeader;
    }

    @Override
    protected boolean getRouterNeedRefresh() {
        return needRefresh;
    }

    @Override
    protected String getRouterUrl() {
        return url;
    }

    @Override
    protected String getHeadBackgroundColor() {
        return head_color;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Injection runs first so that the getRouter getters already return the extras when the
        // base class's initViews runs.
        ARouter.getInstance().inject(this);
        super.initViews(savedInstanceState);
        // Paired with the unregister in onDestroy, which uses the same code.
        EventDispatcher.getInstance().register(5242880, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventDispatcher.getInstance().unregister(5242880, this);
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    public void finishCurrentPage() {
        super.finishCurrentPage();

        // finish() runs after the base handling, so this page closes whatever
        // super.finishCurrentPage did.
        finish();
    }

    @Override
    public void share() {
        super.share();
        // After the base share, sends "setShare" through the function named by the
        // "eventDispatchFunction" argument, or through an empty name if that argument is absent.
        eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
    }

    /**
     * 5242883、5242884、5242880 刷新页面
     * 34 支付成功回调
     * 35 取消支付回调
     */
    @Override
    public void onEvent(Event event) {
        // The null check comes before super.onEvent, so a null event reaches neither this class
        // nor the base class.
        if (event == null) return;
        super.onEvent(event);
        if (event.getCode() == 5242883
                || event.getCode() == 5242884
                || event.getCode() == 5242880) {
            // Reloads after 200 ms on the web view's queue. If no web view exists yet, a new
            // Handler posts the same delayed reload on this thread's looper.
            if (mWebView != null) {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the url injected from the Intent as the page to reload.
                        reload(getRouterUrl());
                    }
                }, 200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reload(getRouterUrl());
                    }
                }, 200);
            }
            // This return keeps refresh codes away from the payment checks below.
            return;
        }
        if (event.getCode() == 34) {
            // Payment success: the page gets "1", the wallet flag is cleared and event 29 is
            // dispatched, the same steps as the onSuccess callback in orderPay.
            onJsCallback(callbackId, getArg("eventDispatchFunction", null), "1");
            SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
            EventDispatcher.getInstance().dispatch(new Event(29,null));
            return;
        }
        if (event.getCode() == 35) {
            // Payment cancellation reports "-1" and clears the flag but dispatches no event.
            onJsCallback(callbackId, getArg("eventDispatchFunction", null), "-1");
            SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
        }
    }

    /**
     * 订单支付
     */
    @Override
    public void orderPay(final String orderNo, String thirdOrderNo, String appId, final String productName, String orderPrice, boolean isInstallment) {
        StatisticsHelper.onStatisticEvent(App.getInstance().app, "RE303-点击去结算按钮", "续课次页点击去结算按钮时");
        // The wallet flag is set before the payment page opens and cleared again on success,
        // failure or cancel, either through event codes 34 and 35 or through the callback below.
        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",true);

        String token = PassportHelper.getInstance().getAuthorization();
        //是否含分期支付
        String[] payTypeList = isInstallment? new String[]{"1", "2", "20"} :
                new String[]{ "1", "2"};
        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",true);
        // Read once here. The callback keeps this value even if the argument changes before
        // payment finishes.
        String eventDispatchFunction = getArg("eventDispatchFunction", null);
        PaymentSdk.openPayPage(this, orderPrice, productName, orderNo, appId, thirdOrderNo, token, payTypeList, new PaymentCallback() {
            @Override
            public void onSuccess() {
                XLogger.info("pay_success", "orderNo: " + orderNo + "  productName: " + productName);
                onJsCallback(callbackId, eventDispatchFunction, "1");
                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                EventDispatcher.getInstance().dispatch(new Event(29,null));
            }

            @Override
            public void onFailure(String message) {
                XLogger.info("pay_failed", "orderNo: " + orderNo + "  productName: " + productName);
                onJsCallback(callbackId, eventDispatchFunction, "-1");
                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
            }

            @Override
            public void onCancel() {
                // Cancel only clears the flag; the page gets no callback from this path.
                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
            }

            @Override
            public void onPayError(String errorMessage) {
                ToastUtils.t("中行支付");
                Log.e("中行支付 : ",errorMessage);
            }
        });
    }


    /**
     * 真正执行跳转操作（只是接收h5请求）
     */
    @Override
    public void exeRoute(String routerUrl, String orderNum, String prId) {
        LogUtils.d("CommonHybridActivity-fe传递的参数=" + routerUrl);

        // A null or empty route does nothing.
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }

        // Replay routes go to ReplayRouter, and the events it reports are passed to the page
        // through eventDispatch with no extra argument.
        if (routerUrl.startsWith("dsmy://com.alvobex.meiyu/view" + "/video/replay")) {
            new ReplayRouter().route(this, 0, routerUrl, new ReplayRouter.ReplayCallback() {

                @Override
                public void onDispatch(String event, String data) {
                    eventDispatch(event, data, null);
                }
            });
        } else if (routerUrl.startsWith("dsmy://com.alvobex.meiyu/view" + "/uni/miniprogram" + "?appid=" + "__UNI__APP_ID_PLACEHOLDER")) {
            // The mini-program route waits for audio permission. permissionType selects the audio
            // handler, the listener keeps the route, and agreeHandlerNext runs it after the grant.
            permissionType = Permission_Audio;
            //这里要跳转到小程序
            setRecordAudioPermissionNextListener(new RecordAudioPermissionNextListener() {
                @Override
                public void onNextStep() {
                    // The captured routerUrl is passed unchanged to the app router.
                    ServiceTransfer.$().getRouter().route(CommonHybridActivity.this, routerUrl);
                }
            });
            // This local has the same name as the field and holds the same object, because
            // createHandlerPermissions returns the field for the audio type.
            HandlerPermissions recordAudioPermissions = createHandlerPermissions();
            recordAudioPermissions.request();
        } else {
            // Any other route is handled by the base class.
            super.exeRoute(routerUrl, orderNum, prId);
        }

    }

    @Override
    public HandlerPermissions createHandlerPermissions() {
        // Returns the handler for the pending permissionType and creates it on first use. Any
        // other value, including the initial 0, returns null.
        if (permissionType == Permission_Audio) {
            if (recordAudioPermissions == null) {
                recordAudioPermissions = new RecordAudioHandlerPermissions(this);
                recordAudioPermissions.setCallback(this);
            }
            return recordAudioPermissions;
        } else if (permissionType == Permission_Camera) {
            if (cameraHandlerPermissions == null) {
                cameraHandlerPermissions = new CameraHandlerPermissions(this);
                cameraHandlerPermissions.setCallback(this);
            }
            return cameraHandlerPermissions;
        }
        return null;
    }

    /**
     * On refusal nothing runs. The stored route or picture request is not carried out, and
     * permissionType keeps its value.
     */
    @Override
    public void refuseHandlerNext() {

    }

    /**
     * 权限允许的回调
     */
    @Override
    public void agreeHandlerNext() {
        // Acts on the most recent request, because both paths share permissionType. A
        // selectPicture call made before an audio grant switches the follow-up to picture
        // selection.
        if (permissionType == Permission_Audio) {
            if (nextListener != null) {
                nextListener.onNextStep();
            }
        } else if (permissionType == Permission_Camera) {
            CropConfig cropConfig = null;
            // Crops only when both sizes are positive. For example, width 600 and height 0 leave
            // cropConfig null, and that null is passed to crop().
            if (imgEditWidth > 0 && imgEditHeight > 0) {
                cropConfig = new CropConfig(imgEditWidth, imgEditHeight);
            }
            // Selects a single image through this file-provider authority. This activity is passed
            // as the callback, and its uploadSuccess sends the URL to the page.
            ImageSelector.from(this)
                    .authority("cn.com.alvobex.meiyu.fileprovider")
                    .count(1)
                    .crop(cropConfig)
                    .mediaType(ImageSelector.TYPE_CROP)
                    .callback(this);
        }
    }

    private void setRecordAudioPermissionNextListener(RecordAudioPermissionNextListener nextListener) {
        this.nextListener = nextListener;
    }

    private interface RecordAudioPermissionNextListener {
        void onNextStep();
    }


    /**
     * The page's picture calls, module "CustomPoster" (as the feedback pages make them):
     * selectPicture {width, height} answered through callbackId and callback, savePicture {imgUrl}.
     */
    @Override
    public String onExtraBridge(String module, String action, boolean sync, String callbackId, String fnName, JSONObject args) {
        // Calls for any other module go to the base class, and its return value is passed on.
        if (!"CustomPoster".equals(module)) {
            return super.onExtraBridge(module, action, sync, callbackId, fnName, args);
        }
        if ("selectPicture".equals(action)) {
            // With fastjson, getIntValue reads a missing width or height as 0, which later means
            // no crop. Every CustomPoster action, known or not, returns null.
            selectPicture(args.getIntValue("width"), args.getIntValue("height"), callbackId, fnName);
        } else if ("savePicture".equals(action)) {
            savePicture(args.getString("imgUrl"));
        }
        return null;
    }

    /**
     *  h5请求调用系统相册
     */
    private int imgEditWidth = 0;
    private int imgEditHeight = 0;
    /**
     * Saved by selectPicture for use after the permission grant. The crop size is used in
     * agreeHandlerNext and the callback target in uploadSuccess, and each new selectPicture call
     * overwrites them.
     */
    private String callbackIdSelect = "";
    private String callbackFunctionSelect = "";

    @Override
    public void selectPicture(int width, int height, final String callbackId, final String callbackFunction) {
        // Nothing opens here. The request continues in agreeHandlerNext once the camera permission
        // is granted.
        permissionType = Permission_Camera;
        imgEditWidth = width;
        imgEditHeight = height;
        callbackIdSelect = callbackId;
        callbackFunctionSelect = callbackFunction;
        HandlerPermissions handlerPermissions = createHandlerPermissions();
        handlerPermissions.request();
    }


    @Override
    public void savePicture(final String url) {
        try {
            // A null or empty URL does nothing.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).asBitmap()
                        .load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveBitmap(resource, transition);
                    }

                    public void saveBitmap(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        // The file write is submitted to TaskExecutor's background rather than run
                        // in the Glide callback.
                        TaskExecutor.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The file name is the current time in milliseconds followed by
                                // ".jpg".
                                String fileName = System.currentTimeMillis() + ".jpg";
                                String imagePath = BitmapSaver.save(App.getInstance().app, resource, fileName);
                                // An empty or null path from BitmapSaver counts as failure and
                                // shows the failure toast.
                                if (!TextUtils.isEmpty(imagePath)) {
                                    ToastUtils.showToast(App.getInstance().app, "保存成功");
                                } else {
                                    ToastUtils.showToast(App.getInstance().app, "保存失败");
                                }
                            }
                        }).background().execute();
                        hideLoadingDialog();
                    }

                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the load reach this block; the load and the
            // save run later, outside it.
            LogUtils.e("=====上传的图片URL=====savePicture=====Exception======" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void uploadSuccess(String url) {
        LogUtils.d("=====上传的图片URL=====" + url);
        // Sends the uploaded URL to the page using the id and function saved by the last
        // selectPicture call.
        onJsCallback(callbackIdSelect, callbackFunctionSelect, url);
    }


}
