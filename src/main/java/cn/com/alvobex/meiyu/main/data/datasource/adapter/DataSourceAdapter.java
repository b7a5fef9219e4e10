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

/**
 * Maps the DataSource method names onto MainDataSource: loadDialog to fetchPopup, submitData to
 * requestFreeVip, loadResult to markPopupShown, renewUser to renewUser.
 */
public class DataSourceAdapter implements DataSource {

  private final MainDataSource dataSource;

  public DataSourceAdapter(MainDataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void loadDialog(String user_id, String city_id, PopupCallback callback) {
    // The wrapper passes success and error straight through. They reach the caller on whatever
    // thread the wrapped source calls back on.
    dataSource.fetchPopup(user_id, city_id, new PopupCallback() {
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
  public void submitData(String user_id, String popup_id, FreeVipCallback callback) {
    dataSource.requestFreeVip(user_id, popup_id, new FreeVipCallback() {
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
  public void loadResult(String user_id, ShowedCallback callback) {
    // Only user_id is sent. The shown-marker call takes no popup id.
    dataSource.markPopupShown(user_id, new ShowedCallback() {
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
  public void renewUser(String user_id, String popup_id, RenewCallback callback) {
    dataSource.renewUser(user_id, popup_id, new RenewCallback() {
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
