/*
 * Switches the status bar's icons and text to dark by trying three mechanisms in order. First a
 * MIUI window extra flag reached by reflection, then a Meizu LayoutParams field, then on API 23+
 * the platform SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. setDarkStatusBar stops at the first one that
 * succeeds and reports which it was. On other devices the vendor reflection throws; the helpers
 * catch this and return false, which moves the chain on to the next step.
 */
package com.alvobex.payment.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 解决状态栏图标和文字颜色
 */
public class DarkStatusBar {

    /**
     * 设置状态栏为深色图标，返回生效的方式：1 MIUI，2 魅族，3 系统，0 未设置
     */
    public static int setDarkStatusBar(Activity activity) {
        int result = 0;
        // Below API 19 nothing is tried and 0 is returned. On API 19–22 without either vendor hook
        // the result is also 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity, true)) {
                result = 1;
            } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces the whole visibility mask, dropping flags set earlier such as
                // SYSTEM_UI_FLAG_LAYOUT_STABLE.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                result = 3;
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        // The bit is read from a static field and set in, or cleared from, the instance field. The
        // attributes are then written back with setAttributes. A missing field throws, is caught,
        // and yields false; true is returned only after the write-back.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * MIUI下设置状态栏字体及图标颜色，失败时返回false
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity,
                                                    boolean dark) {
        // Both setExtraFlags calls pass darkModeFlag as the second argument; the first argument is
        // darkModeFlag for dark text and 0 for light text.
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // For a static field getInt ignores its object argument, so passing the Class here
                // is harmless.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagMethod = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                if (dark) {
                    //状态栏显示黑色字符
                    extraFlagMethod.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //状态栏显示白色字符
                    extraFlagMethod.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the platform-flag block, and setDarkStatusBar then tries
                // the Meizu path.
                return false;
            }
            // Runs only when the MIUI call succeeded. A failure in this block is logged and leaves
            // the result true.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        // 0 clears every visibility flag, including layout fullscreen.
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
