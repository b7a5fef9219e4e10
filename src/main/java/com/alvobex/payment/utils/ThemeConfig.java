/*
 * Reads the theme and eye-protection settings from the "theme" store through SPUtils. Each getter
 * reads storage afresh on every call and returns its default when the key is absent. The instance
 * is created lazily with double-checked locking on a volatile field.
 */
package com.alvobex.payment.utils;

import component.toolkit.utils.SPUtils;

public class ThemeConfig {
    private static volatile ThemeConfig instance;

    public static ThemeConfig getInstance() {
        if (instance == null) {
            synchronized (ThemeConfig.class) {
                if (instance == null) {
                    instance = new ThemeConfig();
                }
            }
        }
        return instance;
    }

    private static final String KEY_THEME_COLOR = "theme_color";
    private static final String KEY_IS_OPEN_STATUS_BAR_COLOR = "is_open_status_bar_color";
    private static final String KEEP_EYE_DATA = "keep_eye_data";
    private static final String IS_KEEP_EYE = "is_keep_eye";
    private static final String KEY_STATUS_BAR_COLOR_AFTER_KEEP_EYE = "status_bar_color_after_keep_eye";

    /**
     * 获取主题色
     */
    public int getThemeColor() {
        // Default 0, a fully transparent colour int.
        return SPUtils.getInstance("theme").getInt(KEY_THEME_COLOR, 0);
    }

    /**
     * 是否开启状态栏着色
     */
    public boolean isStatusBarColorOpen() {
        // Status-bar colouring defaults to on; eye-protection mode (isKeepEye) defaults to off.
        return SPUtils.getInstance("theme").getBoolean(KEY_IS_OPEN_STATUS_BAR_COLOR, true);
    }

    /**
     * 护眼模式数据
     */
    public int getKeepEyeData() {
        // The default of 30 goes to getMaskColor, which clamps it into 10..80.
        return SPUtils.getInstance("theme").getInt(KEEP_EYE_DATA, 30);
    }

    /**
     * 是否护眼模式
     */
    public boolean isKeepEye() {
        return SPUtils.getInstance("theme").getBoolean(IS_KEEP_EYE, false);
    }

    /**
     * 护眼模式状态栏颜色
     */
    public int getStatusBarColorAfterKeepEye() {
        return SPUtils.getInstance("theme").getInt(KEY_STATUS_BAR_COLOR_AFTER_KEEP_EYE, 0);
    }
}
