/*
 * Fetches magic space info for one student. executeUseCase sends the student id in a one-entry map
 * to LivingDetailsRepository.getMagicSpaceInfo. It relays a success, wrapped in
 * MagicSpaceInfoResult, or the error to the use case callback.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.repository.LivingDetailsRepository;
import business.video.livingdetails.data.repository.RepositoryCallbacks;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class MagicSpaceInfoUseCase extends UseCase<MagicSpaceInfoUseCase.MagicSpaceInfoParams, MagicSpaceInfoUseCase.MagicSpaceInfoResult> {

	private final LivingDetailsRepository repository;

	public MagicSpaceInfoUseCase(LivingDetailsRepository repository) {
		this.repository = repository;
	}

	@Override
	protected void executeUseCase(MagicSpaceInfoParams params) {
		Map<String, String> map = new HashMap<>();
		// Appending an empty string turns a null id into the text "null" instead of a null map
		// value, while an id such as "42" is sent unchanged.
		map.put("student_id", params.getStudentId() + "");
		repository.getMagicSpaceInfo(map, new RepositoryCallbacks.MagicSpaceInfoCallback() {
			@Override
			public void onSuccess(MagicSpaceInfoEntity entity) {
				MagicSpaceInfoResult magicSpaceInfoResult = new MagicSpaceInfoResult(entity);
				getUseCaseCallback().onSuccess(magicSpaceInfoResult);
			}

			@Override
			public void onError(Exception e) {
				getUseCaseCallback().onError(e);
			}
		});
	}

	public static final class MagicSpaceInfoParams implements UseCase.RequestValues {

		private String studentId;

		public MagicSpaceInfoParams(String studentId) {
			this.studentId = studentId;
		}

		public String getStudentId() {
			return studentId;
		}
	}

	/**
	 * Carries the entity unchanged in the public info field.
	 */
	public static final class MagicSpaceInfoResult implements UseCase.ResponseValue {

		public MagicSpaceInfoEntity info;

		public MagicSpaceInfoResult(MagicSpaceInfoEntity info) {
			this.info = info;
		}

	}
}
