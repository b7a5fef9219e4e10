/*
 * Static factory that builds use cases over one shared data-source chain: a DelegatingDataSource
 * wrapping a DataSourceAdapter that wraps a NetMainDataSource. The chain is cached only through a
 * WeakReference, so it survives only while something else holds a strong reference. After it is
 * collected, the next getDataSource call builds a fresh chain.
 */
package cn.com.alvobex.meiyu.main.presentation.view;

import component.struct.usecase.ComponentConfig;

import cn.com.alvobex.meiyu.main.data.datasource.DelegatingDataSource;
import cn.com.alvobex.meiyu.main.data.datasource.adapter.DataSourceAdapter;
import cn.com.alvobex.meiyu.main.data.remote.NetMainDataSource;
import cn.com.alvobex.meiyu.main.presenter.FreeVipPresenter;
import cn.com.alvobex.meiyu.main.presenter.PopupPresenter;
import cn.com.alvobex.meiyu.main.presenter.RenewPresenter;
import cn.com.alvobex.meiyu.main.presenter.ShowedPresenter;

import java.lang.ref.WeakReference;

public class ModuleProvider {

  public static WeakReference<DelegatingDataSource> instance;

  public static DelegatingDataSource getDataSource() {
    // get() is read once into a local variable, so the object cannot be collected between the null
    // check and the return.
    DelegatingDataSource dataSource = instance == null ? null : instance.get();
    if (dataSource == null) {
      // The assignment inside the constructor call both fills the local variable and caches the
      // weak reference in one step.
      instance = new WeakReference<>(dataSource =
        new DelegatingDataSource(
          new DataSourceAdapter(new NetMainDataSource())
        )
      );
    }
    return dataSource;
  }

  public static ComponentConfig getExecutor() {
    return ComponentConfig.getInstance();
  }

  /**
   * Each factory call builds a new use case, but all of them share the currently cached data
   * source.
   */
  public static PopupPresenter createDialogUseCase() {
    return new PopupPresenter(getDataSource());
  }

  public static FreeVipPresenter createFreeVipUseCase() {
    return new FreeVipPresenter(getDataSource());
  }

  public static ShowedPresenter createShowedUseCase() {
    return new ShowedPresenter(getDataSource());
  }

  public static RenewPresenter createRenewUseCase() {
    return new RenewPresenter(getDataSource());
  }
}
