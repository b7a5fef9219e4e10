package cn.com.alvobex.meiyu.main.data.datasource;

import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

/**
 * Forwards every call unchanged to the wrapped source, so the implementation can be swapped behind
 * one stable type.
 */
public class DelegatingDataSource implements DataSource {

  private DataSource dataSource = null;

  /**
   * dataSource must be non-null, or each forwarded call throws NullPointerException.
   */
  public DelegatingDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void loadDialog(String user_id, String city_id, MainDataSource.PopupCallback callback) {
    dataSource.loadDialog(user_id, city_id, callback);
  }

  @Override
  public void submitData(String user_id, String popup_id, MainDataSource.FreeVipCallback callback) {
    dataSource.submitData(user_id, popup_id, callback);
  }

  @Override
  public void loadResult(String user_id, MainDataSource.ShowedCallback callback) {
    dataSource.loadResult(user_id, callback);
  }

  @Override
  public void renewUser(String user_id, String popup_id, MainDataSource.RenewCallback callback) {
    dataSource.renewUser(user_id, popup_id, callback);
  }
}
