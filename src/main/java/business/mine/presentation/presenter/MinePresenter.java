/*
 * Drives the wallet screen: each load method builds a request, hands it with one of three
 * presenters to the dispatcher, and forwards the result or error to the WalletCallback view.
 * Success is passed on only when the response carries an entity; errors are always passed on when
 * a view is set. The view may be null, in which case results are dropped.
 */
package business.mine.presentation.presenter;

import business.mine.presenter.BalancePresenter;
import business.mine.presenter.RechargePresenter;
import business.mine.presenter.TransactionListPresenter;
import business.mine.presentation.view.callback.WalletCallback;
import component.struct.usecase.ComponentConfig;
import component.struct.usecase.UseCase;

public class MinePresenter {
    private WalletCallback view;
    private ComponentConfig dispatcher;
    private BalancePresenter balanceRequest;
    private RechargePresenter rechargeRequest;
    private TransactionListPresenter transactionRequest;

    public MinePresenter(WalletCallback view, ComponentConfig dispatcher, BalancePresenter balanceRequest, RechargePresenter rechargeRequest, TransactionListPresenter transactionRequest) {
        this.view = view;
        this.dispatcher = dispatcher;
        this.balanceRequest = balanceRequest;
        this.rechargeRequest = rechargeRequest;
        this.transactionRequest = transactionRequest;
    }

    public void loadBalance() {
        // A new empty BalanceRequest is built per call, since balance takes no parameters.
        dispatcher.execute(balanceRequest, new BalancePresenter.BalanceRequest(), new UseCase.UseCaseCallback<BalancePresenter.BalanceResult>() {
            @Override
            public void onSuccess(BalancePresenter.BalanceResult response) {
                // A response without an entity is dropped: neither onBalanceLoaded nor
                // onBalanceError is called, so the view gets no signal.
                if (response.entity != null && view != null) {
                    view.onBalanceLoaded(response.entity);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onBalanceError(error);
                }
            }
        });
    }

    /**
     * amount and payType go into the request unchanged; they are not checked here.
     */
    public void loadRechargeOrder(String amount, String payType) {
        // amount and payType are passed to the RechargeRequest constructor in that order.
        dispatcher.execute(rechargeRequest, new RechargePresenter.RechargeRequest(amount, payType), new UseCase.UseCaseCallback<RechargePresenter.RechargeResult>() {
            @Override
            public void onSuccess(RechargePresenter.RechargeResult response) {
                // As with balance, a null entity yields no view callback at all.
                if (response.entity != null && view != null) {
                    view.onRechargeLoaded(response.entity);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onRechargeError(error);
                }
            }
        });
    }

    public void loadTransactions(String pageNumber, String pageSize) {
        // Page values are forwarded as strings; for example, loadTransactions("1", "20") becomes a
        // TransactionListRequest holding those two strings.
        dispatcher.execute(transactionRequest, new TransactionListPresenter.TransactionListRequest(pageNumber, pageSize), new UseCase.UseCaseCallback<TransactionListPresenter.TransactionListResult>() {
            @Override
            public void onSuccess(TransactionListPresenter.TransactionListResult response) {
                // Same entity check as the other loads.
                if (response.entity != null && view != null) {
                    view.onTransactionsLoaded(response.entity);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onTransactionsError(error);
                }
            }
        });
    }
}
