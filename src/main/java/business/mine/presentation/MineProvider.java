/*
 * Builds the mine feature's objects: each repository wraps a data-source adapter around a new
 * MineRemoteDataSource, and each create method returns a new presenter bound to one of those
 * repositories. Presenters made while a repository is still reachable share it, and a call after
 * it has been collected gets a fresh chain. All state is in public static fields, shared by every
 * caller.
 */
package business.mine.presentation;

import business.mine.data.wallet.WalletRepository;
import business.mine.data.batchupload.BatchUploadRepository;
import business.mine.data.batchupload.impl.BatchUploadImpl;
import business.mine.data.config.MineConfigRepository;
import business.mine.data.config.impl.MineConfigImpl;
import business.mine.data.wallet.impl.WalletImpl;
import business.mine.data.source.MineRemoteDataSource;
import business.mine.presenter.BalancePresenter;
import business.mine.presenter.MineConfigPresenter;
import business.mine.presenter.RechargePresenter;
import business.mine.presenter.TransactionListPresenter;
import business.mine.presenter.UploadPresenter;
import component.struct.usecase.ComponentConfig;

import java.lang.ref.WeakReference;

public class MineProvider {

    // Repositories are held weakly and rebuilt once they have been collected.
    public static WeakReference<WalletRepository> walletRepositoryRef;
    public static WeakReference<MineConfigRepository> configRepositoryRef;
    public static WeakReference<BatchUploadRepository> batchUploadRepositoryRef;

    public static WalletRepository getWalletRepository() {
        // A new repository is built when none was created yet or when the collector has cleared
        // the old one. It survives only while some caller holds it strongly; the local holds it
        // until it is returned.
        WalletRepository repository = walletRepositoryRef == null ? null : walletRepositoryRef.get();
        if (repository == null) {
            repository = new WalletRepository(new WalletImpl(new MineRemoteDataSource()));
            walletRepositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static MineConfigRepository getConfigRepository() {
        // Same lazy rebuild as the wallet repository: an unset or cleared reference yields a new
        // MineConfigImpl chain.
        MineConfigRepository repository = configRepositoryRef == null ? null : configRepositoryRef.get();
        if (repository == null) {
            repository = new MineConfigRepository(new MineConfigImpl(new MineRemoteDataSource()));
            configRepositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static BatchUploadRepository getBatchUploadRepository() {
        // Same pattern for uploads; the reference is replaced only when it was never set or has
        // been cleared.
        BatchUploadRepository repository = batchUploadRepositoryRef == null ? null : batchUploadRepositoryRef.get();
        if (repository == null) {
            repository = new BatchUploadRepository(new BatchUploadImpl(new MineRemoteDataSource()));
            batchUploadRepositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    /**
     * Each call returns a new presenter; only the repository beneath it may be reused.
     */
    public static UploadPresenter createBatchUploadUseCase() {
        return new UploadPresenter(getBatchUploadRepository());
    }

    /**
     * Balance, recharge and transaction presenters all take the wallet repository, so those
     * created while it is still reachable share one remote source.
     */
    public static BalancePresenter createBalanceUseCase() {
        return new BalancePresenter(getWalletRepository());
    }

    public static RechargePresenter createRechargeUseCase() {
        return new RechargePresenter(getWalletRepository());
    }

    public static TransactionListPresenter createTransactionUseCase() {
        return new TransactionListPresenter(getWalletRepository());
    }

    public static MineConfigPresenter createMineConfigUseCase() {
        return new MineConfigPresenter(getConfigRepository());
    }

    /**
     * Returns the shared ComponentConfig from getInstance, the type that MinePresenter and
     * MineDependencies take as their dispatcher.
     */
    public static ComponentConfig getComponentDispatcher() {
        return ComponentConfig.getInstance();
    }
}
