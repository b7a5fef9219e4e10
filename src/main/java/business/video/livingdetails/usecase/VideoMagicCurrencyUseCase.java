/*
 * Fetches magic currency data for a student's video lesson. executeUseCase puts the course, lesson
 * and student ids into a request map for LivingDetailsRepository.getVideoMagicCurrency. It relays
 * a success, wrapped in VideoMagicCurrencyResult, or the error to the use case callback.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class VideoMagicCurrencyUseCase extends UseCase<VideoMagicCurrencyUseCase.VideoMagicCurrencyParams, VideoMagicCurrencyUseCase.VideoMagicCurrencyResult> {

    private final LivingDetailsRepository repository;

    public VideoMagicCurrencyUseCase(LivingDetailsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final VideoMagicCurrencyParams params) {
        Map<String,String> map = new HashMap<>();
        // Prefixing an empty string makes every value a string and turns a null id into the text
        // "null", so the map never holds a null value; "7" stays "7".
        map.put("course_id", ""+ params.getCourseId());
        map.put("lesson_id", ""+ params.getLessonId());
        map.put("student_id", ""+ params.getStudentId());
        repository.getVideoMagicCurrency(map, new RepositoryCallbacks.VideoMagicCurrencyCallback() {
            @Override
            public void onSuccess(VideoMagicCurrencyEntity entity) {
                VideoMagicCurrencyResult videoMagicCurrencyResult = new VideoMagicCurrencyResult(entity);
                getUseCaseCallback().onSuccess(videoMagicCurrencyResult);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * courseId is public and can be reassigned. lessonId and studentId are private and set only in
     * the constructor, whose order is course, lesson, student.
     */
    public static final class VideoMagicCurrencyParams implements UseCase.RequestValues  {

        public String courseId;
        private String lessonId;
        private String studentId;

        public VideoMagicCurrencyParams(String courseId, String lessonId, String studentId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.studentId = studentId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getStudentId() {
            return studentId;
        }
    }

    /**
     * The entity is passed on unchanged in the public currency field.
     */
    public static final class VideoMagicCurrencyResult implements UseCase.ResponseValue {

        public VideoMagicCurrencyEntity currency;

        public VideoMagicCurrencyResult(VideoMagicCurrencyEntity currency) {
            this.currency = currency;
        }

    }
}
