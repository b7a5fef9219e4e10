/*
 * Runs the popup lookup as a UseCase. It forwards the new-version and force-upgrade flags to the
 * repository's loadDialog and wraps the CommonDialogEntity in a PopupResponse. Exceptions are
 * passed unchanged to the UseCase callback.
 */
package cn.com.alvobex.meiyu.main.presenter;

import cn.com.alvobex.meiyu.main.data.datasource.DelegatingDataSource;
import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

import component.struct.usecase.UseCase;

public class PopupPresenter extends UseCase<PopupPresenter.PopupRequest, PopupPresenter.PopupResponse> {

    private DelegatingDataSource repository;

    public PopupPresenter(DelegatingDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(PopupRequest req) {
        // Both flags are strings and are passed along unchanged. The network source sends them as
        // the has_new_version and is_force_upgrade parameters.
        repository.loadDialog(req.hasNewVersion, req.forceUpgrade, new MainDataSource.PopupCallback() {
            @Override
            public void onSuccess(CommonDialogEntity result) {
                PopupResponse response = new PopupResponse(result);
                // The entity may be null if the server returned no data, since nothing is checked
                // along the way.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class PopupRequest implements UseCase.RequestValues {

        public String hasNewVersion;

        public String forceUpgrade;

        /**
         * The assignment order does not matter here; each argument goes to the field of the same
         * name.
         */
        public PopupRequest(String hasNewVersion, String forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
            this.hasNewVersion = hasNewVersion;
        }
    }

    public static final class PopupResponse implements UseCase.ResponseValue {

        public CommonDialogEntity entity;

        public PopupResponse(CommonDialogEntity entity) {
            this.entity = entity;
        }
    }

}
