/*
 * Presenter that runs the reason load for the component framework. execute ignores its empty
 * ReasonParams and asks the data source for the reasons. It wraps a successful ReasonEntity in a
 * ReasonResult for the framework callback, and passes errors through unchanged. Both outcomes go
 * through getCallback(), so the framework has to set that callback before execute runs.
 */
package zwwl.business.live.reason.presenter;

import component.struct.core.BasePresenter;

import zwwl.business.live.reason.data.repository.ReasonDataSource;
import zwwl.business.live.reason.data.repository.ReasonLoadCallback;
import zwwl.business.live.reason.data.model.ReasonEntity;

public class ReasonPresenter extends BasePresenter<ReasonPresenter.ReasonParams, ReasonPresenter.ReasonResult> {
    private final ReasonDataSource repository;

    public ReasonPresenter(ReasonDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void execute(ReasonParams request) {
        repository.loadReason(new ReasonLoadCallback.ReasonLoadListener() {
            @Override
            public void onSuccess(ReasonEntity reason) {
                getCallback().onSuccess(new ReasonResult(reason));
            }

            @Override
            public void onError(Exception e) {
                getCallback().onError(e);
            }
        });

    }

    /**
     * Carries no fields, because loading the reasons takes no input.
     */
    public static final class ReasonParams implements BasePresenter.RequestParams {

    }

    /**
     * Public, non-final field: whoever receives the result can read the entity directly, or
     * replace it.
     */
    public static final class ReasonResult implements BasePresenter.ResponseResult {
        public ReasonEntity reason;

        public ReasonResult(ReasonEntity reason) {
            this.reason = reason;
        }
    }
}
