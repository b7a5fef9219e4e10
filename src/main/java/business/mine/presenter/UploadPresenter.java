/*
 * Uploads a batch of files as a UseCase step. The request holds an UploadParams with an optional
 * censor flag and the file list. executeUseCase passes those params to
 * BatchUploadRepository.uploadBatch. On success the returned entity is wrapped in UploadResult; an
 * error goes to the use-case callback unchanged.
 */
package business.mine.presenter;

import business.mine.data.batchupload.BatchUploadDataSource;
import business.mine.data.batchupload.BatchUploadRepository;
import business.mine.data.model.BatchUploadEntity;

import component.net.request.Mapper;
import component.struct.usecase.UseCase;

import java.util.List;

public class UploadPresenter extends UseCase<UploadPresenter.UploadRequest, UploadPresenter.UploadResult> {
    /**
     * Repository that performs the upload; set once by the constructor.
     */
    private BatchUploadRepository dataSource;


    public UploadPresenter(BatchUploadRepository dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void executeUseCase(UploadRequest request) {
        // request.params must be assigned before execution, since UploadRequest has no constructor
        // and this line reads the field directly.
        dataSource.uploadBatch(request.params, new BatchUploadDataSource.BatchUploadCallback() {

            @Override
            public void onSuccess(BatchUploadEntity entity) {
                UploadResult result = new UploadResult(entity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }


    /**
     * Callers fill the public params field by hand.
     */
    public static final class UploadRequest implements UseCase.RequestValues {
        public UploadParams params;

        /**
         * Shared with MineDataSource.batchUpload, where an empty censorFlag means is_censor is
         * left out of the request.
         */
        public static class UploadParams {
            public String censorFlag;
            public List<Mapper<String, String, String>> files;
        }
    }

    /**
     * Wraps the upload entity returned by the repository.
     */
    public static final class UploadResult implements UseCase.ResponseValue {
        public BatchUploadEntity entity;

        public UploadResult(BatchUploadEntity entity) {
            this.entity = entity;
        }
    }
}
