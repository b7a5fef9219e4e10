/*
 * Copies course-related page addresses and a master-class count from a server-delivered JSON
 * config into the sp_course_config preferences. cacheCourseConfig reads the config string and
 * parses it into a CourseBean. It then clears every known key and writes back only the values that
 * are present, so keys missing from a new config end up empty instead of keeping older addresses.
 */
package cn.com.alvobex.meiyu;

import android.text.TextUtils;

import cn.com.alvobex.meiyu.splash.data.model.CourseBean;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;

import service.inter.ServiceLocator;

public class CourseConfigHelper {

    /**
     * A null or empty config string skips everything and leaves the previously cached values in
     * place.
     */
    public static void cacheCourseConfig(){
        String courseBeanString = ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_course_config");
        LogUtils.d("----服务端下发的配置url--courseBeanString--" + courseBeanString);
        if (courseBeanString != null && courseBeanString.length() != 0) {
            try {
                // An exception while parsing or reading the bean is caught below and only logged.
                // It is thrown before any write, so the old cache survives.
                CourseBean courseBean = JSONObject.parseObject(courseBeanString, CourseBean.class);
                String course_url = courseBean.getCourse_url();

                String coupon_url = courseBean.getCoupon_url();
                String my_course_url = courseBean.getMy_course_url();
                String order_url = courseBean.getOrder_url();
                String shopping_cart_url = courseBean.getShopping_cart_url();
                String my_address_url = courseBean.getMy_address_url();
                String my_class_times_url = courseBean.getMy_class_times_url();
                int master_class_num = courseBean.getShow_master_classes();
                String edit_student_info_url = courseBean.getEdit_student_info_url();
                TextUtils.isEmpty(courseBean.getClass_report_base_url());
                TextUtils.isEmpty(courseBean.getMall_base_url());
                courseBean.getShow();

                LogUtils.d("");
                // Example: if an earlier config held order_url and the new one omits it, order_url
                // reads back as "" after this call.
                SPUtils.getInstance("sp_course_config").put("course_url", "");
                SPUtils.getInstance("sp_course_config").put("coupon_url", "");
                SPUtils.getInstance("sp_course_config").put("my_course_url", "");
                SPUtils.getInstance("sp_course_config").put("order_url", "");
                SPUtils.getInstance("sp_course_config").put("shopping_cart_url", "");
                SPUtils.getInstance("sp_course_config").put("my_address_url", "");
                SPUtils.getInstance("sp_course_config").put("my_class_times_url", "");
                SPUtils.getInstance("sp_course_config").put("show_master_classes", "");
                SPUtils.getInstance("sp_course_config").put("edit_student_info_url", "");
                LogUtils.d("----服务端下发的配置url--course_url--" + course_url);
                // Null and zero-length addresses both count as absent and keep the reset value "".
                if (course_url != null && course_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("course_url", course_url);
                }

                if (coupon_url != null && coupon_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("coupon_url", coupon_url);
                }
                if (my_course_url != null && my_course_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("my_course_url", my_course_url);
                }
                if (order_url != null && order_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("order_url", order_url);
                }
                if (shopping_cart_url != null && shopping_cart_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("shopping_cart_url", shopping_cart_url);
                }
                if (my_address_url != null && my_address_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("my_address_url", my_address_url);
                }
                if (my_class_times_url != null && my_class_times_url.length() > 0) {
                    SPUtils.getInstance("sp_course_config").put("my_class_times_url", my_class_times_url);
                }

                // TextUtils.isEmpty applies the same null-or-empty rule as the explicit checks
                // above.
                if (!TextUtils.isEmpty(edit_student_info_url)) {
                    SPUtils.getInstance("sp_course_config").put("edit_student_info_url", edit_student_info_url);
                }

                // The count is written without any check, so a config lacking it stores whatever
                // getShow_master_classes returns for a missing field.
                SPUtils.getInstance("sp_course_config").putInt("show_master_classes", master_class_num);
            }catch (Exception e){
                LogUtils.d(""+e.getMessage());
            }
        }
    }
}
