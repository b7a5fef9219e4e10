/*
 * Only getVideoProgress does work, reading the progress from VideoPlayerManager's singleton;
 * getVideoPlayInfo returns null and the page jump and history upload methods have empty bodies.
 */
package cn.com.alvobex.meiyu.base.businessimpl;

import android.app.Activity;

import business.interfaces.IVideoManger;

import com.component.videoplayer.manager.VideoPlayerManager;

public class VideoManagerImpl implements IVideoManger {
    @Override
    public long getVideoProgress() {
        return VideoPlayerManager.INSTANCE.getProgress();
    }

    @Override
    public Object getVideoPlayInfo(String entityId, String coursesId) {
        // Returns null for any entity and course ids.
        return null;
    }

    @Override
    public void jumpReplayPage(Activity activity) {

    }

    @Override
    public void jumpRtcPage(Activity activity) {

    }

    @Override
    public void uploadVideoHistory(String type, String fileId, String courseId, long startTime, long lastTime, long totalTime) {

    }
}
