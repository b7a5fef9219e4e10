/*
 * Loads the list of reasons for asking for a replay. It POSTs to the "course/replay/reason"
 * endpoint with the shared common parameters and the passport token as the Authorization header.
 * The parsed ReasonEntity, or any error, goes to the caller's callback on completion.
 */
package zwwl.business.live.reason.data.remote;

import com.alvobex.passportservicecontainer.PassportContainer;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import zwwl.business.live.reason.data.model.ReasonEntity;

public class ReasonRemoteDataSource implements ReasonRepository {


  @Override
  public void loadReason(final ReasonRepository.ReasonRequestCallback callback) {
    // If building or enqueuing the request throws, the exception is only printed and the callback
    // receives nothing.
    try {
      Map<String, String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
      String url = ServiceTransfer.$().getBaseApi().buildUrl("course/replay/reason");
      com.alvobex.passportservicecontainer.StudentInfoManager.getInstance().getStudentId();
      NetHelper
          .getInstance()
          .doPost()
          .params(map)
          .url(url)
          .addHeader("Authorization", PassportContainer.instance.getToken())
          .buildEvent()
          .enqueue(new ModelCallback<ReasonEntity>() {
            @Override
            public void onError(Exception e) {
              // A null callback is allowed here; the error is then dropped.
              if (callback != null)
                callback.onError(e);
            }

            @Override
            public void onDataSuccess(BaseModel<ReasonEntity> baseModel) {
              // If the callback's own onSuccess throws, the exception is caught and passed to its
              // onError. The callback can therefore see onSuccess followed by onError. With a null
              // callback the NullPointerException is caught and then silently skipped.
              try {
                callback.onSuccess(baseModel.getData());
              } catch (Exception e) {
                if (callback != null) {
                  callback.onError(e);
                }
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
