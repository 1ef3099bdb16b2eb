/*
 * Declares the callbacks the unified test details screen receives: the face-check outcome, the
 * loaded details, a retry prompt with a message, the submission result, and an error hook for the
 * face detection screen, on top of the shared base contract.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.contract;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;

/**
 * 定 义：统一测试详情列表界面的View
 */

public interface ColligateTestDetailsView extends ColligateTestBaseView {

    void showFaceRecognitionResult(CheckFaceRecognitionBean bean);

    void showDetails(ColligateTestDetailsBean bean);

    void showRetryDialog(String msg);

    void showSubmitResult(SubmitAppExamBean bean);

    void refreshQuestionFragment(ApiException e);
}
