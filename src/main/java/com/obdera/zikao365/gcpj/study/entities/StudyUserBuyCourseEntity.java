/*
 * Serializable reply that wraps the bought Course list in a result object, plus an error message;
 * it has no code field.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getUserBuyCourse: the bought courses.
 */
public class StudyUserBuyCourseEntity implements Serializable {

    private String errorMsg;
    /**
     * Null until filled, so check it before calling getCourseList().
     */
    private ResultBean result;

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private List<Course> courseList;

        public List<Course> getCourseList() {
            return courseList;
        }
    }
}
