/*
 * Shows the wallet balance and a paged list of transaction records. On start it asks a
 * MinePresenter for the balance and for page 1. Pull-to-refresh resets to page 1, and load-more
 * asks for the next page, both through the same presenter call. The shared pageNum field is set
 * before each request and read again in onTransactionsLoaded and onTransactionsError to decide
 * which swipe indicator to stop and whether new rows replace the list or extend it. The recharge
 * callbacks are left empty.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.mine.R;
import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionEntity;
import business.mine.data.model.TransactionListEntity;
import business.mine.presentation.MineProvider;
import business.mine.presentation.presenter.MinePresenter;
import business.mine.presentation.view.adapter.TransactionDetailsAdapter;
import business.mine.presentation.view.callback.WalletCallback;

import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

public class TransactionDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, WalletCallback {

    private CustomHeaderView headerView;
    private SwipeToLoadLayout swipeLayout;
    private TextView balanceValue;
    private RecyclerView recyclerView;
    private TransactionDetailsAdapter adapter;
    private MinePresenter presenter;
    /**
     * The list is changed in place and never reassigned. The adapter is built from it, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<TransactionEntity> transactions = new ArrayList<>();
    /**
     * A one-based page counter. It goes back down when a later page comes back empty or fails, so
     * it always names the last page that loaded.
     */
    private int pageNum = 1;
    /**
     * Sent to the presenter as a string, the same as the page number.
     */
    private String pageSize = "10";
    @Override
    protected Object getLayout() {
        return R.layout.activity_transaction_details;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        presenter = new MinePresenter(this, MineProvider.getComponentDispatcher(),MineProvider.createBalanceUseCase(),MineProvider.createRechargeUseCase(),MineProvider.createTransactionUseCase());
        headerView = findViewById(R.id.custom_header_view);
        headerView.tvCenterTitle.setText(getString(R.string.str_mine_transaction_details));
        swipeLayout = findViewById(R.id.swipeToLoadLayoutContent);
        balanceValue = findViewById(R.id.tv_my_balance_value);
        recyclerView = findViewById(R.id.rl_transaction_details);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TransactionDetailsAdapter(transactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        loadData();
    }

    /**
     * Both requests go out together, and their results arrive on their own through onBalanceLoaded
     * and onTransactionsLoaded. pageNum is still 1 here, so the first result replaces the list.
     */
    private void loadData() {
        presenter.loadBalance();
        presenter.loadTransactions(String.valueOf(pageNum), pageSize);
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerView.ivLeft.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before the request makes onTransactionsLoaded stop the refresh
                // indicator and replace the rows.
                pageNum = 1;
                presenter.loadTransactions(String.valueOf(pageNum), pageSize);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the callbacks see pageNum above 1. For
                // example, after pages 1 and 2 have loaded, this asks for page 3.
                pageNum = pageNum + 1;
                presenter.loadTransactions(String.valueOf(pageNum), pageSize);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == headerView.ivLeft) {
            finish();
        }
    }

    @Override
    public void onBalanceLoaded(BalanceEntity balanceEntity) {
        if (balanceEntity != null) {
            balanceValue.setText("¥ " + balanceEntity.getBalance());
        }
    }

    @Override
    public void onBalanceError(Exception exception) {

    }

    @Override
    public void onTransactionsLoaded(TransactionListEntity transactionListEntity) {
        // The indicator is stopped before the null check, so a null result turns off the spinner
        // and leaves the list unchanged.
        if (pageNum > 1){
            swipeLayout.setLoadingMore(false);
        }else {
            swipeLayout.setRefreshing(false);
        }
        if (transactionListEntity != null) {
            List<TransactionEntity> transactionEntityList = transactionListEntity.getTransactions();
            if (transactionEntityList != null && transactionEntityList.size() > 0) {
                // A first page replaces the current rows, and any later page is added to the end.
                if (pageNum > 1) {
                    transactions.addAll(transactionEntityList);
                } else {
                    transactions.clear();
                    transactions.addAll(transactionEntityList);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page means the end of the list was reached, while an empty first
                // page means there are no records, so each gets its own message and the rows an
                // earlier load showed go.
                if (pageNum>1){
                    // For example, if page 4 comes back empty, pageNum drops back to 3, so the
                    // next load-more asks for page 4 again.
                    pageNum--;
                    ToastUtils.t("我是有底线的...");
                }else{
                    transactions.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.t("暂无交易明细奥~");
                }

            }
        }
    }



    @Override
    public void onRechargeLoaded(BalanceRechargeEntity balanceRechargeEntity) {

    }

    @Override
    public void onRechargeError(Exception exception) {

    }

    @Override
    public void onTransactionsError(Exception exception) {
        // Stops the same indicator as the success path. A message is shown only when the exception
        // carries non-empty text. A failed later page is asked for again by the next load-more.
        if (pageNum > 1){
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }else {
            swipeLayout.setRefreshing(false);
        }
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())){
            ToastUtils.t(exception.getMessage());
        }

    }
}
