/*
 * Hosts the feedback web page opened through the "/feedback/feedService" route and answers its
 * bridge calls: dialing a phone number, picking or cropping pictures, opening another page,
 * returning the stored token and saving a picture. Phone and picture calls share one flow: the
 * bridge method records actionType and the callback names, createHandlerPermissions picks a
 * handler, the handler calls agreeHandlerNext once permissions are held, and that starts the dial
 * or the ImageSelector. Selected images go to ImageSelector.onResult in onActivityResult, and
 * uploadSuccess replies through onJsCallback with the stored callbackId and callbackFunction.
 * Because these are single fields, a newer picture request replaces the target of an earlier one.
 */
package com.alvobex.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.alvobex.feedback.bridge.FeedServiceBridgeView;
import com.alvobex.feedback.custom.constants.ActionType;
import com.alvobex.feedback.custom.utils.permissions.BaseHandlerPermissions;
import com.alvobex.feedback.custom.utils.permissions.CameraPermissions;
import com.alvobex.feedback.custom.utils.permissions.INextHandler;
import com.alvobex.feedback.custom.utils.permissions.PhoneCallPermissions;
import com.alvobex.feedback.custom.widget.LoadingDialog;
import com.alvobex.feedback.web.BaseWebActivity;

import component.imageselect.matisse.ImageSelector;
import component.imageselect.matisse.crop.CropConfig;
import component.imageselect.matisse.internal.utils.ImageFileUtils;
import component.imageselect.upload.callback.UploadCallback;
import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.IntentUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

public class FeedBackServiceActivity
        extends BaseWebActivity
        implements CustomPosterBridgeView, FeedServiceBridgeView, INextHandler, UploadCallback {

    private String TAG = "FeedBackServiceActivity";

    private LoadingDialog loadingDialog;

    private CameraPermissions cameraHandlerPermissions;
    private PhoneCallPermissions phoneHandlerPermissions;
    /**
     * Values returned by the getRouter* overrides; url and authority carry the same names as the
     * extras that FeedManager.jumpWeb puts on the route.
     */
    protected String url;
    protected boolean hideHeader = false;
    protected String title;
    protected boolean needShare;
    protected boolean needLogin;
    protected boolean needRefresh;
    /**
     * Passed to ImageSelector and reused by pushWebView, where an empty value makes jumpWeb refuse
     * to navigate.
     */
    protected String authority;//认证身份
    /**
     * Set by each bridge method before permissions are requested; it picks both the permission
     * handler and the branch in agreeHandlerNext.
     */
    private ActionType actionType;//事件类型
    //================相机相关=====================
    private String maxCount = "1";//拍照张数
    //================拨打电话相关=====================
    private String phone = "";//拨打电话相关
    /**
     * Shared by both selectPicture variants and read later in uploadSuccess, so the most recent
     * request receives the upload result.
     */
    private String callbackId = "";//回调ID
    private String callbackFunction = "";//回调方法名
    /**
     * A crop size is applied only when both values are above zero.
     */
    private int imgEditWidth = 0;//图片编辑需要的宽
    private int imgEditHeight = 0;//图片编辑需要的高


    @Override
    protected String getRouterTitle() {
        return this.title;
    }


    @Override
    protected boolean getRouterIsShare() {
        return this.needShare;
    }

    @Override
    protected boolean getRouterNeedLogin() {
        return this.needLogin;
    }


    @Override
    protected boolean getRouterHideHeader() {
        return this.hideHeader;
    }

    @Override
    protected boolean getRouterNeedRefresh() {
        return this.needRefresh;
    }

    @Override
    protected String getRouterUrl() {
        return this.url;
    }


    @Override
    protected void initViews(Intent intent) {
        loadingDialog = initLoadingDialog(this);
        // Injection runs before super.initViews, so any injected route values are set before the
        // base class can read them through the getRouter* overrides.
        ARouter.getInstance().inject(this);

        super.initViews(intent);
    }


    /**
     * 是否使用默认的左滑关闭
     *
     * @return false 不使用，true 使用
     */
    @Override
    protected boolean isSlide() {
        // Turns off the base class's swipe-to-close for this page.
        return false;
    }


    /**
     * 获取标题栏背景色
     *
     * @return 背景色
     */
    @Override
    protected String getHeadBackgroundColor() {
        return null;
    }


    /**
     * ===================================================================
     * ==========================WebView和主App交互============================
     * ======================定义和实现接口桥接================================
     * ===================================================================
     */


    @Override
    public void finishCurrentPage() {
        finish();
    }


    @Override
    public void cellphone(String phone) {
        // The dial starts only from agreeHandlerNext, after the phone permission handler reports a
        // grant.
        actionType = ActionType.CellPhone;
        this.phone = phone;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void selectPicture(String maxCount, String callbackId, String callbackFunction) {
        actionType = ActionType.SelectPicture;
        this.maxCount = maxCount;
        this.callbackId = callbackId;
        this.callbackFunction = callbackFunction;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void pushWebView(String url) {
        // An empty token leaves the stored token unchanged in jumpWeb, and the new page reuses
        // this page's authority.
        FeedManager.getInstance().jumpWeb("", url, authority);
    }

    @Override
    public void getUserInfo(String callbackId, String callbackFunction) {
        JSONObject jsonObject = new JSONObject();
        // Reads the same store that jumpWeb writes, so the page receives a JSON object like
        // {"token":"..."} with whatever token was last saved.
        jsonObject.put("token", SPUtils.getInstance("zwwl_sp_common_config").getString("token"));
        onJsCallback(callbackId, callbackFunction, jsonObject.toString());
    }


    /**
     * ===================================================================
     * ==========================权限事件============================
     * ===================================================================
     */
    @Override
    public BaseHandlerPermissions createHandlerPermissions() {
        // Handlers are created once and cached; CellPhone gets the phone handler, and both picture
        // actions share the camera handler. Each handler reports back to this activity.
        if (ActionType.CellPhone == actionType) {
            if (phoneHandlerPermissions == null) {
                phoneHandlerPermissions = new PhoneCallPermissions(this);
                phoneHandlerPermissions.setNextHandler(this);
            }
            return phoneHandlerPermissions;
        }

        if (cameraHandlerPermissions == null) {
            cameraHandlerPermissions = new CameraPermissions(this);
            cameraHandlerPermissions.setNextHandler(this);
        }
        return cameraHandlerPermissions;
    }

    @Override
    public void agreeHandlerNext() {

        switch (actionType) {
            case CellPhone:
                startActivity(IntentUtils.getCallIntent(phone));
                break;
            case SelectPictureEdit:
                // For example, 300 by 200 gives CropConfig(300, 200), while 0 by 200 leaves the
                // config null.
                CropConfig config = null;
                if (imgEditWidth > 0 && imgEditHeight > 0) {
                    config = new CropConfig(imgEditWidth, imgEditHeight);
                }
                ImageSelector.from(this).authority(authority).maxCount(1).cropConfig(config).selectType(ImageSelector.TYPE_CROP)
                        .themeColor(FeedManager.getInstance().getThemeColor())
                        .forResult(this);

                break;
            case SelectPicture:
                try {
                    // A maxCount of "3" allows three images; a non-numeric value throws here, only
                    // the stack trace is printed, and no selector opens.
                    ImageSelector.from(this).authority(authority).maxCount(Integer.parseInt(maxCount)).selectType(1)
                            .themeColor(FeedManager.getInstance().getThemeColor()).forResult(this);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * On refusal the page receives no callback.
     */
    @Override
    public void refuseHandlerNext() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results with the ImageSelector request code are forwarded; a cancelled
        // selection sends nothing back to the page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImageSelector.REQUEST_CODE) {
                // 发布上传任务
                ImageSelector.onResult(data);
            }

        }
    }

    @Override
    public void uploadSuccess(String imageUrl) {
        LogUtils.d("=====上传的图片URL=====" + imageUrl);
        // Replies to the callback stored by the latest selectPicture call.
        onJsCallback(callbackId, callbackFunction, imageUrl);
    }


    /**
     * ===================================================================
     * ==========================图片缩放============================
     * ===================================================================
     */
    @Override
    public void selectPicture(int widthTo, int heightTo, String callbackId, String callbackFunction) {
        actionType = ActionType.SelectPictureEdit;
        this.imgEditWidth = widthTo;
        this.imgEditHeight = heightTo;
        // The crop flow always works on one image, whatever count was stored before.
        this.maxCount = "1";
        this.callbackId = callbackId;
        this.callbackFunction = callbackFunction;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void savePicture(String imgUrl) {
        try {

            // An empty URL is skipped without any message.
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this)
                        .asBitmap()
                        .load(imgUrl)  //设置图片路径
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                // The bitmap is written on a background task, and the result toast
                                // uses the application context rather than this activity.
                                TaskExecutor.getInstance().task(() -> {
                                    // A millisecond timestamp keeps file names unique between
                                    // saves.
                                    String fileName = System.currentTimeMillis() + ".jpg";

                                    String path = ImageFileUtils.saveBitmap(App.getInstance().app, resource, fileName);
                                    if (!TextUtils.isEmpty(path)) {
                                        ToastUtils.showToast(App.getInstance().app, "保存成功");
                                    } else {
                                        ToastUtils.showToast(App.getInstance().app, "保存失败");
                                    }
                                }).background().execute();

                                // Runs as soon as the save task is queued, before the file is
                                // written, and only after Glide has delivered the bitmap.
                                hideLoadingDialog();
                            }
                        });

            }

        } catch (Exception e) {
            // Only covers setting up the load; failures inside the Glide callback or the
            // background task do not reach this handler.
            LogUtils.e("=====上传的图片URL=====savePicture=====Exception======" + e.getMessage());
            e.printStackTrace();
        }
    }


}
