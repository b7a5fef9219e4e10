/*
 * A contract for casting video to a device on the local network: startBrowse searches for devices,
 * connect picks one of the found devices, and play, playOrPause, seekTo and stop control playback
 * on it. Progress and results come back through the listeners added with
 * addOnThrowingScreenListener.
 */
package service.inter;

import java.util.List;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;

/**
 * Casting video to a screen on the local network.
 */
public interface IThrowScreenService {

    void startBrowse(int throwPosition, ThrowScreenEntity data);

    void connect(ThrowScreenSearchDetailBean data);

    void play(int currentPosition, boolean isPlay, ThrowScreenEntity throwScreenEntity);

    void playOrPause();

    boolean isPlaying();

    void stop();

    void seekTo(int position);

    ThrowScreenSearchDetailBean getConnectDeviceData();

    ThrowScreenEntity getThrowScreenVideoEntity();

    void addOnThrowingScreenListener(OnThrowingScreenListener listener);

    void release();

    /**
     * Covers every stage: browsing and search results, connection and disconnection, playback
     * state, errors and position updates.
     */
    interface OnThrowingScreenListener {
        void onBrowseStart(ThrowScreenEntity throwScreenEntity);

        void onSearchSuccess(List<ThrowScreenSearchDetailBean> devices);

        void onBrowseStop();

        void onSearchError(String msg);

        void onConnectSuccess(ThrowScreenSearchDetailBean device, ThrowScreenEntity throwScreenEntity);

        void onConnectError(String msg);

        void onDisconnect(String msg);

        void onStartLoading();

        void onPlayStart();

        void onPlayPause();

        void onPlayExit();

        void onPlayError(String msg);

        void onPlayComplete();

        void onPlayPositionUpdate(long total, long position);
    }
}
