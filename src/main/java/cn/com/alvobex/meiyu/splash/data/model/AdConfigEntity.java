/*
 * Describes the splash ad settings from a remote config: a boolean switch and a list of candidate
 * ads. Each Detail holds an Img set with one picture per screen ratio, an optional version range,
 * a channel id, a countdown length, a time window, a link and a second duration.
 * StartupDialogManager reads the image through AdHelper.pickImageUrl, the countdown from seconds
 * and the tap target from url.
 */
package cn.com.alvobex.meiyu.splash.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 开屏广告配置（dsmy_android_doushen_splash_config_new）
 */
public class AdConfigEntity implements Serializable {

    private boolean configOpen;
    private List<Detail> detail;

    public boolean isConfigOpen() {
        return configOpen;
    }

    public void setConfigOpen(boolean configOpen) {
        this.configOpen = configOpen;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    /**
     * Serializable like its parent, since every object reachable through a serialized field must
     * be serializable too; the same holds for Img.
     */
    public static class Detail implements Serializable {
        private Img img;
        /**
         * Boxed Integer, so an absent bound stays null instead of becoming 0.
         */
        private Integer start_ver;
        private Integer end_ver;
        /**
         * Defaults to an empty string and the setter maps null to empty, so a value that is left
         * unset or set through the setter is never null.
         */
        private String channel_id = "";
        /**
         * Countdown length in seconds. StartupDialogManager runs seconds * 1000 + 600 ms, so 5
         * gives 5600 ms.
         */
        private int seconds;
        private long start_time;
        private long end_time;
        /**
         * The target passed to the app router when the ad image is tapped.
         */
        private String url;
        private int backgroundSeconds;

        public Img getImg() {
            return img;
        }

        public void setImg(Img img) {
            this.img = img;
        }

        public Integer getStart_ver() {
            return start_ver;
        }

        public void setStart_ver(Integer start_ver) {
            this.start_ver = start_ver;
        }

        public Integer getEnd_ver() {
            return end_ver;
        }

        public void setEnd_ver(Integer end_ver) {
            this.end_ver = end_ver;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id == null ? "" : channel_id;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getBackgroundSeconds() {
            return backgroundSeconds;
        }

        public void setBackgroundSeconds(int backgroundSeconds) {
            this.backgroundSeconds = backgroundSeconds;
        }
    }

    /**
     * 不同屏幕宽高比（1:1.4、1:1.6、1:1.8）的广告图
     */
    public static class Img implements Serializable {
        private String img_1_14;
        private String img_1_16;
        private String img_1_18;

        public String getImg_1_14() {
            return img_1_14;
        }

        public void setImg_1_14(String img_1_14) {
            this.img_1_14 = img_1_14;
        }

        public String getImg_1_16() {
            return img_1_16;
        }

        public void setImg_1_16(String img_1_16) {
            this.img_1_16 = img_1_16;
        }

        public String getImg_1_18() {
            return img_1_18;
        }

        public void setImg_1_18(String img_1_18) {
            this.img_1_18 = img_1_18;
        }
    }
}
