/*
 * Reads the hotfix configuration string from the config service under a fixed key, logs it and
 * hands it with the app's version name to HotfixManager, which decides whether a hotfix applies.
 */
package cn.com.alvobex.meiyu.base.businessimpl;

import business.interfaces.IHotfixBusiness;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.LogUtils;

import service.inter.ServiceLocator;

import zwwl.business.hotfix.HotfixManager;

/**
 * 热修复业务
 */
public class HotfixBusinessImpl implements IHotfixBusiness {

    @Override
    public void checkNeedHotfix() {
        String hotfixStr = ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_hotfix_config");
        LogUtils.d("----服务端下发的配置热修复数据--hotfixStr--" + hotfixStr);
        HotfixManager.checkHotfix(hotfixStr, AppUtils.getAppVersionName());
    }

}
