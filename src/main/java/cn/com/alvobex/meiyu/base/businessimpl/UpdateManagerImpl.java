/*
 * Reads the update configuration from the config service, parses it with fastjson into
 * ForceUpdateEntity and hands it with the callback to ForceUpdatePresenter. An empty config, a
 * null parse result or any exception reports false through the callback instead, whenever a
 * callback is given.
 */
package cn.com.alvobex.meiyu.base.businessimpl;

import android.text.TextUtils;

import business.interfaces.IAppUpdateManager;

import com.alibaba.fastjson.JSON;

import component.toolkit.utils.LogUtils;

import service.inter.ServiceLocator;

import zwwl.business.update.force.data.model.ForceUpdateEntity;
import zwwl.business.update.force.presentation.presenter.ForceUpdatePresenter;

public class UpdateManagerImpl implements IAppUpdateManager {
    @Override
    public void checkUpdate(final UpdateManagerCallBack callBack) {
        String updateConfig = ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_update_config");
        LogUtils.d("----服务端下发的配置版本更新--updateConfig--" + updateConfig);
        // The early return needs both an empty config and a non-null callback; with a null
        // callback execution goes on to parsing.
        if (TextUtils.isEmpty(updateConfig) && callBack != null) {
            callBack.updateCallBack(false);
            return;
        }
        try {
            ForceUpdateEntity data = JSON.parseObject(updateConfig, ForceUpdateEntity.class);
            // The null check also needs a callback; without one, a null result still reaches the
            // presenter.
            if (data == null && callBack != null) {
                callBack.updateCallBack(false);
                return;
            }
            ForceUpdatePresenter.getInstance().checkUpdate(data, callBack);
            LogUtils.d("----服务端下发的配置版本更新--checkForUpdate--");
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.updateCallBack(false);
            }
            LogUtils.d("----服务端下发的配置版本更新--异常--" + e.getMessage());
        }
    }
}
