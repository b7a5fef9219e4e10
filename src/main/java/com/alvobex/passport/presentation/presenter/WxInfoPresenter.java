/*
 * Submits the WeChat name and openid through the injected repository, on the injected executor,
 * and ignores both success and failure.
 */
package com.alvobex.passport.presentation.presenter;

import com.alvobex.passport.data.source.PassportRepository;

import java.util.concurrent.Executor;

/** Sends the WeChat name and openid of a WeChat login to the server. */
public class WxInfoPresenter {

    private final Executor executor;
    private final PassportRepository repository;

    public WxInfoPresenter(Executor executor, PassportRepository repository) {
        this.executor = executor;
        this.repository = repository;
    }

    public void submitWxInfo(final String name, final String openId) {
        // The executor only decides which thread enqueues the request. The answer still comes back
        // on the main thread, where both callbacks do nothing.
        executor.execute(() -> repository.submitWxInfo(name, openId, new PassportRepository.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String message) {
            }
        }));
    }
}
