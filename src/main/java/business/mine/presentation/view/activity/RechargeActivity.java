/*
 * Lets the user top up a wallet balance. The screen loads the current balance through a
 * MinePresenter, lets the user pick one of two payment channels, checks the typed amount, asks the
 * presenter for a recharge order and passes that order's channel data to the payment SDK. Results
 * come back asynchronously through the WalletCallback methods. The payType field is set by the
 * channel rows and read again when the order arrives to pick which channel's data to pay with. A
 * successful payment broadcasts event 27 and reloads the balance, and a touch outside the focused
 * amount field closes the soft keyboard.
 */
package business.mine.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.mine.R;
import business.mine.data.model.BalanceEntity;
import business.mine.data.model.BalanceRechargeEntity;
import business.mine.data.model.TransactionListEntity;
import business.mine.presentation.MineProvider;
import business.mine.presentation.presenter.MinePresenter;
import business.mine.presentation.view.callback.WalletCallback;

import com.alibaba.fastjson.JSON;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.PaymentSdk;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.PayUtils;
import uniform.custom.widget.CustomHeaderView;

public class RechargeActivity extends BaseAppCompatActivity implements View.OnClickListener, WalletCallback {

    private CustomHeaderView headerView;
    private TextView balanceValue;
    private EditText moneyEdit;
    private LinearLayout wxLayout;
    private ImageView wxCheckbox;
    private LinearLayout aliLayout;
    private ImageView aliCheckbox;
    private TextView payButton;
    private MinePresenter presenter;
    // 2 = WeChat Pay, 1 = Alipay
    private int payType = 2;

    @Override
    protected Object getLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        // This activity is the presenter's callback target, so every result of the balance,
        // recharge and transaction use cases ends up in the on...Loaded and on...Error methods
        // below.
        presenter = new MinePresenter(this, MineProvider.getComponentDispatcher(),MineProvider.createBalanceUseCase(),MineProvider.createRechargeUseCase(),MineProvider.createTransactionUseCase());
        headerView = findViewById(R.id.custom_header_view);
        headerView.tvCenterTitle.setText(getString(R.string.str_mine_recharge));
        balanceValue = findViewById(R.id.tv_my_balance_value);
        moneyEdit = findViewById(R.id.edt_money);
        wxLayout = findViewById(R.id.layout_wx);
        wxCheckbox = findViewById(R.id.iv_wx_checkbox);
        aliLayout = findViewById(R.id.layout_ali);
        aliCheckbox = findViewById(R.id.iv_ali_checkbox);
        payButton = findViewById(R.id.tv_go_pay);
        loadBalance();
    }

    /**
     * Called once on start and again after each successful payment, so the shown balance follows
     * the recharge. The null check covers a call before initViews has built the presenter.
     */
    private void loadBalance() {
        if (presenter != null) {
            presenter.loadBalance();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerView.ivLeft.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Clicks are matched by view identity. Picking a channel only changes payType and the check
     * icons; no request goes out until the pay button is tapped.
     */
    @Override
    public void onClick(View view) {
        if (view == headerView.ivLeft) {
            finish();
        } else if (view == wxLayout) {
            payType = 2;
            updatePayTypeUi();
        } else if (view == aliLayout) {
            payType = 1;
            updatePayTypeUi();
        } else if (view == payButton) {
            submitRecharge();
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a toast and returns. The
     * chosen channel's app must be installed, the trimmed amount must be non-empty, and its
     * formatted form must not be "0.00".
     */
    private void submitRecharge() {
        // Only the value 2 gets the WeChat check; any other payType is checked as Alipay.
        if (payType == 2) {
            if (!PayUtils.isWeChatInstalled(this)) {
                ToastUtils.t("请安装微信客户端");
                return;
            }
        } else {
            if (!PayUtils.isAlipayInstalled(this)) {
                ToastUtils.t("请安装支付宝客户端");
                return;
            }
        }
        String money = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.t("请输入充值金额");
            return;
        }
        // The formatted string is used only for the zero test below.
        String rechargeMoney = PayUtils.formatMoney(money);
        if ("0.00".equals(rechargeMoney)) {
            ToastUtils.t("充值金额不能为0");
            return;
        }
        // The button stays disabled until onRechargeLoaded or onRechargeError re-enables it,
        // so repeated taps cannot send duplicate requests. The trimmed input, not rechargeMoney,
        // is what gets passed on.
        payButton.setEnabled(false);
        presenter.loadRechargeOrder(money, String.valueOf(payType));
    }

    /**
     * Keeps the two check icons in step with payType. A value other than 1 or 2 leaves both icons
     * as they were.
     */
    private void updatePayTypeUi() {
        switch (payType) {
            case 2:
                wxCheckbox.setImageResource(R.drawable.ic_checkbox_select);
                aliCheckbox.setImageResource(R.drawable.ic_checkbox_default);
                break;
            case 1:
                wxCheckbox.setImageResource(R.drawable.ic_checkbox_default);
                aliCheckbox.setImageResource(R.drawable.ic_checkbox_select);
                break;
        }
    }

    @Override
    public void onBalanceLoaded(BalanceEntity balanceEntity) {
        if (balanceEntity != null) {
            // The balance is shown as returned, with a currency prefix and no formatting. A null
            // entity leaves the previous text in place.
            balanceValue.setText("¥ " + balanceEntity.getBalance());
        }
    }

    @Override
    public void onBalanceError(Exception exception) {

    }

    @Override
    public void onTransactionsLoaded(TransactionListEntity transactionListEntity) {

    }

    @Override
    public void onRechargeLoaded(BalanceRechargeEntity balanceRechargeEntity) {
        // A null order still re-enables the button below but launches no payment.
        if (balanceRechargeEntity != null){
            startPay(balanceRechargeEntity);
        }
        payButton.setEnabled(true);
    }

    @Override
    public void onRechargeError(Exception exception) {
        payButton.setEnabled(true);
        // A failure is shown only when the exception carries a message. Otherwise the only visible
        // change is that the button can be tapped again.
        if (exception != null && exception.getMessage() != null) {
            ToastUtils.t(exception.getMessage());
        }
    }

    @Override
    public void onTransactionsError(Exception exception) {
    }

    /**
     * Does nothing when pay_info, or the chosen channel's app data, is null. The
     * "key_is_wallet_sdk" flag is set to true just before the SDK is launched, and onSuccess,
     * onFailure and onCancel set it back to false.
     */
    private void startPay(BalanceRechargeEntity payEntity) {
        if (payEntity.getPay_info() != null) {
            // The channel comes from payType as it is when the order arrives, not when it was
            // requested. If the user switches channel while the request is pending, the newly
            // chosen channel's data is used, if the order holds any.
            switch (payType) {
                case 2:
                    if (payEntity.getPay_info().getWechat() != null && payEntity.getPay_info().getWechat().getApp() != null) {
                        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",true);
                        // The WeChat app data is serialized to a JSON string before it is handed
                        // to the SDK under channel code "2".
                        PaymentSdk.pay(this, "2", JSON.toJSONString(payEntity.getPay_info().getWechat().getApp()), new PaymentCallback() {
                            @Override
                            public void onSuccess() {
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                // The event is sent with no payload through the shared
                                // EventDispatcher so other listeners can react. The reload that
                                // follows refreshes this screen's balance.
                                EventDispatcher.getInstance().dispatchEvent(new Event(27, null));
                                ToastUtils.t("充值成功");
                                loadBalance();
                            }

                            @Override
                            public void onFailure(String message) {
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                ToastUtils.t("支付失败");
                            }

                            @Override
                            public void onCancel() {
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                ToastUtils.t("取消支付");
                            }

                            @Override
                            public void onPayError(String errorMessage) {
                                // SDK errors go through onFailure, so they also clear the flag and
                                // show the same failure toast.
                                onFailure(errorMessage);
                            }
                        });
                    }
                    break;
                case 1:
                    if (payEntity.getPay_info().getAlipay() != null){
                        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",true);
                        // Channel code "1" matches payType 1. The Alipay app value is passed as it
                        // is, without JSON serialization.
                        PaymentSdk.pay(this, "1", payEntity.getPay_info().getAlipay().getApp(), new PaymentCallback() {
                            @Override
                            public void onSuccess() {
                                // Success handling matches the WeChat branch: clear the flag,
                                // broadcast event 27, show a toast and reload the balance.
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                EventDispatcher.getInstance().dispatchEvent(new Event(27, null));
                                ToastUtils.t("充值成功");
                                loadBalance();
                            }

                            @Override
                            public void onFailure(String message) {
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                ToastUtils.t("支付失败");
                            }

                            @Override
                            public void onCancel() {
                                SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk",false);
                                ToastUtils.t("取消支付");
                            }

                            @Override
                            public void onPayError(String errorMessage) {
                                onFailure(errorMessage);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one gesture hides the keyboard at most once. The event
        // always goes on to super, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in the window; a null or non-EditText focus gives false. Edges count as outside
     * because the comparisons are strict. For example, a field at left 40 and top 200 that is 300
     * wide and 50 high spans x 40 to 340 and y 200 to 250, so a touch at (100, 300) is outside and
     * the keyboard is hidden.
     */
    private boolean isOutsideEditText(View editText, MotionEvent event) {
        if ((editText != null) && (editText instanceof EditText)) {
            int[] location = new int[]{0, 0};
            editText.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + editText.getHeight(),
                    right = left + editText.getWidth();
            // 点击的区域不是EditText本身
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has a null token, and then the call is skipped.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays open.
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
