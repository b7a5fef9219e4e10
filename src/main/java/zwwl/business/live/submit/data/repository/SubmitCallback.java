/*
 * Holds a listener type that adds nothing to SubmitRepository's request callback.
 */
package zwwl.business.live.submit.data.repository;

import zwwl.business.live.submit.data.remote.SubmitRepository;

public interface SubmitCallback {

    interface SubmitCallbackListener extends SubmitRepository.SubmitRequestCallback {
    }
}
