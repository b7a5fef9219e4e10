/*
 * A transparent, centred modal dialog that runs a loading indicator, kept as a single shared
 * instance through the static showLoading and dismissLoading calls. showLoading does nothing when
 * the activity is finishing or a dialog is already showing, and otherwise builds and shows a new
 * one. show starts the indicator and detaching from the window stops it. dismissLoading clears the
 * static reference in its finally block on every path, whether or not it dismissed anything.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import uniform.custom.R;

/**
 * 自定义dialog
 */
public class LoadingDialog3 extends Dialog {

    /**
     * Looked up from the layout; every use checks it for null first.
     */
    private CircleLoadingView loadingView;
    /**
     * Kept so onKeyDown can decide whether the back key closes the dialog.
     */
    private boolean cancelable;

    /**
     * Private, so instances are created only through showLoading.
     */
    private LoadingDialog3(Context context, String message, boolean isCancelable) {
        super(context, R.style.TransparentDialog);
        cancelable = isCancelable;
        setCancelable(isCancelable);

        setContentView(R.layout.custom_loading_dialog);
        loadingView = findViewById(R.id.custom_loading_view);

        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Centres the dialog window on the screen.
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void stopLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    private void startLoading() {
        // Stopping first makes startLoading restart the indicator from a stopped state.
        stopLoading();
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    @Override
    public void show() {
        super.show();
        startLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When cancelable, back closes the dialog and the key is consumed; otherwise it falls
        // through to the default handling, which respects setCancelable(false).
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds only the most recently created dialog, which showLoading and dismissLoading use to
     * find the one on screen.
     */
    private static LoadingDialog3 currentDialog;

    /**
     * 显示加载框
     */
    public static void showLoading(Context context, String message) {
        showLoading(context, message, false);
    }

    /**
     * 显示加载框
     */
    public static void showLoading(Context context, String message, boolean cancelable) {
        //若当前Activity已经要结束了，则显示新Dialog没有任何意义
        if (context instanceof Activity){
            // A finishing activity gets no new dialog.
            if(((Activity) context).isFinishing()){
                return;
            }
        }

        // A call while a dialog is showing is ignored, even when it comes from another context.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        currentDialog = new LoadingDialog3(context, message, cancelable);
        currentDialog.show();
    }

    /**
     * 取消加载框
     */
    @SuppressWarnings("ConstantConditions")
    public static void dismissLoading(Context context) {
        try {
            if (context instanceof Activity){
                // The reference is dropped without calling dismiss on a finishing activity.
                if(((Activity) context).isFinishing()){
                    currentDialog = null;
                    return;
                }
            }
            if (currentDialog != null && currentDialog.isShowing()) {
                Context dialogContext = currentDialog.getContext();
                if (dialogContext instanceof Activity) {
                    if (((Activity) dialogContext).isFinishing()) {
                        currentDialog = null;
                        return;
                    }
                }
                currentDialog.dismiss();
                currentDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs after every path, including a throw from dismiss, so no stale dialog reference
            // stays behind.
            currentDialog = null;
        }
    }
}
