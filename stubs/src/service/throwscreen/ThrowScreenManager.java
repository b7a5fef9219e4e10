/*
 * Stand-in for the screen-casting engine (a DLNA device SDK, which no host here can run). It keeps
 * the casting state in memory and reports each step to its listeners: a search finds the devices
 * that were made known with addDevice (none on a host without a network of TVs), a connection
 * must name one of them, and playing needs a connection. Only the members the app calls.
 */
package service.throwscreen;

import java.util.ArrayList;
import java.util.List;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import service.inter.IThrowScreenService;

public class ThrowScreenManager {
    private static final ThrowScreenManager INSTANCE = new ThrowScreenManager();

    private final List<ThrowScreenListener> listeners = new ArrayList<>();
    private final List<ThrowScreenSearchDetailBean> devices = new ArrayList<>();
    private String appId;
    private ThrowScreenEntity videoEntity;
    private ThrowScreenSearchDetailBean connected;
    private boolean browsing;
    private boolean playing;
    private long position;

    /** The casting callbacks, the same as the service's. */
    public interface ThrowScreenListener extends IThrowScreenService.OnThrowingScreenListener {
    }

    public static ThrowScreenManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String secret) {
        this.appId = appId;
    }

    /** A device on the network that a search can find. */
    public void addDevice(ThrowScreenSearchDetailBean device) {
        devices.add(device);
    }

    public void addListener(ThrowScreenListener listener) {
        listeners.add(listener);
    }

    private List<ThrowScreenListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void startBrowse(int throwPosition, ThrowScreenEntity data) {
        videoEntity = data;
        position = throwPosition;
        browsing = true;
        for (ThrowScreenListener l : listeners()) {
            l.onBrowseStart(data);
        }
        for (ThrowScreenListener l : listeners()) {
            if (devices.isEmpty()) {
                l.onSearchError("no device found");
            } else {
                l.onSearchSuccess(new ArrayList<>(devices));
            }
        }
    }

    public void stopBrowse() {
        if (!browsing) {
            return;
        }
        browsing = false;
        for (ThrowScreenListener l : listeners()) {
            l.onBrowseStop();
        }
    }

    public void connect(ThrowScreenSearchDetailBean device) {
        if (device == null || !devices.contains(device)) {
            for (ThrowScreenListener l : listeners()) {
                l.onConnectError("device not found");
            }
            return;
        }
        connected = device;
        for (ThrowScreenListener l : listeners()) {
            l.onConnectSuccess(device, videoEntity);
        }
    }

    public void disConnect(boolean clearDevice) {
        playing = false;
        if (clearDevice) {
            connected = null;
        }
        for (ThrowScreenListener l : listeners()) {
            l.onDisconnect("disconnected");
        }
    }

    public void play(int currentPosition, boolean isPlay, ThrowScreenEntity entity) {
        if (connected == null) {
            for (ThrowScreenListener l : listeners()) {
                l.onPlayError("no device connected");
            }
            return;
        }
        videoEntity = entity;
        position = currentPosition;
        for (ThrowScreenListener l : listeners()) {
            l.onStartLoading();
        }
        if (isPlay) {
            resume();
        } else {
            pause();
        }
    }

    private void resume() {
        playing = true;
        for (ThrowScreenListener l : listeners()) {
            l.onPlayStart();
        }
    }

    public void pause() {
        playing = false;
        for (ThrowScreenListener l : listeners()) {
            l.onPlayPause();
        }
    }

    public void playOrPause() {
        if (connected == null) {
            return;
        }
        if (playing) {
            pause();
        } else {
            resume();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int playPosition) {
        if (connected == null) {
            return;
        }
        position = playPosition;
        for (ThrowScreenListener l : listeners()) {
            l.onPlayPositionUpdate(0, position);
        }
    }

    /** Ends casting: playing stops, the device is let go and browsing ends. */
    public void close() {
        boolean wasCasting = connected != null;
        playing = false;
        connected = null;
        if (wasCasting) {
            for (ThrowScreenListener l : listeners()) {
                l.onPlayExit();
            }
        }
        stopBrowse();
    }

    public ThrowScreenSearchDetailBean getConnectDeviceData() {
        return connected;
    }

    public ThrowScreenEntity getThrowScreenVideoEntity() {
        return videoEntity;
    }
}
