/*
 * Tinker application shell that, with every Tinker feature enabled, loads DsjyTinkerApp by class
 * name as its delegate.
 */
package cn.com.alvobex.meiyu;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ZwwlDsmyApp extends TinkerApplication {

    public ZwwlDsmyApp() {
        super(ShareConstants.TINKER_ENABLE_ALL,"cn.com.alvobex.meiyu.DsjyTinkerApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
