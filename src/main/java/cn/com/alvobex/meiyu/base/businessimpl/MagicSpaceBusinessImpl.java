/*
 * Opens MAGIC_SPACE_URL in a web view by building an ARouter route with the URL as the url extra.
 */
package cn.com.alvobex.meiyu.base.businessimpl;

import business.interfaces.IMagicSpaceBusiness;

import com.alibaba.android.arouter.launcher.ARouter;

public class MagicSpaceBusinessImpl implements IMagicSpaceBusiness {
    public static final String MAGIC_SPACE_URL = "https://magic.learning.example/mfsy/";

    /**
     * 跳转魔法空间页面
     */
    @Override
    public void jumpMagicSpacePage() {
        ARouter.getInstance().build("/webview/horizontal/normal")
                .withString("url", MAGIC_SPACE_URL)
                .navigation();
    }

}
