/*
 * Passes a student id and a callback unchanged to the repository, which hands them to its data
 * source. The result arrives only through the callback, as a holder entity or as an exception.
 */
package com.alvobex.passportservicecontainer.data.domain;

import com.alvobex.passportservicecontainer.data.domain.repository.UserInfoRepository;
import com.alvobex.passportservicecontainer.data.source.UserInfoDataSource;

/** Requests the info of one student of the logged-in user. */
public class UserInfoUseCase {

    private final UserInfoRepository repository;

    public UserInfoUseCase(UserInfoRepository repository) {
        this.repository = repository;
    }

    public void requestStudentMsg(String studentId, UserInfoDataSource.Callback callback) {
        repository.fetchUserInfo(studentId, callback);
    }
}
