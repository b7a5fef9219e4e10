package zwwl.business.live.submit.data.repository;

import zwwl.business.live.submit.data.remote.SubmitRepository;

/** Where SubmitPresenter sends the application; SubmitRepository (the remote source) is one. */
public interface SubmitDataSource {

    void submit(String studentId, String courseId, String classId, String lessonId, String reasonType,
                String reasonContent, SubmitRepository.SubmitRequestCallback callback);
}
