package business.mine.presentation.view.callback;

/**
 * Receives the EditStudentInfoBridge actions. onPicturesSelected gets the bridge's callback value
 * as params.
 */
public interface StudentInfoListener {

	void onPicturesSelected(String params, String callbackParam);

	void onSaved();
}
