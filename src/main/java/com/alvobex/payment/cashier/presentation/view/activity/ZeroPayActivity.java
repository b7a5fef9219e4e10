/*
 * Waiting screen that binds the shared presenter to itself and then only reacts to its callbacks.
 * Leaving by the back arrow or the back key is refused with a toast until paid turns true. Success
 * notifies the SDK callback and closes; failure and load errors switch the prompt image and text
 * to an error state and allow leaving.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.payment.R;
import com.alvobex.payment.PaymentCallback;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.presentation.presenter.PaymentPresenter;
import com.alvobex.payment.cashier.presentation.view.CashierProvider;
import com.alvobex.payment.cashier.presentation.view.callback.PayCallback;
import com.alvobex.payment.widget.CustomHeaderView;

import component.toolkit.utils.ToastUtils;

/**
 * 0元支付
 */
public class ZeroPayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayCallback {
    
    private CustomHeaderView headerView;
    public String orderNum;
    public String token;
    private ImageView promptImage;
    private TextView promptText;
    /**
     * Set by success, failure and load errors alike, so it means a result has arrived rather than
     * that payment went through; it controls both ways out of the screen.
     */
    private boolean paid = false;
    
    @Override
    protected Object getContentLayout() {
        return R.layout.activity_zero_pay;
    }
    
    @Override
    protected void handleIntent(Intent intent) {
        orderNum = getIntent().getStringExtra("order_num");
        token = getIntent().getStringExtra("token");
        headerView = findViewById(R.id.zero_pay_header_view);
        headerView.titleView.setText("");
        // The error callbacks below rewrite these two views in place.
        promptImage = findViewById(R.id.zero_pay_prompt_iv);
        promptText = findViewById(R.id.zero_pay_prompt_tv);
        PaymentPresenter.getInstance().init(this, this, CashierProvider.getConfig(),
                CashierProvider.getPayModel(), CashierProvider.getOrderModel());
    }
    
    @Override
    protected void onInitData() {
        super.onInitData();
        headerView.backView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v == headerView.backView) {
            // Same check as onBackPressed, so the arrow and the back key behave alike.
            if (paid) {
                finish();
            } else {
                ToastUtils.showToast(this, getString(R.string.str_order_pay_loading));
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Releases the presenter bound in handleIntent.
        PaymentPresenter.getInstance().release();
        super.onDestroy();
    }
    
    @Override
    public void onPaySuccess() {
        paid = true;
        PaymentCallback callback = PaymentSdk.getCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        finish();
    }
    
    /**
     * Does nothing and leaves paid false, so after a cancel the screen still cannot be left.
     */
    @Override
    public void onPayCancel() {
    
    }
    
    @Override
    public void onPayFail() {
        paid = true;
        promptImage.setImageResource(R.drawable.ic_pay_error);
        promptText.setText(getString(R.string.str_pay_fail));
    }
    
    /**
     * An empty or null message shows the generic load error text instead.
     */
    @Override
    public void onLoadError(String message) {
        paid = true;
        promptImage.setImageResource(R.drawable.ic_pay_error);
        promptText.setText(TextUtils.isEmpty(message) ? getString(R.string.str_data_load_error) : message);
    }
    
    @Override
    public void onFinish(String errMsg) {
    
    }
    
    @Override
    public void onBackPressed() {
        if (paid) {
            finish();
        } else {
            ToastUtils.showToast(this, getString(R.string.str_order_pay_loading));
        }
    }
}
