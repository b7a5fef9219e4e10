/*
 * Reads ignore_image_code_count from the remote "dsmy_base_config" JSON.
 */
package com.alvobex.passportservicecontainer.config

import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes
import component.toolkit.utils.LogUtils
import service.inter.ServiceLocator
import uniform.custom.utils.JsonUtils

object IgnoreCountLoader {
    fun loadIgnoreCount(): Int {
        return try {
            val config = ServiceLocator.getInstance().configService.getConfig(
                "dsmy_base_config"
            )
            LogUtils.d("----服务端下发的配置数据--基础配置--广告数据--$config")
            JsonUtils.fromJson(config, XPageIdentifyTimes::class.java).ignore_image_code_count
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during fetching or parsing yields 0, which init then passes to
            // setXPageTimes.
            0
        }
    }
}
