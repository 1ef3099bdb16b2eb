/*
 * Static factory of SignedParams for the mine screens' requests. Each method packs its arguments
 * into a parameter map or a prebuilt parameter set and pairs it with a numeric first argument, a
 * host and a path. All of them apply sign type 3. FeedBackPresenter and ProfessionalPresenter pass
 * the results to MineDataSource.request.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.model.remote.RequestParams;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;

import java.util.WeakHashMap;

public class MineApi {
    /**
     * Uses an empty host and a path starting with "+"; only memberId is sent.
     */
    static SignedParams userInfoRequest(String memberId){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("memberId", memberId);
        return new SignedParams(1, "", "+/user/getUserInfo", params)
                .setSignType(3);
    }
    /**
     * Built from RequestParams with the endpoint path and a single empty string, so it takes no
     * input from the caller.
     */
    static SignedParams recommendListRequest(){
        return new SignedParams(3, "http://analysis.example", "/analysisApi/getReccommendList.shtm",
                RequestParams.getInstance().buildRequestParams("/analysisApi/getReccommendList.shtm", new String[]{""}))
                .setSignType(3);

    }
    /**
     * Also adds the region site id, read from SessionStore at call time. userInfoAllRequest,
     * userProInfoRequest and modifyUserInfoRequest do the same.
     */
    static SignedParams courseGradeRequest(String memberId){//课程进度
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("memberId", memberId);
        params.put("siteId", SessionStore.getRegionSiteId());
        return new SignedParams(2, "", "+/user/getCourseGrade", params)
                .setSignType(3);
    }

    static SignedParams userInfoAllRequest(String memberId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("memberId", memberId);
        params.put("siteId", SessionStore.getRegionSiteId());
        return new SignedParams(4, "", "+/user/getUserInfoAll", params)
                .setSignType(3);
    }

    /**
     * The proId argument is sent under the key "levelId".
     */
    static SignedParams userProInfoRequest(int proId) {//获取专业信息
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("levelId", proId);
        params.put("siteId", SessionStore.getRegionSiteId());
        return new SignedParams(6, "", "+/user/getUserProInfo", params)
                .setSignType(3);
    }

    /**
     * Each profile field goes into the map under its own parameter name, plus the session's region
     * site id. The int fields levelId and proId are stored as boxed integers.
     */
    static SignedParams modifyUserInfoRequest(String examCardId, String fullName, String identityCardId, int levelId,
                                              String memberId, String mobilePhone, int proId){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("examCardId", examCardId);
        params.put("fullName", fullName);
        params.put("identityCardId", identityCardId);
        params.put("levelId", levelId);
        params.put("memberId", memberId);
        params.put("mobilePhone", mobilePhone);
        params.put("proId", proId);
        params.put("siteId", SessionStore.getRegionSiteId());
        return new SignedParams(7, "", "+/user/modifyUserInfo", params)
                .setSignType(3);
    }

    /**
     * The three strings go to RequestParams in the order content, phone, adviceContent, together
     * with the endpoint path.
     */
    static SignedParams uploadFeedbackRequest(String content,String phone,String adviceContent) {
        return new SignedParams(5, "http://analysis.example", "/analysisApi/uploadFeedback.shtm",
                RequestParams.getInstance().buildRequestParams("/analysisApi/uploadFeedback.shtm",
                        new String[]{content, phone, adviceContent})).setSignType(3);
    }

    /**
     * The same number, 11, is both the first SignedParams argument and the first ParamBuilder
     * argument; findProInfoRequest and updateMemberRequest keep this pairing with 12 and 13.
     */
    public static SignedParams unreadMsgCountRequest(String memberId, String siteId) {

        return new SignedParams(11, "http://app-api.example", "/api/msg/queryUnreadMsgCount",
                ParamBuilder.getInstance().buildParams(11, memberId, siteId)).setSignType(3);
    }

    public static SignedParams findProInfoRequest(String memberId){
        return new SignedParams(12, "http://app-api.example", "/api/app/findProInfo",
                ParamBuilder.getInstance().buildParams(12, memberId)).setSignType(3);
    }

    public static SignedParams updateMemberRequest(String memberId, String nickname, String fileIds, String sex){
        return new SignedParams(13, "http://app-api.example", "/api/app/updateMember",
                ParamBuilder.getInstance().buildParams(13, memberId, nickname, fileIds, sex)).setSignType(3);
    }

}
