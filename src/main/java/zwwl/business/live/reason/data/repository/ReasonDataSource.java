package zwwl.business.live.reason.data.repository;

import zwwl.business.live.reason.data.remote.ReasonRepository;

/** Where ReasonPresenter loads the reasons from; ReasonRepository (the remote source) is one. */
public interface ReasonDataSource {

    void loadReason(ReasonRepository.ReasonRequestCallback callback);
}
