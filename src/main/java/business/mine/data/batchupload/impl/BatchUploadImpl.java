/*
 * Adapts MineDataSource's batch upload to the BatchUploadDataSource contract: the params go to the
 * remote source unchanged, and its callback is translated into this package's callback.
 */
package business.mine.data.batchupload.impl;

import business.mine.data.model.BatchUploadEntity;
import business.mine.data.batchupload.BatchUploadDataSource;
import business.mine.data.source.MineDataSource;
import business.mine.presenter.UploadPresenter.UploadRequest.UploadParams;

public class BatchUploadImpl implements BatchUploadDataSource {

    private final MineDataSource remoteSource;

    public BatchUploadImpl(MineDataSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void uploadBatch(UploadParams params, BatchUploadCallback callback) {
        // The anonymous callback holds the caller's callback and forwards success or failure once
        // the remote source reports; nothing is returned synchronously.
        remoteSource.batchUpload(params, new MineDataSource.BatchUploadCallback() {
            @Override
            public void onSuccess(BatchUploadEntity entity) {
                callback.onSuccess(entity);
            }

            // The remote side's onFailure becomes onError for callers.
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }
}
