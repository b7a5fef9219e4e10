/*
 * Serializable holder that groups six nested parts of one class's data: change info, room, class
 * info, detail, lesson and introduction. It has no logic; each part is a field with a plain getter
 * and setter, and any of them may be null. Java serialization of an instance also needs each
 * non-null field's type to be serializable. The nested ClassInfo is.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

public class ClassInfoEntity implements Serializable {

  /**
   * Like the other five parts, this stays null until its setter is called; nothing here fills
   * defaults.
   */
  private StudentClassChangeInfo student_class_change_info;
  private Room_info room_info;
  private ClassInfo class_info;
  private Class_detail class_detail;
  private LessonInfoEntitiy lesson_info;
  private ClassIntroduceEntity class_introduce;


  public void setClass_info(ClassInfo class_info) {
    this.class_info = class_info;
  }

  public ClassInfo getClass_info() {
    return class_info;
  }

  public void setLesson_info(LessonInfoEntitiy lesson_info) {
    this.lesson_info = lesson_info;
  }

  public LessonInfoEntitiy getLesson_info() {
    return lesson_info;
  }

  public void setClass_introduce(ClassIntroduceEntity class_introduce) {
    this.class_introduce = class_introduce;
  }

  public ClassIntroduceEntity getClass_introduce() {
    return class_introduce;
  }

  /**
   * Serializable on its own, so it can be sent or stored along with the outer entity. Its only
   * data is the route string.
   */
  public static class ClassInfo implements Serializable {
    /**
     * 调用路由
     */
    private String route;

    public String getRoute() {
      return route;
    }

    public void setRoute(String route) {
      this.route = route;
    }

  }



  public void setRoom_info(Room_info room_info) {
    this.room_info = room_info;
  }

  public Room_info getRoom_info() {
    return room_info;
  }

  public StudentClassChangeInfo getStudent_class_change_info() {
    return student_class_change_info;
  }

  public void setStudent_class_change_info(StudentClassChangeInfo student_class_change_info) {
    this.student_class_change_info = student_class_change_info;
  }

  public void setClass_detail(Class_detail class_detail) {
    this.class_detail = class_detail;
  }

  public Class_detail getClass_detail() {
    return class_detail;
  }

}
