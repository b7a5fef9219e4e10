/*
 * Keeps the current student's profile in memory and in shared preferences, stored as fastjson text
 * under one key. saveStudentMsg writes the preference and updates the in-memory copy.
 * loadStudentMsg returns that copy, or else parses the stored text and caches the result. The
 * getters read single fields through loadStudentMsg and return an empty string when nothing is
 * stored. clear saves null, which stores an empty string.
 */
package com.alvobex.passportservicecontainer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;

public class StudentInfoManager {
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once, through class initialisation.
     */
    private static class InstanceHolder {
        private static StudentInfoManager instance = new StudentInfoManager();
    }

    private StudentInfoManager() {

    }

    public static StudentInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    // 存储key
    private final String storageKey = "config_info_key";
    /**
     * An in-memory copy of the last saved or loaded profile; loadStudentMsg prefers it to reading
     * preferences.
     */
    private StudentMsgHolderEntity studentMsg;

    // 存储用户信息
    public void saveStudentMsg(StudentMsgHolderEntity msg) {
        String jsonString;
        if (msg == null) {
            // Saving null stores an empty string, which loadStudentMsg reads as nothing stored and
            // answers with null.
            jsonString = "";
        } else {
            // student_no is copied into no before serialising, so the stored text carries the
            // number under both fields.
            if (msg.getStudent() != null && msg.getStudent().getStudent_no() != null) {
                msg.getStudent().setNo(msg.getStudent().getStudent_no());
            }
            // 对象转jsonString
            jsonString = JSON.toJSONString(msg);
        }
        // 存储jsonString
        SPUtils.getInstance("config_info").put(storageKey, jsonString);
        studentMsg = msg;
        LogUtils.d("NetWork---保存用户数据----" + jsonString);
    }

    // 获取用户信息
    public StudentMsgHolderEntity loadStudentMsg() {
        if (studentMsg != null) {
            return studentMsg;
        }
        String jsonString = SPUtils.getInstance("config_info").getString(storageKey);
        LogUtils.d("NetWork---获取用户数据----" + jsonString);

        // Empty or absent text returns null without caching, so the next call reads preferences
        // again.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // jsonString转对象
        StudentMsgHolderEntity tempStudentMsg = JSON.parseObject(jsonString, StudentMsgHolderEntity.class);

        if (studentMsg == null) {
            studentMsg = new StudentMsgHolderEntity();
        }
        studentMsg = tempStudentMsg;

        return studentMsg;
    }

    // 获取学生ID
    public String getStudentId() {
        StudentMsgHolderEntity studentMsg = loadStudentMsg();
        if (studentMsg != null && studentMsg.getStudent() != null) {
            // String concatenation turns the value into text. A null reference would come back as
            // the text "null", not an empty string.
            return studentMsg.getStudent().getId() + "";
        }
        return "";
    }

    // 获取学生no
    public String getStudentNo() {
        StudentMsgHolderEntity studentMsg = loadStudentMsg();
        if (studentMsg != null && studentMsg.getStudent() != null) {
            return studentMsg.getStudent().getStudent_no() + "";
        }
        return "";
    }

    // 获取学生GradeId
    public String getGradeId() {
        StudentMsgHolderEntity studentMsg = loadStudentMsg();
        if (studentMsg != null && studentMsg.getStudent() != null) {
            return studentMsg.getStudent().getGrade_id() + "";
        }
        return "";
    }

    // 获取学生Name
    public String getStudentName() {
        StudentMsgHolderEntity studentMsg = loadStudentMsg();
        if (studentMsg != null && studentMsg.getStudent() != null) {
            return studentMsg.getStudent().getName() + "";
        }
        return "";
    }

    // 清空用户信息
    public void clear() {
        saveStudentMsg(null);
    }
}
