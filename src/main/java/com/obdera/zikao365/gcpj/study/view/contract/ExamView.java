/*
 * Exam review contract: implementers receive Cware lists with a position, optionally with course
 * stage lists and a stage position, a text message, or comprehensive-exam entry data.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.colligatetest.model.entity.EnterComprehensiveExamBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import java.util.List;

/**
 * Desc : 考试授课新接口复习部分 View
 */

public interface ExamView extends BaseStudyView {
    void showCwares(List<Cware> cwares, int position);

    void showCwaresWithStages(List<Cware> cwares, int position, List<StudyCourseStageBean.ResultBean.CourseStageListBean> courseStageList, int stagePosition);

    void showExamMessage(String mse);

    void showComprehensiveExam(EnterComprehensiveExamBean bean);
}
