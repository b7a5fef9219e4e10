/*
 * Names the remote reason source and declares the callback that receives either the loaded
 * ReasonEntity or the failure's Exception.
 */
package zwwl.business.live.reason.data.remote;

import zwwl.business.live.reason.data.model.ReasonEntity;
import zwwl.business.live.reason.data.repository.ReasonDataSource;

public interface ReasonRepository extends ReasonDataSource {

    interface ReasonRequestCallback {
        void onSuccess(ReasonEntity reason);

        void onError(Exception e);
    }
}
