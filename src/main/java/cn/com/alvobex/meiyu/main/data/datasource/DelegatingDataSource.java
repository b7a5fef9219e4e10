/*
 * Forwards each of the four DataSource calls, with the same arguments and the same callback, to
 * the DataSource passed to the constructor, adding no logic of its own.
 */
package cn.com.alvobex.meiyu.main.data.datasource;

import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

public class DelegatingDataSource implements DataSource {

  /**
   * Set only in the constructor; a null argument is stored as is, and then every forwarding call
   * throws NullPointerException.
   */
  private DataSource dataSource = null;

  public DelegatingDataSource(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void loadDialog(String hasNewVersion, String forceUpgrade, MainDataSource.PopupCallback callback) {
    dataSource.loadDialog(hasNewVersion, forceUpgrade, callback);
  }

  @Override
  public void submitData(String studentNo, String gradeId, MainDataSource.FreeVipCallback callback) {
    dataSource.submitData(studentNo, gradeId, callback);
  }

  @Override
  public void loadResult(String popupId, MainDataSource.ShowedCallback callback) {
    dataSource.loadResult(popupId, callback);
  }

  @Override
  public void renewUser(String studentId, String configKey, MainDataSource.RenewCallback callback) {
    dataSource.renewUser(studentId, configKey, callback);
  }
}
