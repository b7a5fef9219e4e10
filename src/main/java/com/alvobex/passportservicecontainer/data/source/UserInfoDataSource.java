package com.alvobex.passportservicecontainer.data.source;

import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

/** Where the student info comes from (the server: UserInfoRemoteDataSource). */
public interface UserInfoDataSource {

    void fetchUserInfo(String studentId, Callback callback);

    interface Callback {
        void onSuccess(StudentMsgHolderEntity msgHolderEntity);

        void onError(Exception e);
    }
}
