/*
 * Dispatches named page actions for editing student info to static handlers by reflection. handle
 * looks the action up in action2Method and, on first use, resolves the handler by name with the
 * same six-parameter signature as handle. It caches that Method in a SoftReference and invokes it
 * statically with the caller's arguments. HANDLE_METHOD exposes handle itself as a Method,
 * resolved once when the class loads.
 */
package business.mine.presentation.view.bridge;

import business.mine.presentation.view.callback.StudentInfoListener;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

import component.toolkit.utils.ToastUtils;

/**
 * 修改学习者信息
 */
public class EditStudentInfoBridge {

	public static final String HANDLE_NAME = "edit_student_info";

	/**
	 * Null if the getMethod lookup below fails, because that failure is only printed and not
	 * rethrown.
	 */
	public static final Method HANDLE_METHOD;

	private static final Map<String, HandlerMethod> action2Method;

	static {
		Method tempMethod = null;
		try {
			tempMethod = EditStudentInfoBridge.class.getMethod("handle",
					String.class,
					boolean.class,
					String.class,
					String.class,
					JSONObject.class, StudentInfoListener.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		HANDLE_METHOD = tempMethod;
		// Each entry starts with no resolved method, so the first handle call for that action does
		// the reflection lookup.
		action2Method = new HashMap<String, HandlerMethod>() {
			{
				put("selectPictures", new HandlerMethod("selectPictures", null));
				put("saveStudentInfo", new HandlerMethod("saveStudentInfo", null));
				put("nativeTips", new HandlerMethod("nativeTips", null));
			}
		};
	}

	public static String handle(String action, boolean sync, String callbackId, String fnName, JSONObject data, StudentInfoListener studentInfoListener) throws Exception {
		HandlerMethod handlerMethod = action2Method.get(action);
		if (handlerMethod != null) {
			// Re-resolves when the method was never looked up or when the soft reference has been
			// cleared under memory pressure.
			if (handlerMethod.method == null || handlerMethod.method.get() == null) {
				Method tempMethod = EditStudentInfoBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, StudentInfoListener.class);
				handlerMethod.method = new SoftReference<>(tempMethod);
			}
			// The target is null because the handlers are static. All three handlers return void,
			// so invoke yields null and handle returns null for known and unknown actions alike.
			return (String) handlerMethod.method.get().invoke(null, action, sync, callbackId, fnName, data, studentInfoListener);
		}
		return null;
	}

	/**
	 * 选择图片
	 */
	public static void selectPictures(String action, boolean sync, String callbackId, String fnName, JSONObject data, StudentInfoListener studentInfoListener) {
		// The listener receives the call's callback id and function, not its action.
		studentInfoListener.onPicturesSelected(callbackId, fnName);
	}

	/**
	 * 保存
	 */
	public static void saveStudentInfo(String action, boolean sync, String callbackId, String fnName, JSONObject data, StudentInfoListener studentInfoListener) {
		studentInfoListener.onSaved();
	}

	/**
	 * 显示tips提醒
	 */
	public static void nativeTips(String action, boolean sync, String callbackId, String fnName, JSONObject data, StudentInfoListener studentInfoListener) {
		ToastUtils.t(data.get("tips").toString());
	}
}
