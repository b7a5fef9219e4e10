/*
 * Front end for submitting a replay request. submit packs the six arguments into SubmitParams and
 * asks the ComponentConfig executor to run the SubmitPresenter with them. It then turns the result
 * into the no-argument SubmitListener callbacks, and shows a toast on error.
 */
package zwwl.business.live.submit.controller;

import component.struct.core.BasePresenter;
import component.struct.core.ComponentConfig;

import component.toolkit.utils.ToastUtils;

import zwwl.business.live.submit.presenter.SubmitPresenter;

public class SubmitController {
    private SubmitPresenter presenter;
    private ComponentConfig executor;
    private String tag;

    private SubmitListener listener;

    /**
     * The listener is read when the result arrives, not when submit is called. A listener set or
     * cleared while a request is in flight therefore decides who hears the outcome.
     */
    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    public SubmitController(ComponentConfig executor, SubmitPresenter presenter, String tag) {
        this.executor = executor;
        this.presenter = presenter;
        this.tag = tag;
    }

    /**
     * Returns this so that setting the listener or issuing another submit can be chained.
     */
    public SubmitController submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent) {
        executor.execute(presenter, new SubmitPresenter.SubmitParams(studentId, courseId, classId, lessonId, reasonType, reasonContent), new BasePresenter.Callback<SubmitPresenter.SubmitResult>() {
            @Override
            public void onSuccess(SubmitPresenter.SubmitResult response) {
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                // The listener is told first; the toast with the exception message then appears
                // whether or not a listener is set.
                if (listener != null)
                    listener.onFailure();
                ToastUtils.t(e.getMessage());
            }
        });
        return this;
    }

    public interface SubmitListener {
        void onSuccess();

        void onFailure();
    }
}
