/*
 * Names the remote source for replay applications and declares the callback that receives either
 * the SubmitEntity answer or the failure's Exception.
 */
package zwwl.business.live.submit.data.remote;

import zwwl.business.live.submit.data.model.SubmitEntity;
import zwwl.business.live.submit.data.repository.SubmitDataSource;

public interface SubmitRepository extends SubmitDataSource {

    interface SubmitRequestCallback {
        void onSuccess(SubmitEntity submitEntity);

        void onError(Exception e);
    }
}
