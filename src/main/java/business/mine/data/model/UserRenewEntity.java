/*
 * Describes a renewal activity: the version range it applies to, whether to show it, the link to
 * open, and the activity's id and name, all as plain fields with getters and setters.
 */
package business.mine.data.model;

import service.net.model.BaseModel;

/**
 * is_show is an int, not a boolean.
 */
public class UserRenewEntity extends BaseModel<UserRenewEntity> {

    /**
     * Both version bounds are strings; ordered as strings, "1.10" would sort before "1.9".
     */
    private String start_ver;//版本开始
    private String end_ver;//版本结束
    private int is_show;//是否显示
    private String link_url;//打开的链接
    private String activity_id;//活动id
    private String activity_name;//活动名称


    public String getStart_ver() {
        return start_ver;
    }

    public void setStart_ver(String start_ver) {
        this.start_ver = start_ver;
    }

    public String getEnd_ver() {
        return end_ver;
    }

    public void setEnd_ver(String end_ver) {
        this.end_ver = end_ver;
    }

    /**
     * Returns the raw int; callers decide which values count as shown, because the class does not
     * map it to a boolean.
     */
    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }
}
