/*
 * The current student as eight string fields with plain getters and setters and no checks. Any
 * field is null until it is set. Being Serializable, it can travel inside its holder wherever the
 * holder is serialized.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;

/** The current student in the answer of user/user/user-info. */
public class StudentMsgDetailEntity implements Serializable {

    /**
     * Kept as a string, like every other field here, including grade_id.
     */
    private String id;
    /**
     * student_no and no are separate fields here. StudentMsgListEntity instead keeps its
     * student_no value in a field named no.
     */
    private String student_no;
    private String no;
    private String grade_id;
    private String name;
    private String city;
    private String grade;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_no() {
        return student_no;
    }

    public void setStudent_no(String student_no) {
        this.student_no = student_no;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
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
}
