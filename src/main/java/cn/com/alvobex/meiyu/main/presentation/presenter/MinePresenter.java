/*
 * Each public method runs one use case through the shared ComponentConfig executor and turns its
 * result into a MineView call. Failures go to view.onError, with two exceptions. The popup request
 * passes only the exception message to view.onMessage. acknowledgeDialog ignores both outcomes.
 * Each view call is guarded by a null check on view, and only the constructor assigns that field.
 */
package cn.com.alvobex.meiyu.main.presentation.presenter;

import business.mine.presenter.MineConfigPresenter;
import business.mine.presenter.MineConfigPresenter.MineConfigRequest;
import business.mine.presenter.MineConfigPresenter.MineConfigResult;

import cn.com.alvobex.meiyu.main.presentation.contract.MineView;
import cn.com.alvobex.meiyu.main.presenter.FreeVipPresenter;
import cn.com.alvobex.meiyu.main.presenter.PopupPresenter;
import cn.com.alvobex.meiyu.main.presenter.PopupPresenter.PopupRequest;
import cn.com.alvobex.meiyu.main.presenter.PopupPresenter.PopupResponse;
import cn.com.alvobex.meiyu.main.presenter.RenewPresenter;
import cn.com.alvobex.meiyu.main.presenter.RenewPresenter.RenewRequest;
import cn.com.alvobex.meiyu.main.presenter.RenewPresenter.RenewResponse;
import cn.com.alvobex.meiyu.main.presenter.ShowedPresenter;
import cn.com.alvobex.meiyu.main.presenter.ShowedPresenter.ShowedRequest;
import cn.com.alvobex.meiyu.main.presenter.ShowedPresenter.ShowedResponse;

import com.alibaba.android.arouter.launcher.ARouter;

import component.struct.usecase.ComponentConfig;
import component.struct.usecase.UseCase.UseCaseCallback;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

public class MinePresenter {

  private MineView view;
  /**
   * Runs each use case with its request and callback; the thread on which a callback arrives is
   * decided by ComponentConfig, not by this class.
   */
  private ComponentConfig executor;

  private PopupPresenter   dialogUseCase;
  private FreeVipPresenter   freeVipUseCase;
  private ShowedPresenter showedUseCase;
  private RenewPresenter   renewUseCase;
  private MineConfigPresenter configUseCase;

  public MinePresenter(
    MineView view,
    ComponentConfig executor,
    PopupPresenter dialogUseCase,
    FreeVipPresenter freeVipUseCase,
    ShowedPresenter showedUseCase,
    RenewPresenter renewUseCase,
    MineConfigPresenter configUseCase
  ) {
    this.view = view;
    this.dialogUseCase = dialogUseCase;
    this.executor = executor;
    this.freeVipUseCase = freeVipUseCase;
    this.showedUseCase = showedUseCase;
    this.renewUseCase = renewUseCase;
    this.configUseCase = configUseCase;
  }

  public void showDialog(String hasNewVersion, String forceUpgrade) {
    executor.execute(dialogUseCase, new PopupRequest(hasNewVersion, forceUpgrade), new UseCaseCallback<PopupResponse>() {
      @Override
      public void onSuccess(PopupResponse result) {
        // A response without an entity is dropped silently: no navigation, no log and no view
        // call.
        if (result.entity == null) return;
        int type = result.entity.getType();
        LogUtils.d("活动弹窗--------弹窗类型---------" + type);
        result.entity.getRuleBean();

        // types 1 and 3 open the forced update page, type 2 shows the dialog
        if(type == 1 || type == 3){
          // Uses the application object from App rather than the view, so the forced update page
          // opens even when view is null.
          ARouter.getInstance().build("/update/force").navigation(App.getInstance().app);
        } else if(type == 2){
          // Type 2 reaches the view only when getInfo() is non-null; any other type, such as 0 or
          // 4, does nothing beyond the log line.
          if (result.entity.getInfo() != null && view != null) {
            view.onDialogLoaded(result.entity);
          }
        }

      }

      @Override
      public void onError(Exception e) {
        // Only the text is forwarded, and e.getMessage() may be null for exceptions created
        // without a message.
        if (view != null) view.onMessage(e.getMessage());
      }
    });
  }

  /**
   * Reports the popup with this id as shown; success and failure are both discarded, so a failed
   * report leaves no trace on the screen.
   */
  public void acknowledgeDialog(String id) {
    executor.execute(showedUseCase, new ShowedRequest(id), new UseCaseCallback<ShowedResponse>() {
      @Override
      public void onSuccess(ShowedResponse result) {}

      @Override
      public void onError(Exception e) {}
    });
  }

  /**
   * studentId and configKey go into the renew request in that order.
   */
  public void loadDetails(String studentId, String configKey) {
    executor.execute(
      renewUseCase, new RenewRequest(studentId, configKey), new UseCaseCallback<RenewResponse>() {
        @Override
        public void onSuccess(RenewResponse result) {
          // result.entity is passed as is, so the view may receive null.
          if (view != null) view.onRenewLoaded(result.entity);
        }

        @Override
        public void onError(Exception e) {
          if (view != null) view.onError(e);
        }
      }
    );
  }

  public void loadConfig() {
    // MineConfigRequest carries no parameters; configUseCase comes only from the constructor,
    // since ModuleProvider has no factory for it.
    executor.execute(
      configUseCase, new MineConfigRequest(),
      new UseCaseCallback<MineConfigResult>() {
        @Override
        public void onSuccess(MineConfigResult entity) {
            if (view != null) view.onConfigLoaded(entity.entity);
        }

        @Override
        public void onError(Exception e) {
          if (view != null) view.onError(e);
        }
      }
    );
  }
}
