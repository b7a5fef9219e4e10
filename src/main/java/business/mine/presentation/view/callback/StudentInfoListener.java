package business.mine.presentation.view.callback;

/**
 * Receives the EditStudentInfoBridge actions. onPicturesSelected gets the page call's callback id
 * and function, which the picture's address is answered to.
 */
public interface StudentInfoListener {

	void onPicturesSelected(String callbackId, String fnName);

	void onSaved();
}
