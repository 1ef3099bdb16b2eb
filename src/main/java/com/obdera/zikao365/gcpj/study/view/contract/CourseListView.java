/*
 * Course list contract: show courses, a no-course state or a text, and toggle a course-specific
 * loading indicator.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.Course;

import java.util.List;

/**
 * Desc : 课程列表View
 */

public interface CourseListView extends BaseStudyView {
    void showCourses(List<Course> courseList);

    void showNoCourses();

    void showCourseListMessage(String mse);

    void showCourseLoading();

    void hideCourseLoading();
}
