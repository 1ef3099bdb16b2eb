/*
 * One callback that hands the exam results bean to the unified test results list screen.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.contract;

import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestExamResultsBean;

/**
 * 定 义：统一测试结果列表界面的契约类
 */

public interface ColligateTestResultsView extends ColligateTestBaseView {

    void showExamResults(ColligateTestExamResultsBean bean);
}
