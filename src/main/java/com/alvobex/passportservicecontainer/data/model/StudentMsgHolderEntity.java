/*
 * Wraps the two parts of the answer: one current student and the full list. Both stay null until
 * set. It is Serializable, and so are both entity classes it refers to.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;
import java.util.List;

import service.net.model.BaseModel;

/** Answer of user/user/user-info: the current student and the list of all the user's students. */
public class StudentMsgHolderEntity extends BaseModel<StudentMsgHolderEntity> implements Serializable {

    private StudentMsgDetailEntity student;
    private List<StudentMsgListEntity> students;

    public StudentMsgDetailEntity getStudent() {
        return student;
    }

    public void setStudent(StudentMsgDetailEntity student) {
        this.student = student;
    }

    public List<StudentMsgListEntity> getStudents() {
        return students;
    }

    public void setStudents(List<StudentMsgListEntity> students) {
        this.students = students;
    }
}
