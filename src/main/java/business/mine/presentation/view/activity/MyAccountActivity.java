/*
 * Wallet screen that shows the account balance and links to the recharge and transaction-detail
 * pages. A MinePresenter loads the balance and reports back through the WalletCallback methods, of
 * which only onBalanceLoaded updates the screen. Event type 27 triggers a reload while the screen
 * is alive; the listener is added in initViews and removed in onDestroy.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import business.mine.R;
import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionListEntity;
import business.mine.presentation.MineProvider;
import business.mine.presentation.presenter.MinePresenter;
import business.mine.presentation.view.callback.WalletCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.widget.CustomHeaderView;

public class MyAccountActivity extends BaseAppCompatActivity implements View.OnClickListener, WalletCallback, EventListener {

    private CustomHeaderView headerView;
    private TextView balanceTextView;
    private RelativeLayout rechargeLayout;
    private RelativeLayout transactionLayout;

    private MinePresenter accountPresenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        // The listener is added before the presenter exists. refreshBalance therefore checks for
        // null, and an event that arrives in between is ignored.
        EventDispatcher.getInstance().addEventListener(27, this);
        // The presenter is built with the balance, recharge and transaction use cases, but this
        // screen only asks it for the balance.
        accountPresenter = new MinePresenter(this,
                MineProvider.getComponentDispatcher(),
                MineProvider.createBalanceUseCase(),
                MineProvider.createRechargeUseCase(),
                MineProvider.createTransactionUseCase());

        headerView = findViewById(R.id.custom_header_view);
        headerView.tvCenterTitle.setText(getString(R.string.str_mine_my_account));
        balanceTextView = findViewById(R.id.tv_my_balance_value);
        rechargeLayout = findViewById(R.id.layout_recharge);
        transactionLayout = findViewById(R.id.layout_transaction_details);
        // The first load starts as soon as the views are bound.
        refreshBalance();
    }

    private void refreshBalance() {
        if (accountPresenter != null) {
            accountPresenter.loadBalance();
        }
    }
    @Override
    protected void initListener() {
        super.initListener();
        // Uses the views found in initViews, so this must run after it.
        headerView.ivLeft.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        transactionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.ivLeft) {
            this.finish();
        } else if (v == rechargeLayout) {
            ARouter.getInstance().build("/user/recharge").navigation();
        } else if (v == transactionLayout) {
            ARouter.getInstance().build("/user/transactionDetails").navigation();
        }
    }

    @Override
    public void onBalanceLoaded(BalanceEntity entity) {
        if (entity != null) {
            // Shown as "¥ " plus the value, for example "¥ 12.50"; a null entity keeps the
            // previous text.
            balanceTextView.setText("¥ " + entity.getBalance());
        }
    }

    @Override
    public void onRechargeLoaded(BalanceRechargeEntity entity) {

    }

    @Override
    public void onTransactionsLoaded(TransactionListEntity entity) {

    }

    /**
     * Errors leave the last shown balance in place.
     */
    @Override
    public void onBalanceError(Exception e) {

    }

    @Override
    public void onRechargeError(Exception e) {

    }

    @Override
    public void onTransactionsError(Exception e) {

    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 27) {
            refreshBalance();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base teardown runs.
        EventDispatcher.getInstance().removeEventListener(27, this);
        super.onDestroy();
    }
}
