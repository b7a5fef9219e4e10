/*
 * Passes balance loading straight to the remote fetch; the view model calls it on the IO
 * dispatcher.
 */
package business.mine.acount.data.repository

import business.mine.acount.data.model.BalanceModel
import business.mine.acount.data.remote.BalanceRemote

class BalanceRepository {
    fun loadBalance(): BalanceModel {
        return BalanceRemote.fetchBalance()
    }
}
