/*
 * One row of the student list: six strings and a select flag. There are only getters and setters,
 * with no validation.
 */
package com.alvobex.passportservicecontainer.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** One of the user's students in the answer of user/user/user-info; select marks the chosen row. */
public class StudentMsgListEntity implements Serializable {

    private String id;
    /**
     * The JSON key student_no is read into the field no, so getNo returns the student number, not
     * a separate "no" value.
     */
    @JSONField(name = "student_no")
    private String no;
    private String name;
    private String city;
    private String grade;
    private String pic;
    /**
     * A plain boolean, so a row whose answer carries no value for it reads false until setSelect
     * changes it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
