/*
 * Checks the pay app's installation through PayUtils, using the application context held by App.
 */
package uniform.custom.utils;

import component.toolkit.utils.App;

/**
 * Whether WeChat is installed.
 */
public class WechatUtils {

    public static boolean isWechatAvailable() {
        return PayUtils.isWeChatInstalled(App.getInstance().app);
    }
}
