/*
 * Links an examTimeId to a courseId and carries an examTimeName, all as strings that each setter
 * stores and each getter returns unchanged, defaulting to null.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;

public class StudyExamTime implements Serializable {

    private String examTimeId;
    private String courseId;
    private String examTimeName;

    public String getExamTimeId() {
        return examTimeId;
    }

    public void setExamTimeId(String examTimeId) {
        this.examTimeId = examTimeId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getExamTimeName() {
        return examTimeName;
    }

    public void setExamTimeName(String examTimeName) {
        this.examTimeName = examTimeName;
    }
}
