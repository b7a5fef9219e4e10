/*
 * Contract for loading the mine-page configuration asynchronously, reporting either an entity or
 * an exception through a callback.
 */
package business.mine.data.config;

import business.mine.data.model.MineConfigEntity;

public interface MineConfigDataSource {
    void loadMineConfig(MineConfigCallback callback);

    interface MineConfigCallback {
        void onSuccess(MineConfigEntity entity);

        void onError(Exception e);
    }
}
