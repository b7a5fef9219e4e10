/*
 * Holds one page of wallet transactions inside the common BaseModel wrapper. The list stays null
 * until it is set, so check it before iterating.
 */
package business.mine.data.model;

import java.util.List;

import service.net.model.BaseModel;

/** One page of wallet transactions. */
public class TransactionListEntity extends BaseModel<TransactionListEntity> {
    private List<TransactionEntity> transactions;

    public List<TransactionEntity> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionEntity> transactions) {
        this.transactions = transactions;
    }
}
