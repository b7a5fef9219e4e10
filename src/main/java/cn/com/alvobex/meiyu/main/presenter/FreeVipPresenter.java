/*
 * Runs the free-VIP request as a UseCase. It passes the student number and grade id to the
 * repository's submitData and turns the result into a FreeVipResponse. Errors go unchanged to the
 * UseCase callback.
 */
package cn.com.alvobex.meiyu.main.presenter;

import cn.com.alvobex.meiyu.main.data.datasource.DelegatingDataSource;
import cn.com.alvobex.meiyu.main.data.model.CommonSubmitEntity;
import cn.com.alvobex.meiyu.main.data.remote.MainDataSource;

import component.struct.usecase.UseCase;

public class FreeVipPresenter extends UseCase<FreeVipPresenter.FreeVipRequest, FreeVipPresenter.FreeVipResponse> {

    private DelegatingDataSource repository;

    public FreeVipPresenter(DelegatingDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(FreeVipRequest req) {
        // Exactly one of these two methods reports to the UseCase callback, depending on which one
        // the data source invokes.
        repository.submitData(req.studentNo, req.gradeId, new MainDataSource.FreeVipCallback() {
            @Override
            public void onSuccess(CommonSubmitEntity result) {
                FreeVipResponse response = new FreeVipResponse(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * There is no constructor, so callers set both public fields after creating it, and any field
     * left unset is passed on as null.
     */
    public static final class FreeVipRequest implements UseCase.RequestValues {

        public String studentNo;

        public String gradeId;
    }

    public static final class FreeVipResponse implements UseCase.ResponseValue {

        public CommonSubmitEntity entity;

        public FreeVipResponse(CommonSubmitEntity entity) {
            this.entity = entity;
        }
    }

}
