/*
 * Course history contract: implementers get grouped history entries, or a text plus a flag for the
 * empty case.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.CourseHistoryGroup;

import java.util.List;

/**
 * Desc : 课程历史记录接口
 */

public interface CourseHistoryView extends BaseStudyView {
    void showCourseHistory(List<CourseHistoryGroup> list);

    void showCourseHistoryStatus(String mse, boolean empty);
}
