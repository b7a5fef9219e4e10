/*
 * Loads one page of the wallet transaction history as a UseCase step. The request carries page
 * number and page size as strings. executeUseCase hands them to WalletRepository.loadTransactions.
 * A loaded entity comes back wrapped in TransactionListResult; an error reaches the use-case
 * callback unchanged. Paging state is not kept here, so each execution requests exactly the page
 * named in its request.
 */
package business.mine.presenter;

import business.mine.data.model.TransactionListEntity;
import business.mine.data.wallet.WalletDataSource;
import business.mine.data.wallet.WalletRepository;

import component.struct.usecase.UseCase;

public class TransactionListPresenter extends UseCase<TransactionListPresenter.TransactionListRequest, TransactionListPresenter.TransactionListResult> {
    private final WalletRepository repository;

    public TransactionListPresenter(WalletRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(TransactionListRequest request) {
        // pageSize is private in the request, but Java lets the enclosing class read private
        // members of its nested classes.
        repository.loadTransactions(request.pageNumber, request.pageSize, new WalletDataSource.TransactionListCallback() {
            @Override
            public void onSuccess(TransactionListEntity entity) {
                TransactionListResult result = new TransactionListResult(entity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }

    /**
     * Both values are required by the constructor; they are not parsed, so "1" and "20" stay
     * strings all the way down.
     */
    public static final class TransactionListRequest implements RequestValues {
        public String pageNumber;
        private String pageSize;

        public TransactionListRequest(String pageNumber, String pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }
    }

    /**
     * Wraps the page entity returned by the repository.
     */
    public static final class TransactionListResult implements ResponseValue {
        public TransactionListEntity entity;

        public TransactionListResult(TransactionListEntity entity) {
            this.entity = entity;
        }
    }

}
