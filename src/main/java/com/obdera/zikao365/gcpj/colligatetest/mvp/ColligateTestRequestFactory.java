package com.obdera.zikao365.gcpj.colligatetest.mvp;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.colligatetest.model.request.ColligateTestParamBuilder;

/**
 * Requests of the face check and the paper submission, shared by the details and the test
 * screens. The upload parameters come from the same upload service the face screens use.
 */
public class ColligateTestRequestFactory {

    public static SignedParams getFaceUploadParams() {
        return new SignedParams(33, "http://manage.mobile.example", "/analysisApi/activity/getUploadParam.shtm",
                ColligateTestParamBuilder.getInstance().buildParams(33))
                .setSignType(3);
    }

    public static SignedParams checkFaceRecognition(String photoUrl, String faceUrl, String facePassScore, String distributeTimeId) {
        return new SignedParams(34, ColligateTestApi.EXAM_HOST, "/api/ctbs/checkFaceRecognition",
                ColligateTestParamBuilder.getInstance().buildParams(34, photoUrl, faceUrl, facePassScore, distributeTimeId))
                .setSignType(3);
    }

    public static SignedParams submitExam(String distributeId, String distributeTimeId, String submitType, String auditStatus, String paperScores) {
        return new SignedParams(38, ColligateTestApi.EXAM_HOST, "/api/ctbs/submitAppExam",
                ColligateTestParamBuilder.getInstance().buildParams(38, distributeId, distributeTimeId, submitType, auditStatus, paperScores))
                .setSignType(3);
    }
}
