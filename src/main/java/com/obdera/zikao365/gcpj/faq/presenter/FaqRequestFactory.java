/*
 * Builds the SignedParams for each FAQ endpoint used by presenters in this package. Each request
 * pairs a fixed numeric id with a host, a path and parameters from FaqParamBuilder built for the
 * same path, and every request uses sign type 3. Most requests go to HostConfig's member URL; the
 * upload-parameter request uses a literal host. submitFaqRequest picks one of three save paths
 * from the question's ask type.
 */
package com.obdera.zikao365.gcpj.faq.presenter;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.request.FaqParamBuilder;

import java.util.WeakHashMap;

public class FaqRequestFactory {

    //查询可用答疑问题数量
    static SignedParams freeFaqCountRequest() {
        // The same path string goes both to the request and to the parameter builder, so the two
        // must change together when an endpoint moves.
        return new SignedParams(1, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/getFreeFaqCnt",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/versionm/classroom/faq/getFreeFaqCnt",
                        "")).setSignType(3);
    }

    //更新答疑已读状态
    static SignedParams updateReadRequest(String faqId) {
        return new SignedParams(2, HostConfig.getMemberUrl(), "/mapi/school/faq/updateFaqIsRead",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/school/faq/updateFaqIsRead",
                        faqId)).setSignType(3);
    }

    static SignedParams questionDetailRequest(String questionId) {
        return new SignedParams(3, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/getQuestionDetail",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/versionm/classroom/faq/getQuestionDetail",
                        questionId)).setSignType(3);
    }


    //得到模块列表
    static SignedParams boardListRequest(String eduSubjectID, String packId) {
        return new SignedParams(4, HostConfig.getMemberUrl(), "/mapi/version40/faq/getBoardListByUser",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/version40/faq/getBoardListByUser",eduSubjectID
                       ,packId)).setSignType(3);
    }

    static SignedParams boardAskCategoryRequest(String faqBoardID) {
        return new SignedParams(5, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/getBoardAskCategoryList",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/versionm/classroom/faq/getBoardAskCategoryList",
                        faqBoardID)).setSignType(3);
    }

    static SignedParams faqInfoListRequest(String lastFaqID, String uid) {
        return new SignedParams(6, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/getFaqInfoList",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/versionm/classroom/faq/getFaqInfoList",
                        lastFaqID, uid)).setSignType(3);
    }

    /**
     * The arguments are forwarded to the builder in the order eduSubjectID, then uid.
     */
    static SignedParams isVoiceRequest(String eduSubjectID, String uid) {
        return new SignedParams(7, HostConfig.getMemberUrl(), "/mapi/version40/faq/getIsVoice",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/version40/faq/getIsVoice",
                        eduSubjectID, uid)).setSignType(3);
    }

    static SignedParams majorListRequest() {
        return new SignedParams(8, HostConfig.getMemberUrl(), "/mapi/version40/classroom/course/mobileMajorJson",
                FaqParamBuilder.getInstance().createRequestParams("/mapi/version40/classroom/course/mobileMajorJson",
                        "")).setSignType(3);
    }


    //查询上传服务器参数
    static SignedParams uploadParamRequest() {
        // The host is a literal rather than HostConfig, so host settings in HostConfig do not
        // change where this request goes.
        return new SignedParams(9, "https://manage.mobile.example", "/analysisApi/activity/getUploadParam.shtm",
                FaqParamBuilder.getInstance().createRequestParams("/analysisApi/activity/getUploadParam.shtm",
                        "")).setSignType(3);
    }


    /**
     * Wraps faqAskInfo under the key "faqAskInfo" and fills the parameters from that map. Every
     * branch uses id 10.
     */
    static SignedParams submitFaqRequest(FaqAskInfo faqAskInfo) {
        WeakHashMap<String, Object> source=new WeakHashMap<>();
        source.put("faqAskInfo",faqAskInfo);
        // faqAskInfo must be non-null, because getAskType is read before any branch. Ask type 0 or
        // 1 uses saveFaq, 2 uses saveFaqLecture, 3 uses saveQuestionFaq, and any other value (for
        // example 5) falls back to saveFaq.
        if (1 == faqAskInfo.getAskType() || faqAskInfo.getAskType() == 0) {
            return new SignedParams(10, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/saveFaq",
                    FaqParamBuilder.getInstance().fillRequestParams("/mapi/versionm/classroom/faq/saveFaq",
                            source)).setSignType(3);
        } else if (2 == faqAskInfo.getAskType()) {
            return new SignedParams(10, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/saveFaqLecture",
                    FaqParamBuilder.getInstance().fillRequestParams("/mapi/versionm/classroom/faq/saveFaqLecture",
                            source)).setSignType(3);
        } else if (3 == faqAskInfo.getAskType()) {
            return new SignedParams(10, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/saveQuestionFaq",
                    FaqParamBuilder.getInstance().fillRequestParams("/mapi/versionm/classroom/faq/saveQuestionFaq",
                            source)).setSignType(3);
        }else {
            return new SignedParams(10, HostConfig.getMemberUrl(), "/mapi/versionm/classroom/faq/saveFaq",
                    FaqParamBuilder.getInstance().fillRequestParams("/mapi/versionm/classroom/faq/saveFaq",
                            source)).setSignType(3);
        }
    }
}
