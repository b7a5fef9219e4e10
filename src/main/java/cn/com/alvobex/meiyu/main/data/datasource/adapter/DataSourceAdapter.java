/*
 * Adapts MainDataSource to the DataSource interface by mapping each operation onto a differently
 * named remote call: loadDialog to fetchPopup, submitData to requestFreeVip and loadResult to
 * markPopupShown, while renewUser keeps its name. Each method wraps the caller's callback in a new
 * anonymous callback of the same type that passes entities and exceptions straight through, so
 * results reach the caller on whatever thread MainDataSource invokes its callback.
 */
package cn.com.alvobex.meiyu.main.data.datasource.adapter;

import business.mine.data.model.UserRenewEntity;

import cn.com.alvobex.meiyu.main.data.datasource.DataSource;
import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonResultEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonSubmitEntity;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource.FreeVipCallback;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource.PopupCallback;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource.RenewCallback;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource.ShowedCallback;

public class DataSourceAdapter implements DataSource {

  /**
   * The remote source every call is routed to; final and set once, so an adapter cannot be pointed
   * elsewhere later.
   */
  private final MainDataSource dataSource;

  public DataSourceAdapter(MainDataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void loadDialog(String hasNewVersion, String forceUpgrade, PopupCallback callback) {
    // The wrapper neither filters nor transforms anything, so a null entity from fetchPopup
    // reaches callback.onSuccess unchanged, and the caller must handle it.
    dataSource.fetchPopup(hasNewVersion, forceUpgrade, new PopupCallback() {
      @Override
      public void onSuccess(CommonDialogEntity entity) {
        callback.onSuccess(entity);
      }

      @Override
      public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }

  @Override
  public void submitData(String studentNo, String gradeId, FreeVipCallback callback) {
    // studentNo and gradeId keep their order in the remote call, so swapping them here would swap
    // them on the wire.
    dataSource.requestFreeVip(studentNo, gradeId, new FreeVipCallback() {
      @Override
      public void onSuccess(CommonSubmitEntity entity) {
        callback.onSuccess(entity);
      }

      @Override
      public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }

  @Override
  public void loadResult(String popupId, ShowedCallback callback) {
    // Only popupId is sent.
    dataSource.markPopupShown(popupId, new ShowedCallback() {
      @Override
      public void onSuccess(CommonResultEntity entity) {
        callback.onSuccess(entity);
      }

      @Override
      public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }

  @Override
  public void renewUser(String studentId, String configKey, RenewCallback callback) {
    // Same method name on both sides, but the callback is still rewrapped like the other three, so
    // every path behaves the same way.
    dataSource.renewUser(studentId, configKey, new RenewCallback() {
      @Override
      public void onSuccess(UserRenewEntity entity) {
        callback.onSuccess(entity);
      }

      @Override
      public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }

}
