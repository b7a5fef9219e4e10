package com.alvobex.xpageconfigservice

import android.app.Application
import component.net.NetHelper
import component.net.callback.NetWorkCallback
import service.net.model.BaseModel

/**
 * 服务端配置下发：按配置 id 下载配置项，存入 XPageConfig。
 */
object XpageConfigManager {

    internal var application: Application? = null
    private var baseUrl = ""

    fun init(app: Application, debug: Boolean, testKey: String, testUrl: String, prodKey: String, prodUrl: String) {
        application = app
        baseUrl = if (debug) testUrl else prodUrl
    }

    /**
     * Downloads the comma-separated config ids; each one the server answers is stored, then
     * onSuccess runs. A failed request or an error answer runs onFailure and keeps what was stored.
     */
    fun download(keys: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        NetHelper.getInstance().doGet()
                .param("keys", keys)
                .url(baseUrl + "xpage/config/batch-get")
                .buildEvent()
                .enqueue(object : NetWorkCallback<ConfigModel>() {
                    override fun onSuccess(data: ConfigModel?) {
                        val values = data?.data
                        if (data == null || !data.isSuccess || values == null) {
                            onFailure()
                            return
                        }
                        XPageConfig.save(values)
                        onSuccess()
                    }

                    override fun onFail(exception: Exception?) {
                        onFailure()
                    }
                })
    }

    /** The answer: config id → the config's JSON text. */
    class ConfigModel : BaseModel<Map<String, String>>()
}
