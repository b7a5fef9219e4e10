/*
 * Declares six callbacks in three pairs, one pair each for balance, recharge and transactions. In
 * each pair one method receives the loaded entity and the other the exception, so each load
 * reports its outcome separately.
 */
package business.mine.presentation.view.callback;

import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionListEntity;

public interface WalletCallback {
	void onBalanceLoaded(BalanceEntity balanceEntity);

	void onRechargeLoaded(BalanceRechargeEntity balanceRechargeEntity);

	void onTransactionsLoaded(TransactionListEntity transactionListEntity);

	void onBalanceError(Exception e);

	void onRechargeError(Exception e);

	void onTransactionsError(Exception e);
}
