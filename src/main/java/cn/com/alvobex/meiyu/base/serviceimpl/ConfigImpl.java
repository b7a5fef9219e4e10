/*
 * Reads update and app configuration values from SpConfigUtil storage. Missing strings come back
 * as "" and missing ints as 0. getConfig instead asks the XPageConfig page configuration service
 * for a single item.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import android.content.Context;

import com.alvobex.xpageconfigservice.XPageConfig;

import service.config.SpConfigUtil;
import service.inter.IConfigService;

public class ConfigImpl implements IConfigService {

    @Override
    public String getZgxt_Msg(Context context) {
        return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_UPDATE_MSG, "");
    }

    @Override
    public String getApp_ver(Context context) {
        return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_VER, "");
    }

    @Override
    public String getApp_url(Context context) {
        return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_APP_URL, "");
    }

    @Override
    public int getIs_force(Context context) {
        // 0 when nothing has been stored, so callers see a forced update as off until a value is
        // saved.
        return SpConfigUtil.getInt(context, SpConfigUtil.AttrInfo.PROP_DSJY_IS_FORCE, 0);
    }

    @Override
    public int getIs_enable(Context context) {
        // Also defaults to 0 when the flag was never stored.
        return SpConfigUtil.getInt(context, SpConfigUtil.AttrInfo.PROP_DSJY_IS_CONFIG_OPEN, 0);
    }

    @Override
    public String getChannel_id(Context context) {
        return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_CHANNEL_ID, "");
    }

    @Override
    public String getHotfix(Context context) {
       // Unlike the other getters, this one reads a ZG-prefixed key rather than a DSJY-prefixed
       // one.
       return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_ZG_HOTFIX, "");
    }

    @Override
    public String getMd5(Context context) {
        return SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_ANDROID_MD5, "");
    }

    /**
     * 从页面配置服务读取配置项
     */
    @Override
    public String getConfig(String item) {
        return XPageConfig.INSTANCE.getConfig(item);
    }
}
