/*
 * Serializable holder for a group of URL strings, two int flags and a version string. Each value
 * is stored in a snake_case field and exposed through a matching getter and setter pair. No method
 * validates, derives or combines values; the object only carries what a caller puts into it.
 */
package cn.com.alvobex.meiyu.splash.data.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes it and breaks reading instances serialized before the change.
 */
public class CourseBean implements Serializable{
    /**
     * Every String field stays null until its setter is called; setters accept any value,
     * including null or empty.
     */
    private String course_url;
    private String order_url;
    private String coupon_url;
    private String shopping_cart_url;
    private String my_course_url;
    private String class_report_base_url;
    private String mall_base_url;
    private String my_address_url;
    private String my_class_times_url;
    /**
     * The two int flags default to 0 when never set, and their values are not range-checked.
     */
    private int show_master_classes;
    private int show;
    private String examine_version;
    private String edit_student_info_url;

    /**
     * Returns 0 if setShow was never called.
     */
    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * The version is kept as raw text and is never parsed or compared here.
     */
    public String getExamine_version() {
        return examine_version;
    }

    public void setExamine_version(String examine_version) {
        this.examine_version = examine_version;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getShopping_cart_url() {
        return shopping_cart_url;
    }

    public void setShopping_cart_url(String shopping_cart_url) {
        this.shopping_cart_url = shopping_cart_url;
    }

    public String getMy_course_url() {
        return my_course_url;
    }

    public void setMy_course_url(String my_course_url) {
        this.my_course_url = my_course_url;
    }

    public String getClass_report_base_url() {
        return class_report_base_url;
    }

    public void setClass_report_base_url(String class_report_base_url) {
        this.class_report_base_url = class_report_base_url;
    }

    public String getMall_base_url() {
        return mall_base_url;
    }

    public void setMall_base_url(String mall_base_url) {
        this.mall_base_url = mall_base_url;
    }

    public String getMy_address_url() {
        return my_address_url;
    }

    public void setMy_address_url(String my_address_url) {
        this.my_address_url = my_address_url;
    }

    public String getMy_class_times_url() {
        return my_class_times_url;
    }

    public void setMy_class_times_url(String my_class_times_url) {
        this.my_class_times_url = my_class_times_url;
    }

    public int getShow_master_classes() {
        return show_master_classes;
    }

    public void setShow_master_classes(int show_master_classes) {
        this.show_master_classes = show_master_classes;
    }

    /**
     * Like the other URL getters, returns null when nothing was set.
     */
    public String getEdit_student_info_url() {
        return edit_student_info_url;
    }

    public void setEdit_student_info_url(String edit_student_info_url) {
        this.edit_student_info_url = edit_student_info_url;
    }
}
