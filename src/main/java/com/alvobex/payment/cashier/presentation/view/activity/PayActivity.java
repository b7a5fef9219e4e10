/*
 * Cashier screen that shows the order price and product name from the launching intent and lists
 * the channels whose codes arrive in the pay_channel extra. Tapping a row sets payType and the
 * label on the pay bar. Tapping the pay bar sends the order through the shared presenter, which of
 * two presenter calls runs depends on payType. Results come back through the PayCallback methods:
 * success and onFinish notify the SDK-wide callback and close the screen, while cancel, failure
 * and load errors only show a toast. onInitData uses views and the adapter created in
 * handleIntent, so it must run after it.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.payment.R;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.data.model.PayChannelEntity;
import com.alvobex.payment.cashier.presentation.presenter.PaymentPresenter;
import com.alvobex.payment.cashier.presentation.view.CashierProvider;
import com.alvobex.payment.cashier.presentation.view.callback.PayCallback;
import com.alvobex.payment.cashier.presentation.view.adapter.PayChannelAdapter;
import com.alvobex.payment.constants.ThemeEnum;
import com.alvobex.payment.widget.CustomHeaderView;
import com.alvobex.payment.widget.LoadingDialog2;

import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 */
public class PayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayCallback {
    
    private CustomHeaderView headerView;
    public String orderPrice;
    public String productName;
    public String orderNum;
    private String appId;
    public String token;
    private String thirdOrderNo;
    private String[] payChannelCodes;
    private TextView priceView;
    private TextView productNameView;
    private RecyclerView channelList;
    private LinearLayout payLayout;
    private TextView payTypeView;
    private TextView payPriceView;
    private TextView balancePromptView;
    private PayChannelAdapter channelAdapter;
    /**
     * The same list instance is given to the adapter, so selection changes made here are what the
     * rows draw.
     */
    private List<PayChannelEntity> channelEntities = new ArrayList<>();
    /**
     * Index of the selected row in channelEntities; -1 means none.
     */
    private int selectedIndex = -1;
    /**
     * Stays "2" when the intent lists no recognised channel codes, because only the first-entry
     * selection below overwrites it.
     */
    private String payType = "2";
    private LoadingDialog2 loadingDialog = null;
    
    @Override
    protected Object getContentLayout() {
        return R.layout.activity_pay;
    }
    
    @Override
    protected void handleIntent(Intent intent) {
        loadingDialog = createMaskView(this);
        orderPrice = getIntent().getStringExtra("order_price");
        productName = getIntent().getStringExtra("product_name");
        orderNum = getIntent().getStringExtra("order_num");
        appId = getIntent().getStringExtra("app_id");
        thirdOrderNo = getIntent().getStringExtra("third_order_no");
        token = getIntent().getStringExtra("token");
        payChannelCodes = getIntent().getStringArrayExtra("pay_channel");
        headerView = findViewById(R.id.pay_header_view);
        headerView.titleView.setText("收银台");
        TextView symbolText = findViewById(R.id.tv_pay_symbol);
        priceView = findViewById(R.id.tv_price);
        if (PaymentSdk.getTheme() == ThemeEnum.GREEN) {
            symbolText.setTextColor(getResources().getColor(R.color.color_red));
            priceView.setTextColor(getResources().getColor(R.color.color_red));
        }
        if (!TextUtils.isEmpty(orderPrice)) {
            priceView.setText(orderPrice);
        }
        productNameView = findViewById(R.id.tv_pay_product_name);
        if (!TextUtils.isEmpty(productName)) {
            productNameView.setText(productName);
        }
        payLayout = findViewById(R.id.ll_pay);
        payTypeView = findViewById(R.id.tv_pay_type);
        payPriceView = findViewById(R.id.tv_pay_price);
        if (!TextUtils.isEmpty(orderPrice)) {
            payPriceView.setText(orderPrice);
        }
        balancePromptView = findViewById(R.id.tv_pay_balance_prompt);
        SpannableString spannable = new SpannableString(getString(R.string.str_pay_balance_prompt));
        // Colors the first character and characters 19 to 22 of the prompt string red; the string
        // resource must be at least 23 characters long or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")), 19, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balancePromptView.setText(spannable);
        // Clearing first keeps a repeat call from listing channels twice.
        channelEntities.clear();
        if (payChannelCodes != null && payChannelCodes.length > 0) {
            for (int i = 0; i < payChannelCodes.length; i++) {
                String code = payChannelCodes[i];
                // Unrecognised codes are skipped and order is kept, so {"2", "9", "1"} gives two
                // rows, "2" then "1". A null entry would throw, since a switch on a String
                // dereferences it.
                switch (code) {
                    case "1":
                        channelEntities.add(new PayChannelEntity("1",
                                R.drawable.pay_ali_ic, getString(R.string.ali_pay), false));
                        break;
                    case "2":
                        channelEntities.add(new PayChannelEntity("2",
                                R.drawable.pay_wx_ic, getString(R.string.wx_pay), false));
                        break;
                    case "20":
                        channelEntities.add(new PayChannelEntity("20",
                                R.drawable.pay_zh_ic, getString(R.string.str_zh_pay), false));
                        break;
                    default:
                        break;
                }
            }
        }
        // The first row starts selected, and payType and the pay bar label follow it.
        if (channelEntities.size() > 0) {
            channelEntities.get(0).setSelect(true);
            payType = channelEntities.get(0).getPayType();
            payTypeView.setText(channelEntities.get(0).getPayName());
        }
        selectedIndex = 0;
        channelList = findViewById(R.id.rv_pay_channel);
        channelList.setNestedScrollingEnabled(false);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new PayChannelAdapter(this, channelEntities);
        channelList.setAdapter(channelAdapter);
        // The presenter is a singleton bound to this activity as both context and callback;
        // onDestroy releases it.
        PaymentPresenter.getInstance().init(this, this, CashierProvider.getConfig(),
                CashierProvider.getPayModel(), CashierProvider.getOrderModel());
        payLayout.setBackgroundResource(PaymentSdk.getThemeBackground());
    }
    
    @Override
    protected void onInitData() {
        super.onInitData();
        headerView.backView.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        channelAdapter.setOnItemClickListener(new PayChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The old row is cleared first so only one entity has its select flag set;
                // notifyDataSetChanged then redraws every row's radio image.
                if (selectedIndex > -1) {
                    channelEntities.get(selectedIndex).setSelect(false);
                }
                channelEntities.get(position).setSelect(true);
                channelAdapter.notifyDataSetChanged();
                selectedIndex = position;
                payTypeView.setText(channelEntities.get(position).getPayName());
                payType = channelEntities.get(position).getPayType();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        if (v == headerView.backView) {
            finish();
        } else if (v == payLayout) {
            // Both branches pass "app" and the shared loading dialog; the first sends the token
            // and third-party order number, the second the order number, app id and third-party
            // order number.
            if (payType == "20") {
                PaymentPresenter.getInstance().payZhPay(thirdOrderNo, payType,
                        "app", token, loadingDialog);
            } else {
                PaymentPresenter.getInstance().payOrder(orderNum, payType,
                        "app", appId, thirdOrderNo, loadingDialog);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes so the dialog's window is not left attached to a
        // destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        PaymentPresenter.getInstance().release();
        super.onDestroy();
    }
    
    @Override
    public void onPaySuccess() {
        // The SDK callback is optional; the screen closes whether or not one is registered.
        PaymentCallback callback = PaymentSdk.getCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        finish();
    }
    
    /**
     * Cancel and failure only show a toast, leaving the screen open so another channel can be
     * picked.
     */
    @Override
    public void onPayCancel() {
        ToastUtils.showToast(this, getString(R.string.str_pay_cancel));
    }
    
    @Override
    public void onPayFail() {
        ToastUtils.showToast(this, getString(R.string.str_pay_fail));
    }
    
    /**
     * An empty or null message falls back to the generic load error text.
     */
    @Override
    public void onLoadError(String message) {
        ToastUtils.t(TextUtils.isEmpty(message) ? getString(R.string.str_data_load_error) : message);
    }
    
    /**
     * errMsg goes to the SDK callback as a pay error before the screen closes.
     */
    @Override
    public void onFinish(String errMsg) {
        PaymentCallback callback = PaymentSdk.getCallback();
        if (callback != null) {
            callback.onPayError(errMsg);
        }
        finish();
    }
}
