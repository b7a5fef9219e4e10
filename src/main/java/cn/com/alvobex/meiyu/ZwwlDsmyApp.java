package cn.com.alvobex.meiyu;

import com.tencent.tinker.loader.app.TinkerApplication;

public class ZwwlDsmyApp extends TinkerApplication {

    public ZwwlDsmyApp() {
        super(15,"cn.com.alvobex.meiyu.DsjyTinkerApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
