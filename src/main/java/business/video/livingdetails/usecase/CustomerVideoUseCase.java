/*
 * Loads a customer video for a course, lesson and student. executeUseCase passes the three ids
 * from CustomerVideoParams straight to LivingDetailsRepository.getCustomerVideo, with no map. It
 * relays a success, wrapped in CustomerVideoResult, or the error to the use case callback.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.CustomerVideoEntity;

import component.struct.usecase.UseCase;

public class CustomerVideoUseCase extends UseCase<CustomerVideoUseCase.CustomerVideoParams, CustomerVideoUseCase.CustomerVideoResult> {

	private final LivingDetailsRepository repository;

	public CustomerVideoUseCase(LivingDetailsRepository repository) {
		this.repository = repository;
	}

	@Override
	protected void executeUseCase(CustomerVideoParams params) {
		// The ids are read from the public fields in course, lesson, student order, which matches
		// the constructor's parameter order.
		repository.getCustomerVideo(params.courseId, params.lessonId, params.studentId, new RepositoryCallbacks.CustomerVideoCallback() {
			@Override
			public void onSuccess(CustomerVideoEntity entity) {
				CustomerVideoResult customerVideoResult = new CustomerVideoResult(entity);
				getUseCaseCallback().onSuccess(customerVideoResult);
			}

			@Override
			public void onError(Exception e) {
				getUseCaseCallback().onError(e);
			}
		});
	}

	public static final class CustomerVideoParams implements UseCase.RequestValues {

		public String courseId;
		public String lessonId;
		public String studentId;

		public CustomerVideoParams(String courseId, String lessonId, String studentId) {
			this.courseId = courseId;
			this.lessonId = lessonId;
			this.studentId = studentId;
		}
	}

	/**
	 * The entity reaches the caller unchanged in the public video field.
	 */
	public static final class CustomerVideoResult implements UseCase.ResponseValue {

		public CustomerVideoEntity video;

		public CustomerVideoResult(CustomerVideoEntity video) {
			this.video = video;
		}

	}
}
