package cn.com.alvobex.meiyu.main.data.datasource;

import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

/**
 * Contract for the popup, free VIP, shown-marker and renew calls. Results come back only through
 * the callback passed in.
 */
public interface DataSource {

  void loadResult(String user_id, MainDataSource.ShowedCallback callback);

  void submitData(String user_id, String popup_id, MainDataSource.FreeVipCallback callback);

  void renewUser(String user_id, String popup_id, MainDataSource.RenewCallback callback);

  void loadDialog(String user_id, String city_id, MainDataSource.PopupCallback callback);
}
