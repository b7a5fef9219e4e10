/*
 * Carries the login answer as the data part of a BaseModel: the login status, the token, k,
 * openid, and nested student and user objects. It declares Serializable, and so do both of its
 * nested bean types.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

import service.net.model.BaseModel;

/** The login answer: the status the login screen routes on, the token and the user. */
public class UserDetailBean extends BaseModel<UserDetailBean> implements Serializable {

    /**
     * An int, so a status that is never set reads as 0. LoginPresenter hands the whole object to
     * the view unchanged.
     */
    private int login_status;
    private String token;
    private String k;
    private String openid;
    /**
     * Both nested objects stay null until they are set, so a reader must handle an answer that
     * lacks either one.
     */
    private StudentsBean student_info;
    private UserInfoBean user_info;

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public StudentsBean getStudent_info() {
        return student_info;
    }

    public void setStudent_info(StudentsBean student_info) {
        this.student_info = student_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }
}
