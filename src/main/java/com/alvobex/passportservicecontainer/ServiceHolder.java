package com.alvobex.passportservicecontainer;

import com.alvobex.passportservicecontainer.data.domain.UserInfoUseCase;
import com.alvobex.passportservicecontainer.data.domain.repository.UserInfoRepository;
import com.alvobex.passportservicecontainer.data.source.UserInfoRemoteDataSource;

import java.lang.ref.WeakReference;

public class ServiceHolder {
    public static WeakReference<UserInfoUseCase> instance;

    /**
     * The use case is held only weakly, so it can be collected between calls. It is then rebuilt
     * with a new remote data source.
     */
    public static UserInfoUseCase getInstance() {
        if (instance == null || instance.get() == null) {
            UserInfoRemoteDataSource remote = new UserInfoRemoteDataSource();
            instance = new WeakReference<>(new UserInfoUseCase(new UserInfoRepository(remote)));
        }
        return instance.get();
    }
}
