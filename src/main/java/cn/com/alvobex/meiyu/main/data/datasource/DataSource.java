/*
 * Declares the four callback-based operations of this data layer; each returns nothing and reports
 * its outcome through a callback type nested in MainDataSource.
 */
package cn.com.alvobex.meiyu.main.data.datasource;

import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

public interface DataSource {

  void loadResult(String popupId, MainDataSource.ShowedCallback callback);

  void submitData(String studentNo, String gradeId, MainDataSource.FreeVipCallback callback);

  void renewUser(String studentId, String configKey, MainDataSource.RenewCallback callback);

  void loadDialog(String hasNewVersion, String forceUpgrade, MainDataSource.PopupCallback callback);
}
