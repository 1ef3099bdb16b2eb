/*
 * Declares the callbacks for the exam instructions screen. They cover progress and loading
 * control, enabling the start button, reading the remaining time, moving on to the exam or another
 * activity, and showing errors, a counted tip and photo URLs. They also cover face-check and
 * submit results, and an error hook for the face detection screen.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.contract;

import android.content.Intent;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

import java.util.ArrayList;

/**
 * 功    能：考试注意事项的契约类
 */

public interface ColligateTestInstructionsView extends ProgressView {

    void showProgress();

    void dismissProgress();

    void goToExam();

    long getRemainingTime();

    void setStartButtonEnabled(boolean enabled);

    void setLoadingVisible(boolean visible);

    void showErrorMessage(String msg);

    void startNextActivity(Intent intent);

    void showFaceRecognitionResult(CheckFaceRecognitionBean bean);

    void showSubmitResult(SubmitAppExamBean bean);

    void showTipWithCount(String tipStrWithCount, int finalCount);

    void showPhotoUrls(ArrayList<String> urls);

    void refreshQuestionFragment(ApiException e);

}
