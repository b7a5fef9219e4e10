/*
 * Reads the server config under dsmy_base_config and reports whether TV casting is hidden for live
 * playback and for replay playback. Each call fetches, logs and parses the config afresh, so a
 * config change shows up on the next call.
 */
package business.video.playconfig

import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes

import component.toolkit.utils.LogUtils

import service.inter.ServiceLocator

import uniform.custom.utils.JsonUtils

object PlayVisibilityConfig {
    /**
     * 直播是否隐藏投屏
     */
    fun isLiveTvHidden(): Boolean {
        return try {
            val config = ServiceLocator.getInstance().configService.getConfig("dsmy_base_config")
            LogUtils.d("----服务端下发的配置数据--基础配置--直播投屏是否隐藏--$config")
            JsonUtils.fromJson(config, XPageIdentifyTimes::class.java).hide_live_tv_play
        } catch (exp: Exception) {
            exp.printStackTrace()
            // Any failure while fetching or parsing the config returns false, so casting stays
            // shown.
            false
        }
    }

    /**
     * 回放是否隐藏投屏
     */
    fun isReplayTvHidden(): Boolean {
        return try {
            val config = ServiceLocator.getInstance().configService.getConfig("dsmy_base_config")
            LogUtils.d("----服务端下发的配置数据--基础配置--回放投屏是否隐藏--$config")
            JsonUtils.fromJson(config, XPageIdentifyTimes::class.java).hide_replay_tv_play
        } catch (exp: Exception) {
            exp.printStackTrace()
            false
        }
    }
}
