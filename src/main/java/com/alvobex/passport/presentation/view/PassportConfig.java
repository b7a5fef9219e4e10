package com.alvobex.passport.presentation.view;

import component.toolkit.utils.SPUtils;

/** The settings PassportInit.init stored, as the login presenter needs them. */
public class PassportConfig {

    public static String getProductLine() {
        return SPUtils.getInstance("zgxt_sp_common_config").getString("product_line", "");
    }

    public static String getAppId() {
        return SPUtils.getInstance("zgxt_sp_common_config").getString("app_id", "");
    }

    /** How many times the login may skip the picture check (gsp/xpage_times). */
    public static int getVerify() {
        return SPUtils.getInstance("gsp").getInt("xpage_times", 0);
    }
}
