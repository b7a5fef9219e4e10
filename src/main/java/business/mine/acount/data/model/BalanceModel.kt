/*
 * Holds the account balance as a nullable string, built by fastjson through the annotated
 * constructor.
 */
package business.mine.acount.data.model

import com.alibaba.fastjson.annotation.JSONCreator
import service.net.model.BaseModel
import uniform.custom.kt.noarg.NoArg

@NoArg
/**
 * 账户余额实体
 */
data class BalanceModel @JSONCreator constructor(var balance: String?) : BaseModel<BalanceModel>()
