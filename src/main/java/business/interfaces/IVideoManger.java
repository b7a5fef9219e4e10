/*
 * Declares the video playback hooks: reading the play position and the play info, opening the
 * replay or RTC page from an activity, and reporting watch history.
 */
package business.interfaces;

import android.app.Activity;

/**
 * 视频播放业务
 */
public interface IVideoManger {

    long getVideoProgress();

    Object getVideoPlayInfo(String entityId, String coursesId);

    void jumpReplayPage(Activity activity);

    void jumpRtcPage(Activity activity);

    void uploadVideoHistory(String type, String fileId, String courseId, long startTime, long lastTime, long totalTime);
}
