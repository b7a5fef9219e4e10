/*
 * Turns a login response into stored state and navigation. handleLoginStatus saves the k value and
 * openId. On status 200 it writes the user fields, the user JSON and the token to preferences,
 * dispatches the 1118481 event that PassportManager listens for, and starts a background info
 * submission. Other statuses route to password, student-info or account-binding pages.
 * clearUserData blanks the keys that saveUserDetail and the success path write, and the remaining
 * static helpers read back the saved phone list and style login-form widgets.
 */
package com.alvobex.passport.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserInfoBean;
import com.alvobex.passport.presentation.presenter.WxInfoPresenter;
import com.alvobex.passport.presentation.view.Injection;
import com.alvobex.passport.presentation.view.activity.StudentInformationActivity;

import component.event.Event;
import component.event.EventDispatcher;
import component.thread.TaskExecutor;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.core.PassCore;
import pass.uniform.custom.user.UserPrefs;
import pass.uniform.custom.widget.button.CommonButton;

public class LoginResultHandler {

    public static void saveUserDetail(UserDetailBean detail) {
        if (detail != null) {
            // The student and user sections are saved independently, so a response with only one
            // of them leaves the other section's keys holding earlier values.
            StudentsBean stu = detail.getStudent_info();
            if (stu != null) {
                SPUtils.getInstance("user_info")
                        .putStringRes("id", stu.getId());
            }
            UserInfoBean user = detail.getUser_info();
            if (user != null) {
                SPUtils.getInstance("user_info")
                        .putLong("uid", user.getUid());
                SPUtils.getInstance("user_info").putStringRes("tel", user.getTel());
                SPUtils.getInstance("user_info")
                        .putStringRes("parent_rel_name", user.getRelName());
                SPUtils.getInstance("user_info")
                        .putStringRes("parent_pic", user.getPic());
                SPUtils.getInstance("user_info")
                        .putStringRes("parent_name", user.getName());
                SPUtils.getInstance("user_info").putStringRes("user_account",user.getUserAccount());
            }
        }
    }

    public static void saveUserInfoJson(UserDetailBean detail) {
        if (detail != null) {
            // Serializes only the user_info section, which PassportManager.getUserInfoJson returns
            // unchanged.
            String jsonStr = JSON.toJSONString(detail.getUser_info());
            SPUtils.getInstance("user_info")
                    .putStringRes("user_info_json", jsonStr);
        }
    }

    /**
     * Writes blanks rather than removing keys, so getters afterwards return "" or 0L. The
     * phone_num list and the k and wx_openId values are left untouched.
     */
    public static void clearUserData() {
        SPUtils.getInstance("user_info")
                .putStringRes("id", "");
        SPUtils.getInstance("user_info")
                .putLong("uid", 0L);
        SPUtils.getInstance("user_info").putStringRes("tel", "");
        SPUtils.getInstance("user_info")
                .putStringRes("parent_rel_name", "");
        SPUtils.getInstance("user_info")
                .putStringRes("parent_pic", "");
        SPUtils.getInstance("user_info")
                .putStringRes("parent_name", "");
        SPUtils.getInstance("user_info")
                .putStringRes("token", "");
        SPUtils.getInstance("user_info").putStringRes("user_account","");
        SPUtils.getInstance("user_info")
                .putStringRes("user_info_json", "");
    }

    public static void handleLoginStatus(Activity activity,
                                         UserDetailBean detail, String inputNum) {
        if (detail != null) {
           // k and openId are stored for every status, before the branch, and only when non-empty,
           // so an empty value in the response keeps the earlier one.
           if(detail.getK() != null && !"".equals(detail.getK())){
               SPUtils.getInstance("user_info").putStringRes("k",detail.getK());
           }

            if(!TextUtils.isEmpty(detail.getOpenid())){
                SPUtils.getInstance("passport_sp_common_config").putStringRes("wx_openId",detail.getOpenid());
            }

            // Status 200 is success; 1, 2, 4 and 8 each open a specific follow-up page, and any
            // other value falls to the final branch.
            if (detail.getLogin_status() == 200) {
                //登录成功
                //保存用户信息
                saveUserDetail(detail);
                // User data is saved before the token, and the token before the dispatch, so a
                // 1118481 listener such as PassportManager.onEvent already reads the new tel.
                saveUserInfoJson(detail);
                ToastUtils.t("\u767b\u5f55\u6210\u529f");
                SPUtils.getInstance("user_info").putStringRes("token",detail.getToken());  //保存token
                EventDispatcher.getInstance()
                        .dispatch(
                                new Event(1118481,
                                        ""));
                //微信状态
                syncWxInfo();
                // PassCore is told of success last, after preferences and listeners are up to date
                // and the sync task has been started.
                PassCore.getInstance().onLoginSuccess();
            } else if (detail.getLogin_status() == 1) {
                //跳转设置密码
                StudentsBean studentsBean = detail.getStudent_info();
                // Status 1 opens the password page with type 0, passing the typed number and the
                // student data.
                ARouter.getInstance().build("/login/send/email")
                        .withInt("type_set_pwd", 0)
                        .withString("user_num", inputNum)
                        .withObject("user_data",
                                studentsBean)
                        .navigation(activity);
            } else if (detail.getLogin_status() == 2) {
                //跳转学生信息界面
                StudentInformationActivity.startActivity(activity,inputNum,"",2,detail.getStudent_info());
            } else if (detail.getLogin_status() == 4) {
                // Status 4 passes only the typed number to the registration-for-binding page.
                ARouter.getInstance().build("/register/for/bind/account")
                        .withString("user_num", inputNum)
                        .navigation(activity);
            } else if (detail.getLogin_status() == 8) {
                // Status 8 opens the binding page with wx_bind_account set to true. Any status
                // other than 200, 1, 2, 4 or 8 reaches the last branch, which opens the same page
                // as status 1 but without student data.
                ARouter.getInstance().build(
                        "/login/bind/count")
                        .withBoolean(
                                "wx_bind_account",
                                true)
                        .navigation(activity);
            } else {
                //跳转发送邮箱
                ARouter.getInstance().build("/login/send/email")
                        .withInt("type_set_pwd", 0)
                        .withString("user_num", inputNum)
                        .navigation(activity);
            }
        }
    }

    /**
     * 同步微信状态
     */
    private static void syncWxInfo(){
           // Only login_type 2 leads to a submission. The preferences for the check are read on
           // the caller's thread, and the rest runs in a TaskExecutor task.
           int loginType = SPUtils.getInstance("passport_sp_common_config").getInt("login_type",-1);
          if(loginType != 2){
              return;
          }
        TaskExecutor.getInstance().createTask(new Runnable() {
            @Override
            public void run() {
                String name = SPUtils.getInstance("passport_sp_common_config")
                        .getString("wx_name","");
                String openId = SPUtils.getInstance("passport_sp_common_config")
                        .getString("wx_openId","");
                // The submission is skipped unless both the name saved by PassportInit.init and
                // the openId saved in handleLoginStatus are non-empty.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(openId)){
                    //提交微信信息
                    new WxInfoPresenter(Injection.provideExecutor(),Injection.provideRepository()).submitWxInfo(name,openId);
                }
            }
        }).build().execute();
    }

    public static List<String> getPhoneNumList(){
        String json = SPUtils.getInstance("user_info")
                .getString("phone_num","");
        // Returns null, not an empty list, when nothing has been saved, so callers must
        // null-check.
        if(TextUtils.equals("",json)){
            return null;
        }

        //parse
        JSONObject object = JSON.parseObject(json);

        // Expects the shape written by PassportManager.savePhoneNumList: an object with a phone
        // array. The array is serialized again and re-parsed to get typed Strings.
        JSONArray array = (JSONArray)object.get("phone");

        return JSONArray.parseArray(array.toJSONString(),String.class);
    }

    /**
     * 更新button颜色
     */
    public static void updateButtonColor(CommonButton button,boolean enable){
        final int normalColor = UserPrefs.getInstance().getThemeColor();
        final int pressColor = UserPrefs.getInstance().getPressColor();
        // Disabled buttons use the same fixed color constant for both normal and pressed states;
        // enabled buttons take both theme colors from UserPrefs.
        button.setBgColor(!enable ? 0xFFCCCCCC :normalColor, !enable ? 0xFFCCCCCC : pressColor);
    }

    /**
     * 密码可读形式的切换
     */
    public static void togglePasswordVisibility(AppCompatImageView imgShowPwd,AppCompatEditText etPwd){
        // The icon's selected state serves as the visibility flag, with selected meaning the
        // password is shown, so the flag and the transformation are switched together to stay in
        // step.
        if (imgShowPwd.isSelected()) {
            imgShowPwd.setSelected(false);
            // 隐藏密码
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // Switching the transformation moves the caret, so it is placed back at the end of the
            // text afterwards.
            imgShowPwd.setSelected(true);
            // 显示密码
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // 切换后光标位置
        etPwd.setSelection(etPwd.getText().length());
    }
}
