package business.mine.data.model;

import service.net.model.BaseModel;

/** The wallet balance, as the server's text. */
public class BalanceEntity extends BaseModel<BalanceEntity> {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
