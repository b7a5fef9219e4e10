/*
 * Records through a UseCase that a popup was shown. It hands the popup id to the repository's
 * loadResult and wraps the CommonResultEntity in a ShowedResponse. Errors go unchanged to the
 * UseCase callback.
 */
package cn.com.alvobex.meiyu.main.presenter;

import cn.com.alvobex.meiyu.main.data.datasource.DelegatingDataSource;
import cn.com.alvobex.meiyu.main.data.model.CommonResultEntity;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

import component.struct.usecase.UseCase;

public class ShowedPresenter extends UseCase<ShowedPresenter.ShowedRequest, ShowedPresenter.ShowedResponse> {

    private DelegatingDataSource repository;

    public ShowedPresenter(DelegatingDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShowedRequest req) {
        // A ShowedCallback is used, so the repository has to report with a CommonResultEntity or
        // an exception.
        repository.loadResult(req.popupId, new MainDataSource.ShowedCallback() {
            @Override
            public void onSuccess(CommonResultEntity result) {
                ShowedResponse response = new ShowedResponse(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ShowedRequest implements UseCase.RequestValues {

        public String popupId;

        /**
         * The id is passed along unchanged, with no check for null or an empty value.
         */
        public ShowedRequest(String popupId) {
            this.popupId = popupId;
        }
    }

    public static final class ShowedResponse implements UseCase.ResponseValue {

        public CommonResultEntity entity;

        public ShowedResponse(CommonResultEntity entity) {
            this.entity = entity;
        }
    }
}
