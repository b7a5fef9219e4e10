/*
 * Web page for editing a student's profile, built on BaseWebActivity. Route extras fill the title,
 * url and flag fields that the getRouter overrides hand to the base class. Bridge calls for the
 * "edit_student_info" module go to EditStudentInfoBridge. The bridge calls back into this activity
 * through StudentInfoListener to close the page, report a save or pick a picture. The picture path
 * runs onPicturesSelected, then the picture permission request, then agreeHandlerNext, which
 * uploads the chosen file and returns its URL to the page's script callback.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;

import business.mine.presentation.MineProvider;
import business.mine.presentation.presenter.MineDependencies;
import business.mine.presentation.view.bridge.EditStudentInfoBridge;
import business.mine.presentation.view.callback.Marker;
import business.mine.presentation.view.callback.StudentInfoListener;
import business.mine.presenter.UploadPresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageselect.matisse.ImageSelector;
import component.net.request.Mapper;
import component.struct.usecase.UseCase;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import service.extension.web.view.BaseWebActivity;

import uniform.custom.utils.permission.HandlerPermissions;
import uniform.custom.utils.permission.PermissionCallback;
import uniform.custom.utils.permission.PicturePermissions;
import uniform.custom.widget.LoadingDialog2;

public class EditStudentInfoActivity extends BaseWebActivity
       implements Marker, StudentInfoListener ,PermissionCallback{

    private String TAG = "EditStudentInfoActivity";

    /**
     * Default false; kept when the "hideheader" extra is absent.
     */
    protected boolean hideHeader = false;
    private MineDependencies studentPresenter;
    /**
     * Empty until the page asks for a picture; read when the upload succeeds.
     */
    private String pendingCallbackId = "";
    private String pendingFnName = "";
    private LoadingDialog2 loadingDialog;

    @Override
    protected boolean getRouterHideHeader() {
        return hideHeader;
    }
    @Override
    protected String getHeadBackgroundColor() {
        return null;
    }

    /**
     * Reused for every upload and cleared before refilling, so one selection never carries files
     * from an earlier one.
     */
    private List<Mapper<String, String, String>> mapperList = new ArrayList<>();

    // router
    protected String title;
    @Override
    protected String getRouterTitle() {
        return title;
    }

    protected String url;
    @Override
    protected String getRouterUrl() {
        return url;
    }

    protected boolean needRefresh;
    @Override
    protected boolean getRouterNeedRefresh() {
        return needRefresh;
    }

    protected boolean needLogin;
    @Override
    protected boolean getRouterNeedLogin() {
        return needLogin;
    }

    protected boolean isShare;
    @Override
    protected boolean getRouterIsShare() {
        return isShare;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Setup order matters here. The permission callback, loading dialog, route injection and
        // presenter are all in place before super.initViews runs. The router fields therefore
        // already hold the intent values, and later callbacks find a presenter and a dialog.
        getHandlerPermissions().setCallback(this);
        loadingDialog = initLoadingDialog(this);
        ARouter.getInstance().inject(this);
        studentPresenter = new MineDependencies(this, MineProvider.getComponentDispatcher(), MineProvider.createBatchUploadUseCase());
        super.initViews(savedInstanceState);
    }

    @Override
    public String onExtraBridge(final String module, String action, boolean sync, final String callbackId, final String fnName, JSONObject args) {
        try {
            if ("edit_student_info".equals(module)) {
                // HANDLE_METHOD is invoked with a null receiver, so it must be static; its result
                // is cast to String and returned to the page. Any failure, including a wrong
                // return type, is printed and the call falls through to the base handler, as calls
                // for every other module do.
                Method method = EditStudentInfoBridge.HANDLE_METHOD;
                return (String) method.invoke(null, action, sync, callbackId, fnName, args, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onExtraBridge(module, action, sync, callbackId, fnName, args);
    }

    @Override
    public void finishCurrentPage() {
        this.finish();
    }

    @Override
    public void onPicturesSelected(String callbackId, String fnName) {
        // Both are held until the permission result arrives. Only the latest selection
        // is kept.
        pendingCallbackId = callbackId;
        pendingFnName = fnName;
        getHandlerPermissions().request();

    }

    @Override
    public void onSaved() {
        // Event type 36 is what MineStudentsActivity listens for to reload its student list after
        // a save.
        EventDispatcher.getInstance().sendEvent(new Event(36, null));
    }

    @Override
    public HandlerPermissions createHandlerPermissions() {
        return new PicturePermissions(this);
    }

    @Override
    public void agreeHandlerNext() {
        // One picture, uploaded in a batch; the page's callback gets its address.
        ImageSelector.from(this).authority("cn.com.alvobex.meiyu.fileprovider").count(1).forFiles(files -> {
            mapperList.clear();
            for (File file : files) {
                // Each chosen file becomes a Mapper of "file", "image/jpeg" and its absolute path.
                mapperList.add(new Mapper<>("file", "image/jpeg", file.getAbsolutePath()));
            }
            // An empty pick returns before the loading dialog appears.
            if (mapperList.isEmpty()) {
                return;
            }
            loadingDialog.show();
            studentPresenter.uploadPictures(mapperList, new UseCase.UseCaseCallback<UploadPresenter.UploadResult>() {
                @Override
                public void onSuccess(UploadPresenter.UploadResult result) {
                    loadingDialog.dismiss();
                    // Only the first returned URL reaches the page, matching the selector count of
                    // one.
                    onJsCallback(pendingCallbackId, pendingFnName, result.entity.getUrls().get(0));
                }

                @Override
                public void onError(Exception e) {
                    // On failure only the dialog closes; the page's callback is not called.
                    loadingDialog.dismiss();
                }
            });
        });
    }

    @Override
    public void refuseHandlerNext() {

    }
}
