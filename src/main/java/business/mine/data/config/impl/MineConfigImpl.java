/*
 * Loads the configuration from MineDataSource and relays the outcome to a MineConfigDataSource
 * callback, translating onFailure into onError.
 */
package business.mine.data.config.impl;

import business.mine.data.model.MineConfigEntity;
import business.mine.data.config.MineConfigDataSource;
import business.mine.data.source.MineDataSource;

public class MineConfigImpl implements MineConfigDataSource {

    private final MineDataSource remoteSource;

    public MineConfigImpl(MineDataSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void loadMineConfig(MineConfigCallback callback) {
        // The caller's callback is captured by the anonymous adapter and checked only when the
        // remote answer arrives.
        remoteSource.getMineConfig(new MineDataSource.MineConfigCallback() {
            @Override
            public void onSuccess(MineConfigEntity entity) {
                // A null callback is allowed: the request still goes to the remote source, but its
                // result is dropped.
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
