/*
 * Holds the server's country-code list as the data part of a BaseModel answer. Each entry carries
 * name_zh, phone_code, phone_len and is_default.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import service.net.model.BaseModel;

/** The country codes a phone number may have; is_default marks the preselected one. */
public class CountryBean extends BaseModel<CountryBean> {

    /**
     * Only setList assigns this field, so it stays null until something sets it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name_zh;
        private String phone_code;
        /**
         * phone_len is an int, so it reads 0 when it is never set.
         */
        private int phone_len;
        /**
         * An int flag rather than a boolean; it reads 0 when it is never set.
         */
        private int is_default;

        public String getName_zh() {
            return name_zh;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public int getPhone_len() {
            return phone_len;
        }

        public void setPhone_len(int phone_len) {
            this.phone_len = phone_len;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }

}
