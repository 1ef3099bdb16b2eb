package com.obdera.zikao365.gcpj.colligatetest.mvp;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.colligatetest.model.request.ColligateTestParamBuilder;

/**
 * Requests of the test details, start and results screens, on the exam host. Each passes the same
 * request number to SignedParams and to buildParams; none is cached (sign type 3).
 */
public class ColligateTestApi {

    static final String EXAM_HOST = "http://exam.example";

    public static SignedParams getColligateTestDetails(String distributeId, String memberType) {
        return new SignedParams(1, EXAM_HOST, "/api/ctbs/getAppExamDetails",
                ColligateTestParamBuilder.getInstance().buildParams(1, distributeId, memberType))
                .setSignType(3);
    }

    /**
     * The start screen hands in the paper view id first and the distribute id second; request 4
     * takes them the other way round.
     */
    public static SignedParams startExam(String paperViewId, String distributeId) {
        return new SignedParams(4, EXAM_HOST, "/api/ctbs/startAppExam",
                ColligateTestParamBuilder.getInstance().buildParams(4, distributeId, paperViewId))
                .setSignType(3);
    }

    public static SignedParams getExamResults(String distributeId, String maxScore) {
        return new SignedParams(3, EXAM_HOST, "/api/ctbs/getAppExamResults",
                ColligateTestParamBuilder.getInstance().buildParams(3, distributeId, maxScore))
                .setSignType(3);
    }
}
