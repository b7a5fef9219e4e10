/*
 * Requests the reward for an answer given in a lesson. executeUseCase builds a request map from
 * the params plus the current student id and passes it to LivingDetailsRepository.getAnswerReward.
 * A success is wrapped in AnswerRewardResult and relayed, and an error is passed to the use case
 * callback as is.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.AnswerRewardEntity;

import com.alvobex.passportservicecontainer.StudentInfoManager;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class AnswerRewardUseCase extends UseCase<AnswerRewardUseCase.AnswerRewardParams, AnswerRewardUseCase.AnswerRewardResult> {

	private final LivingDetailsRepository repository;

	public AnswerRewardUseCase(LivingDetailsRepository repository) {
		this.repository = repository;
	}

	@Override
	protected void executeUseCase(AnswerRewardParams params) {
		Map<String, String> map = new HashMap<>();
		// The student id comes from the StudentInfoManager singleton at call time and not from the
		// params, so it is whichever student is current when the use case runs.
		map.put("student_id", StudentInfoManager.getInstance().getStudentId());
		map.put("course_id", params.getCourseId());
		map.put("class_id", params.getClassId());
		map.put("lesson_id", params.getLessonId());
		map.put("answer_id", params.getAnswerId());
		repository.getAnswerReward(map, new RepositoryCallbacks.AnswerRewardCallback() {
			@Override
			public void onSuccess(AnswerRewardEntity entity) {
				AnswerRewardResult answerRewardResult = new AnswerRewardResult(entity);
				getUseCaseCallback().onSuccess(answerRewardResult);
			}

			@Override
			public void onError(Exception e) {
				getUseCaseCallback().onError(e);
			}
		});
	}

	/**
	 * The fields are public and mutable, so they can change after construction and before the use
	 * case runs; the request map reads them through the getters.
	 */
	public static final class AnswerRewardParams implements UseCase.RequestValues {

		public String courseId;
		public String classId;
		public String lessonId;
		public String answerKey;
		public String answerId;

		public AnswerRewardParams(String courseId, String classId, String lessonId, String answerKey, String answerId) {
			this.courseId = courseId;
			this.classId = classId;
			this.lessonId = lessonId;
			this.answerKey = answerKey;
			this.answerId = answerId;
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

		public String getAnswerId() {
			return answerId;
		}
	}

	/**
	 * Holds the repository's entity unchanged for the use case callback.
	 */
	public static final class AnswerRewardResult implements UseCase.ResponseValue {

		public AnswerRewardEntity entity;

		public AnswerRewardResult(AnswerRewardEntity entity) {
			this.entity = entity;
		}

	}
}
