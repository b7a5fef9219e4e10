/*
 * The user account nested in the login answer: a numeric uid and string fields for tel, names, pic
 * and account. It is Serializable like the UserDetailBean that holds it.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

/** The parent's account in the login answer. */
public class UserInfoBean implements Serializable {

    /**
     * A long, so ids beyond the int limit of 2147483647 fit, for example 3000000000. It reads 0
     * until set.
     */
    private long uid;
    private String tel;
    private String relName;
    private String pic;
    private String name;
    private String userAccount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRelName() {
        return relName;
    }

    public void setRelName(String relName) {
        this.relName = relName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
