package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import uniform.custom.base.status.LoadState

/**
 * The base of the screens' view models: the page's load state, the submit (loading dialog) state,
 * and requests run as coroutines on the main thread until the model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    val loadState: MutableLiveData<LoadState> = MutableLiveData()

    val submitState: MutableLiveData<Boolean> = MutableLiveData()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun getLoadStateLiveData(): MutableLiveData<LoadState> = loadState

    fun launchRequest(block: suspend CoroutineScope.() -> Unit, onError: (Exception) -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
