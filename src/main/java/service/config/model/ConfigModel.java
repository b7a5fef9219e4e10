/*
 * Serializable bean for app configuration whose field names match the keys listed in
 * SpConfigUtil.AttrInfo: is_config_open, app_url, app_ver, channel_id, is_force, update_msg and
 * android_md5. It holds plain values only, with snake_case getters and setters and no validation
 * or conversion. The int flags read 0 until set, and the string fields read null until set.
 */
package service.config.model;

import java.io.Serializable;

public class ConfigModel implements Serializable {
    /**
     * is_config_open and is_force are ints, matching the getInt path in SpConfigUtil rather than
     * booleans.
     */
    private int is_config_open;
    private String app_url;
    private String app_ver;
    private String channel_id;
    private int is_force;
    private String update_msg;
    private String android_md5;

    public int getIs_config_open() {
        return is_config_open;
    }

    public void setIs_config_open(int is_config_open) {
        this.is_config_open = is_config_open;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getAndroid_md5() {
        return android_md5;
    }

    public void setAndroid_md5(String android_md5) {
        this.android_md5 = android_md5;
    }
}
