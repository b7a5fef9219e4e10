package business.mine.presentation.presenter;

import business.mine.presentation.view.callback.Marker;
import business.mine.presenter.UploadPresenter;
import component.struct.usecase.ComponentConfig;

/**
 * Holds the view, dispatcher and batch upload use case given to the constructor. None of them are
 * checked for null.
 */
public class MineDependencies {

    private Marker view;
    private ComponentConfig dispatcher;
    private UploadPresenter batchUploadUseCase;

    public MineDependencies(Marker view,ComponentConfig dispatcher,UploadPresenter batchUploadUseCase) {
        this.view = view;
        this.dispatcher = dispatcher;
        this.batchUploadUseCase = batchUploadUseCase;
    }

}
