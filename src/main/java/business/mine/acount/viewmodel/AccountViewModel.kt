/*
 * Loads the account balance through the repository on the IO dispatcher. It exposes the result,
 * and any failure, as live data that the activity observes. It also sets the shared load state to
 * content or network error.
 */
package business.mine.acount.viewmodel

import androidx.lifecycle.MutableLiveData
import business.mine.acount.data.model.BalanceModel
import business.mine.acount.data.repository.BalanceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniform.custom.base.status.LoadState
import viewmodel.BaseViewModel

/**
 * 账号余额
 */
class AccountViewModel : BaseViewModel() {
    private val repository: BalanceRepository = BalanceRepository()
    private val balanceLiveData: MutableLiveData<BalanceModel> =
        MutableLiveData<BalanceModel>()
    private val errorLiveData: MutableLiveData<Exception> = MutableLiveData<Exception>()

    fun getBalanceLiveData(): MutableLiveData<BalanceModel> {
        return balanceLiveData
    }

    fun getErrorLiveData(): MutableLiveData<Exception> {
        return errorLiveData
    }


    /**
     * 请求数据
     */
    fun requestBalance() {
        launchRequest(
            {
                withContext(Dispatchers.IO) {
                    // postValue is used because this runs on an IO thread, where setting value
                    // directly is not allowed.
                    balanceLiveData.postValue(
                        repository.loadBalance()
                    )
                }
                getLoadStateLiveData().value = LoadState.CONTENT
            }, { error ->
                getLoadStateLiveData().value = LoadState.NETERROR
                // On failure the balance live data keeps its last value; only the error and the
                // load state change.
                errorLiveData.value = error
            }
        )
    }
}
