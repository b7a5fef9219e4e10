/*
 * Fetches a student's profile from the remote user-info endpoint and passes the parsed entity or
 * the error to the caller's callback. The request uses the base API's common parameters and URL
 * builder, adds the student id, and sends the passport token as the Authorization header.
 */
package com.alvobex.passportservicecontainer.data.source;

import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;
import service.passport.PassportHelper;

public class UserInfoRemoteDataSource implements UserInfoDataSource {

    @Override
    public void fetchUserInfo(String studentId, final Callback callback) {

        try {
            // The common parameter map is extended in place with user_id before the request is
            // built.
            Map<String, String> commonMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("user/user/user-info");
            // The user_id parameter takes the student id.
            commonMap.put("user_id", studentId);

            NetHelper.getInstance().doGet()
                    .params(commonMap).url(url)
                    .addHeader("Authorization", PassportHelper.getInstance().getToken())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<StudentMsgHolderEntity>() {
                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onDataSuccess(BaseModel<StudentMsgHolderEntity> result) {
                            try {
                                // Any exception thrown from the caller's onSuccess is caught and
                                // passed to onError.
                                callback.onSuccess(result.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, and the callback is
            // never called.
            e.printStackTrace();
        }
    }
}
