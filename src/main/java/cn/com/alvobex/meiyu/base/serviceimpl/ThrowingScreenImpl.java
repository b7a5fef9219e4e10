/*
 * Connects the screen-casting service interface to the ThrowScreenManager and
 * ThrowScreenViewManager singletons. Each control or query method makes one call on a singleton
 * and keeps no playback state of its own. The class's only state is a listener list and a flag.
 * The first addOnThrowingScreenListener call registers one forwarder with the manager, and that
 * forwarder passes every manager callback to the listeners in the order they were added. release()
 * empties the list but leaves the forwarder registered, so events reach nobody until listeners are
 * added again.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import service.inter.IThrowScreenService;
import service.throwscreen.ThrowScreenManager;
import service.tsui.view.ThrowScreenViewManager;

public class ThrowingScreenImpl implements IThrowScreenService {
    /**
     * Listeners in the order they were registered, each stored at most once. Only
     * addOnThrowingScreenListener adds to this list, and only release() empties it.
     */
    private ArrayList<OnThrowingScreenListener> throwingScreenListeners = new ArrayList<>();
    /**
     * Set once the forwarder is registered and never reset, not even by release(), so one instance
     * registers at most one forwarder with the manager.
     */
    private boolean forwarderAdded;

    @Override
    public void startBrowse(int throwPosition, ThrowScreenEntity data) {
        ThrowScreenManager.getInstance().startBrowse(throwPosition,data);
    }

    public void closeThrowScreenWindow() {
        ThrowScreenManager.getInstance().close();
    }

    public void stopBrowse(){
        ThrowScreenManager.getInstance().stopBrowse();
    }

    @Override
    public void connect(ThrowScreenSearchDetailBean data){
        ThrowScreenManager.getInstance().connect(data);
    }

    public void disConnect(boolean isClearDevice){
        ThrowScreenManager.getInstance().disConnect(isClearDevice);
    }

    @Override
    public void play(int currentPosition,boolean isPlay,ThrowScreenEntity throwScreenEntity){
        ThrowScreenManager.getInstance().play(currentPosition,isPlay,throwScreenEntity);
    }

    public void pause(){
        ThrowScreenManager.getInstance().pause();
    }

    @Override
    public void playOrPause() {
        ThrowScreenManager.getInstance().playOrPause();
    }

    @Override
    public boolean isPlaying() {
        return ThrowScreenManager.getInstance().isPlaying();
    }

    @Override
    public void stop() {
        // Ends casting with the manager's close(), the same call closeThrowScreenWindow makes, not
        // with stopBrowse().
        ThrowScreenManager.getInstance().close();
    }

    @Override
    public void seekTo(int playPosition) {
        ThrowScreenManager.getInstance().seekTo(playPosition);
    }

    @Override
    public ThrowScreenSearchDetailBean getConnectDeviceData() {
        return ThrowScreenManager.getInstance().getConnectDeviceData();
    }

    @Override
    public ThrowScreenEntity getThrowScreenVideoEntity() {
        return ThrowScreenManager.getInstance().getThrowScreenVideoEntity();
    }

    public void dismissLandscapeListDialog(){
        ThrowScreenViewManager.getInstance().dismissLandscapeListDialog();
    }

    @Override
    public void addOnThrowingScreenListener(OnThrowingScreenListener listener) {
        // contains() compares with equals, so adding the same listener twice keeps one entry, and
        // that listener is called once per event.
        if (!throwingScreenListeners.contains(listener)){
            throwingScreenListeners.add(listener);
        }
        // The manager gets one forwarder, on the first call. It reads throwingScreenListeners when
        // an event fires, not when it is created, so it also reaches listeners added later and
        // reaches none after release().
        if (forwarderAdded) {
            return;
        }
        forwarderAdded = true;
        // Every callback of this forwarder passes its arguments unchanged to each listener in turn
        // and gives nothing back to the manager.
        ThrowScreenManager.getInstance().addListener(new ThrowScreenManager.ThrowScreenListener() {
            @Override
            public void onBrowseStart(ThrowScreenEntity throwScreenEntity) {
                LogUtils.e("dev throwingScreenListeners : ","" + throwingScreenListeners.size());
                // The size is read again on each pass. A listener added from inside a callback is
                // therefore also called for the event being dispatched, and a release() during
                // dispatch ends the loop early.
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onBrowseStart(throwScreenEntity);
                }
            }

            @Override
            public void onSearchSuccess(List<ThrowScreenSearchDetailBean> throwScreenSearchBean) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onSearchSuccess(throwScreenSearchBean);
                }
            }

            @Override
            public void onBrowseStop() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onBrowseStop();
                }
            }

            @Override
            public void onSearchError(String error) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onSearchError(error);
                }
            }

            @Override
            public void onConnectSuccess(ThrowScreenSearchDetailBean detailBean, ThrowScreenEntity videoData) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onConnectSuccess(detailBean, videoData);
                }
            }

            @Override
            public void onConnectError(String error) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onConnectError(error);
                }
            }

            @Override
            public void onDisconnect(String error) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onDisconnect(error);
                }
            }

            @Override
            public void onStartLoading() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onStartLoading();
                }
            }

            @Override
            public void onPlayStart() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onPlayStart();
                }
            }

            @Override
            public void onPlayPause() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onPlayPause();
                }
            }

            @Override
            public void onPlayExit() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onPlayExit();
                }
            }

            @Override
            public void onPlayError(String error) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onPlayError(error);
                }
            }

            @Override
            public void onPlayComplete() {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    throwingScreenListeners.get(i).onPlayComplete();
                }
            }

            @Override
            public void onPlayPositionUpdate(long total, long position) {
                for (int i = 0; i < throwingScreenListeners.size(); i++) {
                    LogUtils.e("dev onPlayPositionUpdate : totalPos = " + total + "--- currentPos :" + position);
                    throwingScreenListeners.get(i).onPlayPositionUpdate(total, position);
                }
            }
        });
    }

    public void stopThrowScreen() {
        ThrowScreenViewManager.getInstance().stopThrowScreen();
    }

    @Override
    public void release() {
        LogUtils.e("dev release start ",""+throwingScreenListeners.size());
        // Only the list is cleared. The forwarder stays registered and forwarderAdded stays true,
        // so a later addOnThrowingScreenListener just appends, and the existing forwarder reaches
        // the new listener without a second registration.
        throwingScreenListeners.clear();
        LogUtils.e("dev release end ",""+throwingScreenListeners.size());
    }
}
