/*
 * Hands out one shared UserInfoUseCase, built on a repository over the remote data source. A weak
 * reference holds it, so it is rebuilt whenever it has been collected.
 */
package com.alvobex.passportservicecontainer;

import com.alvobex.passportservicecontainer.data.domain.UserInfoUseCase;
import com.alvobex.passportservicecontainer.data.domain.repository.UserInfoRepository;
import com.alvobex.passportservicecontainer.data.source.UserInfoRemoteDataSource;

import java.lang.ref.WeakReference;

public class ServiceHolder {
    /**
     * Because the reference is weak, the cached use case can be collected once nothing else holds
     * it.
     */
    public static WeakReference<UserInfoUseCase> instance;

    public static UserInfoUseCase getInstance() {
        // Both a missing holder and a cleared reference count as absent and lead to a new build.
        UserInfoUseCase useCase = instance == null ? null : instance.get();
        if (useCase == null) {
            UserInfoRemoteDataSource remote = new UserInfoRemoteDataSource();
            useCase = new UserInfoUseCase(new UserInfoRepository(remote));
            instance = new WeakReference<>(useCase);
        }
        return useCase;
    }
}
