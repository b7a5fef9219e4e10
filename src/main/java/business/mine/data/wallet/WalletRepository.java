/*
 * Passes balance, transaction and recharge calls unchanged to the WalletDataSource given at
 * construction; MineProvider builds it around a WalletImpl, and the presenters depend only on this
 * repository.
 */
package business.mine.data.wallet;

public class WalletRepository implements WalletDataSource {

    private WalletDataSource dataSource;

    public WalletRepository(WalletDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void loadBalance(BalanceCallback callback) {
        dataSource.loadBalance(callback);
    }

    @Override
    public void loadTransactions(String pageNumber, String pageSize, TransactionListCallback callback) {
        // Page values stay strings all the way down.
        dataSource.loadTransactions(pageNumber, pageSize, callback);
    }

    @Override
    public void loadRechargeOrder(String amount, String payType, RechargeCallback callback) {
        dataSource.loadRechargeOrder(amount, payType, callback);
    }
}
