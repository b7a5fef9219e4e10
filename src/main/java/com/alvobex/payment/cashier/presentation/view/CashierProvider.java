/*
 * Builds the payment use cases that the cashier screens hand to the presenter. Both use cases are
 * built on one repository, held only through a weak reference, so a new repository is built
 * whenever none exists yet or the old one has been garbage-collected. Each call still returns a
 * new use case object.
 */
package com.alvobex.payment.cashier.presentation.view;

import com.alvobex.payment.cashier.data.remote.RemoteDataSourceImpl;
import com.alvobex.payment.cashier.data.repository.RepositoryImpl;
import com.alvobex.payment.cashier.data.repository.remote.RemoteRepository;
import com.alvobex.payment.cashier.order.PayOrderUseCase;
import com.alvobex.payment.cashier.order.ZhPayUseCase;

import component.struct.usecase.ComponentConfig;

import java.lang.ref.WeakReference;

public class CashierProvider {
    public static WeakReference<RepositoryImpl> cachedRepository;

    public static RepositoryImpl getRepository() {
        // The reference can be cleared between calls, so the result of get() is tested, not just
        // the reference.
        RepositoryImpl repository = cachedRepository == null ? null : cachedRepository.get();
        if (repository == null) {
            repository = new RepositoryImpl(new RemoteRepository(new RemoteDataSourceImpl()));
            cachedRepository = new WeakReference<RepositoryImpl>(repository);
        }
        return repository;
    }

    public static PayOrderUseCase getPayModel() {
        return new PayOrderUseCase(getRepository());
    }

    public static ZhPayUseCase getOrderModel() {
        return new ZhPayUseCase(getRepository());
    }

    public static ComponentConfig getConfig() {
        return ComponentConfig.getInstance();
    }
}
