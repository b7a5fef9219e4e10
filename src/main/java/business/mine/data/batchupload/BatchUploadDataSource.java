/*
 * Contract for uploading a batch described by UploadParams, with the outcome delivered through a
 * callback instead of a return value.
 */
package business.mine.data.batchupload;

import business.mine.data.model.BatchUploadEntity;
import business.mine.presenter.UploadPresenter.UploadRequest.UploadParams;

public interface BatchUploadDataSource {
    void uploadBatch(UploadParams params, BatchUploadCallback callback);

    interface BatchUploadCallback {
        void onSuccess(BatchUploadEntity entity);

        void onError(Exception e);
    }
}
