/*
 * Score contract: implementers receive score data and other data from the colligate evaluation
 * result, and separately the school-based evaluation bean.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.study.entities.SchoolBasedStudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;

/**
 * Desc : 积分view
 */

public interface ScoreView extends BaseStudyView {

    void showScoreData(StudyColligateEvaluateBean.ResultBean.ScoreDataBean scoreBean);

    void showOtherData(StudyColligateEvaluateBean.ResultBean.OtherDataBean bean);

    void showSchoolScore(SchoolBasedStudyColligateEvaluateBean bean);
}
