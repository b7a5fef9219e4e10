package com.alvobex.payment.cashier.presentation.view;

import com.alvobex.payment.cashier.data.repository.source.CashierDataSource;
import com.alvobex.payment.cashier.data.repository.CashierRepository;

import java.lang.ref.WeakReference;

/**
 * The repository is held weakly, so a new one is built whenever none exists yet or the previous
 * one has been collected.
 */
public class CashierProvider {
    public static WeakReference<CashierRepository> cachedPresenter;

    public static CashierRepository getPresenter() {
        if (cachedPresenter == null || cachedPresenter.get() == null) {
            cachedPresenter = new WeakReference<CashierRepository>(new CashierRepository(new CashierDataSource(
                    new com.alvobex.payment.cashier.data.api.CashierApi())));
        }
        return cachedPresenter.get();
    }

    /**
     * Each call builds a new model; both models share the current repository.
     */
    public static com.alvobex.payment.cashier.domain.PayModel getPayModel() {
        return new com.alvobex.payment.cashier.domain.PayModel(getPresenter());
    }

    public static com.alvobex.payment.cashier.domain.OrderModel getOrderModel() {
        return new com.alvobex.payment.cashier.domain.OrderModel(getPresenter());
    }

    public static component.struct.config.StructConfig getConfig() {
        return component.struct.config.StructConfig.getInstance();
    }
}
