/*
 * Holds one student entry with a number and a name. isdefault is an int flag and is 0 when it is
 * never set.
 */
package cn.com.alvobex.meiyu.main.data.model;

/**
 * 学员下拉列表的一项；isdefault 为 1 的是默认学员。
 */
public class StudentDetailEntity {

    private String no;
    private String name;
    private int isdefault;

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

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
