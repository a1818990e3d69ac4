/*
 * Serializable record of a course within a class: ids, name, cover, description, a type code and
 * the class name.
 */
package com.mellenix.assistant.manager.entity;

import java.io.Serializable;

public class Course implements Serializable {
    public String id; //班级id
    public String courseId; //课程id
    public String courseName; //课程名称
    public String courseCover; //课程封面
    public String describe; //课程描述
    public int type;
    public String campusName;//班级名称
}
