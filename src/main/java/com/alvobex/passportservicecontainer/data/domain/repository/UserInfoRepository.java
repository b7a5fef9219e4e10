/*
 * Passes each request straight to the injected data source, with no caching. Every call reaches
 * the source, and the callback receives its result or exception directly.
 */
package com.alvobex.passportservicecontainer.data.domain.repository;

import com.alvobex.passportservicecontainer.data.source.UserInfoDataSource;

/** Hands the student info requests to its data source. */
public class UserInfoRepository {

    private final UserInfoDataSource dataSource;

    public UserInfoRepository(UserInfoDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void fetchUserInfo(String studentId, UserInfoDataSource.Callback callback) {
        dataSource.fetchUserInfo(studentId, callback);
    }
}
