/*
 * Declares an update check that reports its boolean outcome to the given callback.
 */
package business.interfaces;

/**
 * 版本更新业务
 */
public interface IAppUpdateManager {

    void checkUpdate(UpdateManagerCallBack callBack);

    interface UpdateManagerCallBack {
        void updateCallBack(boolean result);
    }
}
