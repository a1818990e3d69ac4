/*
 * Serializable result of a scan-code attendance query: confirmed, unconfirmed and total counts
 * kept as strings, the per-student sign records, and the classes the user selected.
 */
package com.mellenix.assistant.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanContent implements Serializable {

    //已确认数量
    public String confirmCount;
    public String notConfirmCount;
    public String scanUserCount; //扫码考勤总人数

    public ArrayList<ScanResult> signList;
    public ArrayList<Course> courseList; //用户选择的班级

    /**
     * ScanResult is a non-static inner class, so each instance keeps a reference to its enclosing
     * ScanContent.
     */
    public class ScanResult implements Serializable {
        public String signResult; //考勤结果
        public String studentConfirmDate; //确认时间
        public String studentName; //学生姓名
        public String studentMobile; //学生电话
        public String studyCourseName; //学生所在班级
        public int isConfirm; //确认状态
    }
}
