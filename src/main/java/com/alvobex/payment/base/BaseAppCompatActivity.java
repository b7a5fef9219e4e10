/*
 * A base activity for the app's screens. onCreate first sets the content view from a
 * subclass-supplied layout id or View. It then lays a full-size FrameLayout over the content root
 * and registers the activity in ActivityStack. After that it runs a fixed sequence:
 * handlePreIntent, status-bar colouring, handleIntent, onInitData, and finally applyMask. The
 * eye-protection flag that addMaskLayer reads from ThemeConfig is shared by applyStatusBarColor
 * and applyMask, so both see normal mode unless addMaskLayer has already run. finish and onDestroy
 * both clear the active flag, and onDestroy also takes the activity off the stack.
 */
package com.alvobex.payment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvobex.payment.stack.ActivityStack;
import com.alvobex.payment.utils.DarkStatusBar;
import com.alvobex.payment.utils.ThemeConfig;
import com.alvobex.payment.widget.LoadingDialog2;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected boolean active;

    /**
     * Return a layout resource id (Integer) or a View. Any other type, or null, sets no content
     * view here.
     */
    protected abstract Object getContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化contentView
        Object contentLayout = getContentLayout();
        if (contentLayout instanceof Integer) {
            setContentView((Integer) contentLayout);
        } else if(contentLayout instanceof View) {
            setContentView((View) contentLayout);
        }

        //在其中创建mask
        addMaskLayer(this);
        // Stored as a weak reference. onDestroy calls removeActivity to take it off again.
        ActivityStack.getInstance().pushActivity(this);
        handlePreIntent(getIntent());
        // Reads keepEyeMode, which addMaskLayer has just loaded from ThemeConfig.
        applyStatusBarColor();
        handleIntent(getIntent());
        onInitData();
        // Runs after onInitData, so the overlay colour is set once subclass setup is done.
        applyMask();

    }

    protected void onInitData() {

    }

    protected void handlePreIntent(Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    /**
     * A snapshot of ThemeConfig.isKeepEye, taken once in addMaskLayer. A later change to the
     * setting is not seen by this activity unless addMaskLayer runs again.
     */
    private boolean keepEyeMode = false;

    /**
     * Appends the overlay after the content root's existing children, so it is drawn above the
     * layout set in onCreate.
     */
    public void addMaskLayer(Activity activity) {
        // 获取内容根布局，在其上叠加蒙层
        ViewGroup contentRoot = activity.findViewById(android.R.id.content);

        // The overlay starts transparent. Afterwards only its background colour changes, through
        // showMask and hideMask.
        contentLayer = new FrameLayout(activity);
        contentLayer.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // MATCH_PARENT both ways, so the mask covers the whole content area.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        contentRoot.addView(contentLayer, params);

        keepEyeMode = ThemeConfig.getInstance().isKeepEye();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        active = false;
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        active = false;
        super.finish();
    }


    /**
     * Builds a new LoadingDialog2 on every call. It is neither shown nor kept here.
     */
    public LoadingDialog2 createMaskView(Context context) {
        return new LoadingDialog2(context);
    }

    /**
     * Null until addMaskLayer runs, and showMask and hideMask dereference it, so neither may be
     * called before onCreate has reached addMaskLayer.
     */
    private FrameLayout contentLayer;

    /**
     * 应用蒙层
     */
    protected void applyMask() {
        if (keepEyeMode) {
            showMask();
        } else {
            hideMask();
        }
    }

    /**
     * 显示蒙层
     */
    public void showMask() {
        // The stored eye-protection strength (default 30) becomes the overlay colour through
        // getMaskColor.
        int keepEye = ThemeConfig.getInstance().getKeepEyeData();
        contentLayer.setBackgroundColor(getMaskColor(keepEye));
    }

    /**
     * 隐藏蒙层
     */
    public void hideMask() {
        contentLayer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 根据护眼进度计算蒙层色值
     */
    public int getMaskColor(int progress) {
        // progress is clamped to 10..80 and divided by 80, so higher values give a more opaque,
        // darker tint. Example: 30 gives factor 0.375 and argb(67, 128, 116, 37); 80 or more gives
        // argb(180, 10, 10, 0).
        int max = 80;
        int min = 10;
        if (progress < min) {
            progress = min;
        } else if (progress > max) {
            progress = max;
        }
        float factor = progress / ((float) max);
        return Color.argb((int) (180 * factor), (int) (-190 * factor + 200), (int) (-170 * factor + 180),
                (int) (60 - factor * 60));
    }

    /**
     * 状态栏着色
     */
    protected void applyStatusBarColor() {
        // On API 21+ the content is laid out behind the status bar, and the bar takes the
        // eye-protection colour or the theme colour, or becomes transparent when colouring is off.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (keepEyeMode) {
                // 护眼模式下若状态栏着色开关打开，则使用护眼颜色，否则状态栏透明
                if (ThemeConfig.getInstance().isStatusBarColorOpen()) {
                    getWindow().setStatusBarColor(ThemeConfig.getInstance().getStatusBarColorAfterKeepEye());
                } else {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            } else {
                // 普通模式
                // 设置了着色，则使用着色颜色，否则状态栏透明
                if (ThemeConfig.getInstance().isStatusBarColorOpen()) {
                    getWindow().setStatusBarColor(
                            ThemeConfig.getInstance().getThemeColor());
                } else {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }

            // When the MIUI or API 23 path succeeds, it replaces the visibility flags set above.
            DarkStatusBar.setDarkStatusBar(this);
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
