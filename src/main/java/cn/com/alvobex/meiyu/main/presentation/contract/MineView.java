/*
 * Callbacks through which MinePresenter hands results to the screen: one per loaded entity type,
 * plus onError for exceptions and onMessage for plain text.
 */
package cn.com.alvobex.meiyu.main.presentation.contract;

import business.mine.data.model.MineConfigEntity;
import business.mine.data.model.UserRenewEntity;

import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;

public interface MineView {

  void onConfigLoaded(MineConfigEntity entity);

  void onRenewLoaded(UserRenewEntity entity);

  void onDialogLoaded(CommonDialogEntity entity);

  void onError(Exception e);

  void onMessage(String msg);
}
