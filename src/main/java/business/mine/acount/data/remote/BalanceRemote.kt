package business.mine.acount.data.remote

import business.mine.acount.data.model.BalanceModel
import component.net.NetHelper
import service.interfaces.ServiceTransfer
import service.net.data.convertData
import com.alvobex.passport.PassportManager

object BalanceRemote {
    private var balancePath:String = "account/getbalance"

    fun fetchBalance(): BalanceModel {
        val param = ServiceTransfer.`$`().getBaseApi().getCommonParamsMap()
        val baseUrl = ServiceTransfer.`$`().getBaseApi().buildUrl(balancePath)
        val result = NetHelper.getInstance()
            .doGet()
            .params(param)
            .addHeader("Authorization", PassportManager.getInstance().getToken())
            .url(baseUrl)
            .buildEvent()
            .execute(BalanceModel::class.java)
        return result.convertData()
    }
}
