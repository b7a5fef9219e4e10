/*
 * Presenter that runs one replay submission. execute reads the six fields of SubmitParams and
 * passes them, in the same order, to the data source's submit. A success is wrapped as
 * SubmitResult and sent to the framework callback; errors pass through unchanged. getCallback() is
 * read only when the request finishes, so the framework must have set it by then.
 */
package zwwl.business.live.submit.presenter;

import component.struct.core.BasePresenter;

import zwwl.business.live.submit.data.repository.SubmitCallback;
import zwwl.business.live.submit.data.repository.SubmitDataSource;
import zwwl.business.live.submit.data.model.SubmitEntity;

public class SubmitPresenter extends BasePresenter<SubmitPresenter.SubmitParams, SubmitPresenter.SubmitResult> {
    private final SubmitDataSource repository;

    public SubmitPresenter(SubmitDataSource repository) {
        this.repository = repository;
    }

    @Override
    protected void execute(final SubmitParams request) {
        // The argument order must match the data source's parameter list. All six are Strings, so
        // swapping two of them would still compile.
        repository.submit(request.studentId,
                request.courseId,
                request.classId,
                request.lessonId,
                request.reasonType,
                request.reasonContent,
                new SubmitCallback.SubmitCallbackListener() {
                    @Override
                    public void onSuccess(SubmitEntity submitEntity) {
                        getCallback().onSuccess(new SubmitResult(submitEntity));
                    }

                    @Override
                    public void onError(Exception e) {
                        getCallback().onError(e);
                    }
                });
    }

    /**
     * Public, non-final field, read directly by whoever receives the result.
     */
    public static final class SubmitResult implements BasePresenter.ResponseResult {
        public SubmitEntity submitEntity;


        public SubmitResult(SubmitEntity submitEntity) {
            this.submitEntity = submitEntity;
        }
    }

    /**
     * Fields are package-private and have no getters, so only code in this package, such as
     * execute above, can read them. Nothing here changes them after the constructor.
     */
    public static final class SubmitParams implements BasePresenter.RequestParams {
        String studentId;
        String courseId;
        String classId;
        String lessonId;
        String reasonType;
        String reasonContent;

        public SubmitParams(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent) {
            this.studentId = studentId;
            this.courseId = courseId;
            this.classId = classId;
            this.lessonId = lessonId;
            this.reasonType = reasonType;
            this.reasonContent = reasonContent;
        }
    }
}
