/*
 * Sends a batch of files to the upload presenter through the dispatcher, packing them into a new
 * UploadRequest on each call, with the dispatcher and presenter kept from construction.
 */
package business.mine.presentation.presenter;

import business.mine.presentation.view.callback.Marker;
import java.util.List;

import business.mine.presenter.UploadPresenter;
import component.net.request.Mapper;
import component.struct.usecase.ComponentConfig;
import component.struct.usecase.UseCase;

public class MineDependencies {

    private Marker view;
    private ComponentConfig dispatcher;
    private UploadPresenter batchUploadUseCase;

    public MineDependencies(Marker view,ComponentConfig dispatcher,UploadPresenter batchUploadUseCase) {
        this.view = view;
        this.dispatcher = dispatcher;
        this.batchUploadUseCase = batchUploadUseCase;
    }

    /** Uploads the files in one batch (thirdparty/qiniu/batchupload); the result comes on the main thread. */
    public void uploadPictures(List<Mapper<String, String, String>> files, UseCase.UseCaseCallback<UploadPresenter.UploadResult> callback) {
        // A fresh request and params object are built per call, so no request object is reused
        // between uploads.
        UploadPresenter.UploadRequest request = new UploadPresenter.UploadRequest();
        request.params = new UploadPresenter.UploadRequest.UploadParams();
        request.params.files = files;
        // The caller's callback goes to the dispatcher unchanged; this class adds no handling of
        // its own.
        dispatcher.execute(batchUploadUseCase, request, callback);
    }
}
