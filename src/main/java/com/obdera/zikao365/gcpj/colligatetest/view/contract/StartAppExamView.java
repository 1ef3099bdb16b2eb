/*
 * One callback that delivers the start-exam response bean to the screen that began the exam.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.contract;

import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;

/**
 * 定 义：开始考试结果返回接口
 */

public interface StartAppExamView extends ColligateTestBaseView {

    void showStartExamResult(StartAppExamBean bean);
}
