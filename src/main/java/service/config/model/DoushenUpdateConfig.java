/*
 * Serializable bean that carries the same update fields as ConfigModel, namely the app URL and
 * version, channel id, force flag, update message and MD5 string. It adds timestamp, start_time,
 * end_time and is_enable. Every setter stores its argument unchanged and every getter returns it,
 * so nothing here validates, parses or compares values. Unset strings are null and unset ints are
 * 0.
 */
package service.config.model;

import java.io.Serializable;

public class DoushenUpdateConfig implements Serializable {
    private String app_url;

    private String app_ver;

    private String channel_id;

    private int is_force;

    private String update_msg;//升级日志

    /**
     * timestamp is kept as a raw string, and its format is left to whoever fills it.
     */
    private String timestamp;

    /**
     * start_time and end_time are plain strings that this class never parses, so any time-window
     * check belongs to the caller.
     */
    private String start_time;

    private String end_time;

    /**
     * Like is_force, is_enable is an int flag that reads 0 until it is set.
     */
    private int is_enable;

    private String android_md5;

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getUpdate_msg() {
        return this.update_msg;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getApp_ver() {
        return this.app_ver;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_url() {
        return this.app_url;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public int getIs_force() {
        return this.is_force;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getIs_enable() {
        return this.is_enable;
    }

    public void setAndroid_md5(String android_md5) {
        this.android_md5 = android_md5;
    }

    public String getAndroid_md5() {
        return this.android_md5;
    }

}
