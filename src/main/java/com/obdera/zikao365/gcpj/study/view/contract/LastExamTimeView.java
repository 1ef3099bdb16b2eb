/*
 * Contract for the last-exam-time screen: implementers receive the exam time result, a status text
 * with an empty flag, duty and finished course lists, and an exam count.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.StudyLastExamTimeBean;

import java.util.List;

/**
 * Desc : 最近一次考试时间Fragment
 */

public interface LastExamTimeView extends BaseStudyView {

    void showLastExamTime(StudyLastExamTimeBean.ResultBean result);

    void showLastExamStatus(String mse, boolean empty);

    void showCourses(List<Course> dutyCourses);

    void showExamCount(int examCount);

    void showFinishedCourses(List<Course> courseListFinish);
}
