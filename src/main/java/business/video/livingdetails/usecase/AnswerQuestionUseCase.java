/*
 * Fetches answer-question data for one student in a lesson. executeUseCase copies the four ids
 * from AnswerQuestionParams into a request map and passes it to
 * LivingDetailsRepository.getAnswerQuestion. It then relays the repository callback to the use
 * case callback, wrapping a success in AnswerQuestionResult and passing errors through unchanged.
 * The class keeps no state beyond the repository it is given.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.AnswerQuestionEntity;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class AnswerQuestionUseCase extends UseCase<AnswerQuestionUseCase.AnswerQuestionParams, AnswerQuestionUseCase.AnswerQuestionResult> {

    private final LivingDetailsRepository repository;

    public AnswerQuestionUseCase(LivingDetailsRepository repository) {
        this.repository = repository;
    }

    /**
     * params must be non-null. A null id goes into the map as a null value, because HashMap
     * accepts nulls and the values are not converted.
     */
    @Override
    protected void executeUseCase(final AnswerQuestionParams params) {
        Map<String, String> map = new HashMap<>();
        map.put("class_id", params.getClassId());
        map.put("lesson_id", params.getLessonId());
        map.put("student_id", params.getStudentId());
        map.put("course_id", params.getCourseId());
        // The outcome arrives through this callback whenever the repository answers, so it reaches
        // the caller through the use case callback and not through a return value.
        repository.getAnswerQuestion(map, new RepositoryCallbacks.AnswerQuestionCallback() {
            @Override
            public void onSuccess(AnswerQuestionEntity entity) {
                AnswerQuestionResult answerQuestionResult = new AnswerQuestionResult(entity);
                getUseCaseCallback().onSuccess(answerQuestionResult);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Immutable carrier: the four ids are set once in the constructor, in course, class, lesson,
     * student order, and are only read through the getters.
     */
    public static final class AnswerQuestionParams implements UseCase.RequestValues {

        private String courseId;
        private String classId;
        private String lessonId;
        private String studentId;

        public AnswerQuestionParams(String courseId, String classId, String lessonId, String studentId) {
            this.courseId = courseId;
            this.classId = classId;
            this.lessonId = lessonId;
            this.studentId = studentId;
        }

        public String getClassId() {
            return classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getCourseId() {
            return courseId;
        }
    }

    /**
     * Wraps the repository's entity as is; the field is public and not final, so receivers can
     * read or replace it.
     */
    public static final class AnswerQuestionResult implements UseCase.ResponseValue {

        public AnswerQuestionEntity entity;

        public AnswerQuestionResult(AnswerQuestionEntity entity) {
            this.entity = entity;
        }
    }

}
