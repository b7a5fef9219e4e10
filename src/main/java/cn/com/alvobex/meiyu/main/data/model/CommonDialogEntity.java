/*
 * Holds one operations popup from the server: its id, a type code, the display info and an untyped
 * rule. InfoBean carries the picture, which buttons to show, which element opens the link, and the
 * link itself.
 */
package cn.com.alvobex.meiyu.main.data.model;

import service.net.model.BaseModel;

/**
 * 运营弹窗（xpage/xpage/get-popup 的 data）。type 1、3 打开强制更新页，2 展示弹窗。
 */
public class CommonDialogEntity extends BaseModel<CommonDialogEntity> {

    private String id;
    private int type;
    private InfoBean info;
    /**
     * Kept as Object, so any JSON shape is accepted. Its getter is named getRuleBean while its
     * setter is setRule.
     */
    private Object rule;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Object getRuleBean() {
        return rule;
    }

    public void setRule(Object rule) {
        this.rule = rule;
    }

    /**
     * Holds the display part of the popup. show_button is a comma-separated list of codes, so
     * "0,1" names the close and confirm buttons.
     */
    public static class InfoBean {
        private String pic;
        /** "0,1,2": 0 关闭，1 确定，2 取消 */
        private String show_button;
        /** 1 确定按钮可点，2 图片可点 */
        private int link_button;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getShow_button() {
            return show_button;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        public int getLink_button() {
            return link_button;
        }

        public void setLink_button(int link_button) {
            this.link_button = link_button;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
