/*
 * Keeps a process-wide table from business keys to implementation class names, and creates each
 * business object by reflection the first time it is asked for. Callers register a class name with
 * setImpl before the matching getter is first used. Each getter passes its cached field and fixed
 * key to instanceImpl. That method returns the cached object, or builds the registered class
 * through its no-argument constructor. The getter then stores the result back into the field, so
 * each interface gets at most one successfully created instance.
 */
package business.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于业务以及插件之间的交互
 */
public class BusinessTransfer {
    /**
     * Keys used with setImpl; each getter below reads exactly one of these.
     */
    public static final String BUSINESS_IMPL_LIVE = "VideoBusiness";
    public static final String BUSINESS_IMPL_MAGIC_SPACE = "magicSpace";
    public static final String BUSINESS_IMPL_DOWNLOAD_SERVICE = "downloadManager";
    public static final String BUSINESS_IMPL_USERINFO_SERVICE = "userInfoService";
    public static final String BUSINESS_IMPL_UPDATE_MANAGER = "updateManager";
    public static final String BUSINESS_IMPL_HOTFIX_BUSINESS = "hotfixBusiness";

    public static final String BUSINESS_IMPL_VIDEO_PLAYER = "videoPlayer";

    /**
     * Key to fully qualified class name; registering the same key again replaces the earlier name.
     */
    private Map<String, String> implsMap = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE only when $() first touches this nested class, and
     * class initialization runs once.
     */
    private static class BusinessTransferLoader {
        private static final BusinessTransfer INSTANCE = new BusinessTransfer();
    }

    private BusinessTransfer() {

    }

    public static BusinessTransfer $() {
        return BusinessTransferLoader.INSTANCE;
    }

    /**
     * 设置业务插件的实现类
     *
     * @param key       业务标识
     * @param className 实现类的完整类名
     */
    public void setImpl(String key, String className) {
        // Only affects interfaces not yet created, because a getter with a non-null cached field
        // never reads the map again.
        implsMap.put(key, className);
    }

    // 首次使用时按 key 反射创建已注册的实现类
    private <T> T instanceImpl(T instance, String key) {
        // A cached instance short-circuits here, so later setImpl calls for that key are ignored.
        if (instance != null) {
            return instance;
        }
        // An unregistered key yields null, and Class.forName(null) throws a NullPointerException
        // that the catches below do not handle.
        String className = implsMap.get(key);
        try {
            // The cast is unchecked and erased, so a class that does not implement the interface
            // fails with ClassCastException at the getter's assignment, not here.
            instance = (T) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // After a caught failure this is still null; the getter returns null and the next call
        // tries reflection again.
        return instance;
    }

    /**
     * Cached instances, each filled by its getter's first successful call.
     */
    private IAppUpdateManager updateManager;
    private IHotfixBusiness hotfixBusiness;
    private IDownloadManager downloadManager;
    private IMagicSpaceBusiness iMagicSpaceBusiness;
    private ILiveBusiness iLiveBusiness;
    private IVideoManger iVideoManger;

    public IAppUpdateManager getUpdate() {
        // Assigning the result back is what makes later calls skip reflection.
        return updateManager = instanceImpl(updateManager, BUSINESS_IMPL_UPDATE_MANAGER);
    }

    public IHotfixBusiness getHotfixService() {
        return hotfixBusiness = instanceImpl(hotfixBusiness, BUSINESS_IMPL_HOTFIX_BUSINESS);
    }

    public IDownloadManager getDownloadManager() {
        return downloadManager = instanceImpl(downloadManager, BUSINESS_IMPL_DOWNLOAD_SERVICE);
    }

    public IMagicSpaceBusiness getMagicSpaceBusiness() {
        return iMagicSpaceBusiness = instanceImpl(iMagicSpaceBusiness, BUSINESS_IMPL_MAGIC_SPACE);
    }

    public ILiveBusiness getLiveBusiness() {
        return iLiveBusiness = instanceImpl(iLiveBusiness, BUSINESS_IMPL_LIVE);
    }

    public IVideoManger getVideoManager() {
        return iVideoManger = instanceImpl(iVideoManger, BUSINESS_IMPL_VIDEO_PLAYER);
    }

}
