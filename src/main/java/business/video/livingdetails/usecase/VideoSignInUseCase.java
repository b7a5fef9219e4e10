/*
 * Sends a video sign-in request that carries an attendance type. executeUseCase puts five values
 * from VideoSignInParams into a request map and passes it to LivingDetailsRepository.videoSignIn.
 * It relays a success, wrapped in VideoSignInResult, or the error to the use case callback.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.VideoSignInEntity;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class VideoSignInUseCase extends UseCase<VideoSignInUseCase.VideoSignInParams, VideoSignInUseCase.VideoSignInResult> {

    private final LivingDetailsRepository repository;

    public VideoSignInUseCase(LivingDetailsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(VideoSignInParams params) {
        // Values go in as given, with no string conversion, so a null id becomes a null map value,
        // unlike the use cases here that prefix an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("course_id", params.getCourseId());
        map.put("class_id", params.getClassId());
        map.put("lesson_id", params.getLessonId());
        map.put("student_id", params.getStudentId());
        map.put("attendance_type", params.getAttendanceType());
        repository.videoSignIn(map, new RepositoryCallbacks.VideoSignInCallback() {
            @Override
            public void onSuccess(VideoSignInEntity entity) {
                VideoSignInResult videoSignInResult = new VideoSignInResult(entity);
                getUseCaseCallback().onSuccess(videoSignInResult);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class VideoSignInParams implements UseCase.RequestValues {

        private String courseId;
        private String classId;
        private String lessonId;
        private String attendanceType;
        private String studentId;

        /**
         * Parameter order is course, class, lesson, attendance type, student. The last two are
         * both strings, so passing them swapped still compiles and sends each value under the
         * other's key.
         */
        public VideoSignInParams(String courseId, String classId, String lessonId, String attendanceType, String studentId) {
            this.courseId = courseId;
            this.classId = classId;
            this.lessonId = lessonId;
            this.attendanceType = attendanceType;
            this.studentId = studentId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getClassId() {
            return classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getAttendanceType() {
            return attendanceType;
        }

        public String getStudentId() {
            return studentId;
        }
    }

    /**
     * Hands the repository's entity to the callback unchanged in the public signIn field.
     */
    public static final class VideoSignInResult implements UseCase.ResponseValue {

        public VideoSignInEntity signIn;

        public VideoSignInResult(VideoSignInEntity signIn) {
            this.signIn = signIn;
        }

    }
}
