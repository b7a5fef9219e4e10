/*
 * Passes each batch upload straight to the BatchUploadDataSource given at construction, so callers
 * can hold this type while the real source is swapped underneath.
 */
package business.mine.data.batchupload;

import business.mine.presenter.UploadPresenter.UploadRequest.UploadParams;

public class BatchUploadRepository implements BatchUploadDataSource {

    private BatchUploadDataSource dataSource = null;

    public BatchUploadRepository(BatchUploadDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void uploadBatch(UploadParams params, BatchUploadCallback callback) {
        dataSource.uploadBatch(params, callback);
    }
}
