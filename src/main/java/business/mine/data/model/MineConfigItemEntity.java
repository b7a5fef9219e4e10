package business.mine.data.model;

import java.io.Serializable;

/** One row of the mine page, local (id "0") or configured by the server. */
public class MineConfigItemEntity implements Serializable {
    public String id;
    public int icon_local_id;
    public String title;
    public String description;
    public String iconUrl;
    public boolean showRedIcon;
    public int show_in_section;
    public int show;
    public int show_index;
    public String start_ver;
    public String end_ver;
    public String url;
}
