/*
 * Runs user renewal as a UseCase. It forwards the student id and config key to the repository's
 * renewUser and wraps the result in a RenewResponse. Errors go unchanged to the UseCase callback.
 */
package cn.com.alvobex.meiyu.main.presenter;

import business.mine.data.model.UserRenewEntity;

import cn.com.alvobex.meiyu.main.data.datasource.DelegatingDataSource;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

import component.struct.usecase.UseCase;

public class RenewPresenter extends UseCase<RenewPresenter.RenewRequest, RenewPresenter.RenewResponse> {

    private DelegatingDataSource repository;

    public RenewPresenter(DelegatingDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RenewRequest req) {
        repository.renewUser(req.studentId, req.configKey, new MainDataSource.RenewCallback() {
            @Override
            public void onSuccess(UserRenewEntity result) {
                RenewResponse response = new RenewResponse(result);
                // With the network source, this is reached only for response code 200.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                // With the network source this includes non-200 responses, which arrive as an
                // Exception whose message carries the code.
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class RenewRequest implements UseCase.RequestValues {

        public String studentId;

        public String configKey;

        /**
         * Both values are sent as-is as the student_id and config_key request parameters.
         */
        public RenewRequest(String studentId, String configKey) {
            this.studentId = studentId;
            this.configKey = configKey;
        }
    }

    public static final class RenewResponse implements UseCase.ResponseValue {

        public UserRenewEntity entity;

        public RenewResponse(UserRenewEntity entity) {
            this.entity = entity;
        }
    }

}
