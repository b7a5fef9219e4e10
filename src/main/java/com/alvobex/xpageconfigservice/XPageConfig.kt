package com.alvobex.xpageconfigservice

import android.content.Context

/**
 * 服务端下发的配置项，按配置 id 保存（SharedPreferences "xpage_config"），下次启动仍可读取。
 */
object XPageConfig {

    private const val SP_NAME = "xpage_config"

    /** The config's JSON text, or null when it was never downloaded. */
    fun getConfig(key: String): String? {
        return XpageConfigManager.application
                ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                ?.getString(key, null)
    }

    internal fun save(values: Map<String, String>) {
        val app = XpageConfigManager.application ?: return
        val editor = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        for ((key, value) in values) {
            editor.putString(key, value)
        }
        editor.apply()
    }
}
