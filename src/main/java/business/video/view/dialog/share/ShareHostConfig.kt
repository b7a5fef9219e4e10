/*
 * Supplies the front-end and server hosts that ShareDialog passes to buildUrlWithHost, each in an
 * offline and an online form, with isDebug fixed to false.
 */
package business.video.view.dialog.share

import component.net.host.IHostConfig

class ShareHostConfig : IHostConfig {
    override fun getFEOfflineHost(): String {
        return "http://dev.app.example/nameiyu/"
    }

    override fun getFEOnlineHost(): String {
        return "https://app.example/nameiyu/"
    }

    override fun getServerOfflineHost(): String {
        return "http://10.3.136.43:8120/"
    }

    override fun getServerOnlineHost(): String {
        return "https://app.example/juzibot/"
    }

    override fun isDebug(): Boolean {
        return false
    }

}
