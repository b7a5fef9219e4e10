/*
 * Holds one grade in the grade drop-down: its id and display name, both as the server's text.
 */
package cn.com.alvobex.meiyu.main.data.model;

/**
 * 年级下拉列表的一项。
 */
public class GradesDetailEntity {

    private String grade_id;
    private String grade_name;

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }
}
