/*
 * Gives the presenters one shared single-thread executor and the repository's singleton. Tasks on
 * the executor therefore run one at a time, in the order they are submitted.
 */
package com.alvobex.passport.presentation.view;

import com.alvobex.passport.data.source.PassportRepository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** What the passport presenters are built with. */
public class Injection {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor provideExecutor() {
        return EXECUTOR;
    }

    public static PassportRepository provideRepository() {
        return PassportRepository.getInstance();
    }
}
