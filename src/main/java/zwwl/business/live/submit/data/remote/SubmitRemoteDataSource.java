/*
 * Submits a replay application. It POSTs to "course/replay/apply" with the common parameters plus
 * student, course, class and lesson ids, the reason type and the reason text, and sends the
 * passport token as the Authorization header. The parsed SubmitEntity or the error goes to the
 * callback. Unlike the reason loader, a failure while building the request is also reported to the
 * callback.
 */
package zwwl.business.live.submit.data.remote;

import android.text.TextUtils;

import com.alvobex.passportservicecontainer.PassportContainer;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import zwwl.business.live.submit.data.model.SubmitEntity;

public class SubmitRemoteDataSource implements SubmitRepository {


  @Override
  public void submit(String studentId,
                     String courseId,
                     String classId,
                     String lessonId,
                     String reasonType,
                     String reasonContent,
                     final SubmitRepository.SubmitRequestCallback callback) {
    try {
      Map<String, String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
      String url = ServiceTransfer.$().getBaseApi().buildUrl("course/replay/apply");
      com.alvobex.passportservicecontainer.StudentInfoManager.getInstance().getStudentId();
      // The caller's values go into the same map that was returned as the common parameters, and
      // that map is then sent as the request body.
      map.put("student_id", studentId);
      map.put("course_id", courseId);
      map.put("class_id", classId);
      map.put("lesson_id", lessonId);
      map.put("reason_type", reasonType);
        // Non-empty text loses its first two characters before sending, e.g. "1.Missed class"
        // becomes "Missed class". Null or empty text sends a fixed default reason instead. A
        // one-character text makes substring throw; the outer catch then reports that to the
        // callback's onError.
        map.put("reason_content", !TextUtils.isEmpty(reasonContent) ? reasonContent.substring(2) : "错过直播课，补回放");
      NetHelper
          .getInstance()
          .doPost()
          .params(map)
          .url(url)
          .addHeader("Authorization", PassportContainer.instance.getToken())
          .buildEvent()
          .enqueue(new ModelCallback<SubmitEntity>() {
            @Override
            public void onError(Exception e) {
              if (callback != null)
                callback.onError(e);
            }

            @Override
            public void onDataSuccess(BaseModel<SubmitEntity> baseModel) {
              try {
                // An exception thrown by the callback's own onSuccess is redelivered to its
                // onError. A null callback makes this line throw, and the check below then skips
                // it.
                callback.onSuccess(baseModel.getData());
              } catch (Exception e) {
                if (callback != null) {
                  callback.onError(e);
                }
              }
            }
          });
    } catch (Exception e) {
      // A failure while building or sending is printed and passed to the callback's onError.
      e.printStackTrace();
      if (callback != null)
        callback.onError(e);
    }
  }
}
