/*
 * Blocking calls to the teacher course endpoints. Each method builds its query, runs a synchronous
 * GET through the shared HttpClient singleton and maps the JSON body with Gson. Callers must
 * therefore run them off the main thread and handle the thrown exception.
 */
package com.mellenix.assistant.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavilio.network.HttpClient;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.manager.entity.ScanContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 课程、考勤相关的接口；同步方法，只在后台线程调用
 */
public class CourseApi {

    // 获取老师的班级列表
    public static ArrayList<Course> fetchCourses() throws Exception {
        String data = HttpClient.getInstance().get("https://api.example/apiteacher/courseList", null);
        // The anonymous TypeToken subclass keeps the generic ArrayList<Course> type at runtime, so
        // Gson builds Course objects and not untyped maps.
        return new Gson().fromJson(data, new TypeToken<ArrayList<Course>>() {
        }.getType());
    }

    // 获取考勤列表
    public static ScanContent fetchScanList(String courseId, String isConfirm, String signTime, String page) throws Exception {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Null arguments become empty strings, so all four keys are always in the map, in the
        // insertion order that LinkedHashMap keeps.
        params.put("courseId", courseId == null ? "" : courseId);
        params.put("isConfirm", isConfirm == null ? "" : isConfirm);
        params.put("signTime", signTime == null ? "" : signTime);
        params.put("page", page == null ? "" : page);
        String data = HttpClient.getInstance().get("https://api.example/apiteacher/signList", params);
        return new Gson().fromJson(data, ScanContent.class);
    }
}
