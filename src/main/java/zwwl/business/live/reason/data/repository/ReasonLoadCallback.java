/*
 * Holds a listener type that adds nothing to ReasonRepository's request callback.
 */
package zwwl.business.live.reason.data.repository;

import zwwl.business.live.reason.data.remote.ReasonRepository;

public interface ReasonLoadCallback {

    interface ReasonLoadListener extends ReasonRepository.ReasonRequestCallback {
    }
}
