/*
 * Builds the parameter maps for the question-and-answer endpoints, choosing the fields by request
 * path. Each of the three builders first writes the same common fields: version, time, platform
 * source "1", ltime, a random long, appFlag "4", region site and member name. Then, per path, it
 * copies that path's own fields and adds a "pkey" MD5 digest over a path-specific concatenation of
 * values with the personal and secret keys. fillQueryParams and fillRequestParams add to the
 * caller's map and return it. createRequestParams builds a fresh map from positional string
 * arguments. A path with no case gets only the common fields.
 */
package com.obdera.zikao365.gcpj.faq.model.request;

import com.obdera.framework.app.BaseApplication;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.app.config.AppConfig;
import com.obdera.zikao365.gcpj.faq.model.config.FaqConfig;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskChapter;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqExam;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqJy;
import com.obdera.zikao365.gcpj.login.model.user.UserInfo;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

import org.qcode.qskinloader.base.utils.StringUtils;

public class FaqParamBuilder extends BaseParamsBuilder {
    private FaqParamBuilder() {
    }

    /**
     * One shared builder, created lazily by the holder class on first call.
     */
    public static FaqParamBuilder getInstance() {
        return FaqParamBuilderHolder.instance;
    }

    private static class FaqParamBuilderHolder {
        private static final FaqParamBuilder instance = new FaqParamBuilder();
    }

    @Override
    public WeakHashMap<String, String> fillQueryParams(String key, WeakHashMap<String, String> params) {
        String secretKey = AppConfig.getInstance().getSecretKey();
        String ltime = AppConfig.getInstance().getLtime();
        Date timeDate = new Date();
        // The timestamp is taken per call and the same string goes into both "time" and the pkey,
        // so the two always agree within one request.
        String time = DateUtil2.format(timeDate);
        String version = DeviceUtil2.getVersionName(BaseApplication.getContext());
        String personalKey = FaqConfig.personalKey;
        String faqId;
        String qNo;
        String siteCourseID;
        String pKey;
        String boardID;
        String topicID;
        String eduSubjectID;
        String isFree;
        String userID;
        String uid = UserInfo.getUid();
        String siteID = UserInfo.getSiteId();
        String searchID;
        String type;
        // 公共参数
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("ltime", ltime);
        // A new Random per call gives each request a different value; it is never part of a pkey.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");
        params.put("regionSiteID", UserInfo.getSiteId());
        params.put("memberID", UserInfo.getUserName());

        // A String switch compares with equals, so paths must match exactly; a null key throws
        // NullPointerException before any case runs.
        switch (key) {
            case "/mapi/versionm/classroom/faq/getFreeFaqCnt":
                // Concatenation order defines the digest, and Java renders a null operand as
                // "null". For example, uid "42", time T and version "3.1" give md5("42" + T + "1"
                // + "3.1" + personalKey + secretKey).
                pKey = Encryptor.md5(uid + time + "1" + version + personalKey + secretKey);
                params.put("pkey", pKey);
                params.put("uid", uid);
                break;
            case "/mobilewap/wap/school/faq/dyxgwd.shtm":
                // If the caller left faqID out, get returns null and the put below stores a null
                // value, while "null" is what gets hashed.
                faqId = params.get("faqID");
                pKey = Encryptor.md5(faqId + "1" + version + time + personalKey);
                params.put("faqID", faqId);
                params.put("pkey", pKey);
                break;
            case "/mapi/versionm/classroom/faq/getAudiTime":
                boardID = params.get("boardID");
                // Unlike the dyxgwd branch, this signature also covers uid and the secret key.
                pKey = Encryptor.md5(uid + boardID + time + "1" + version + personalKey + secretKey);
                params.put("boardID", boardID);
                params.put("pkey", pKey);
                // The uid is sent under "userID" here, whereas getFreeFaqCnt sends it as "uid".
                params.put("userID", uid);
                break;
            case "/mobilewap/wap/school/faq/quesDyb":
                // This path reads "QNo" with a capital Q, while quesDybNew reads lowercase "qNo".
                qNo = params.get("QNo");
                siteCourseID = params.get("siteCourseID");
                pKey = Encryptor.md5(qNo + siteCourseID + "1" + version + time + personalKey);
                params.put("QNo", qNo);
                params.put("siteCourseID", siteCourseID);
                params.put("pkey", pKey);
                break;
            case "/mobilewap/wap/school/faq/dybInitNew.shtm":
                // The board id is read from "boradId" and written under "boardID"; the "boradId"
                // entry also stays in the map.
                boardID = params.get("boradId");
                String courseID1 = params.get("courseID");
                String eduSubjectID1 = params.get("eduSubjectID");
                String type1 = params.get("type");
                // Only uid, platform, version, time and the personal key are signed; the board,
                // course, subject and type values are sent unsigned.
                pKey = Encryptor.md5(uid + "1" + version + time + personalKey);
                params.put("boardID", boardID);
                // faqID and noAnswerfaqIDs are always sent empty, overwriting anything the caller
                // put there.
                params.put("faqID", "");
                params.put("noAnswerfaqIDs", "");
                params.put("eduSubjectID", eduSubjectID1);
                params.put("courseID", courseID1);
                params.put("type", type1);
                params.put("pkey", pKey);
                params.put("userID", uid);
                break;
            case "/mobilewap/wap/school/faq/quesDybNew.shtm":
                siteCourseID = params.get("siteCourseID");
                qNo = params.get("qNo");
                topicID = params.get("topicID");
                faqId = params.get("faqID");
                userID = params.get("userID");
                // Only qNo passes through nullToEmpty, so a missing qNo hashes as "" while a
                // missing siteCourseID hashes as "null".
                pKey = Encryptor.md5(nullToEmpty(qNo) + siteCourseID + "1" + version + time + personalKey);
                // The three ids are put again only when topicID is non-empty, which turns any
                // absent one into a null-valued entry; otherwise the map keeps what the caller
                // supplied.
                if (!StringUtils.isEmpty(topicID)) {
                    params.put("topicID", topicID);
                    params.put("userID", userID);
                    params.put("faqID", faqId);
                }
                // The lowercase "qNo" input is copied to "QNo", and both keys remain in the map.
                params.put("QNo", qNo);
                params.put("pkey", pKey);
                params.put("siteCourseID", siteCourseID);
                break;
            case "/mobilewap/wap/school/faq/getMyFaqLecture.shtm":
                //我的课程答疑
                searchID = params.get("serachID");
                type = params.get("type");
                // Signed and filled exactly as getFaqLecture below; the two paths differ only in
                // the request path.
                pKey = Encryptor.md5(uid + searchID + "1" + version + time + personalKey);
                params.put("serachID", searchID);
                params.put("pkey", pKey);
                params.put("userID", uid);
                params.put("type", type);
                break;
            case "/mobilewap/wap/school/faq/getFaqLecture.shtm":
                searchID = params.get("serachID");
                type = params.get("type");
                pKey = Encryptor.md5(uid + searchID + "1" + version + time + personalKey);
                params.put("serachID", searchID);
                params.put("pkey", pKey);
                params.put("userID", uid);
                params.put("type", type);
                break;
            case "/mobilewap/wap/school/faq/essenceDyb.shtm":
                //精选答疑
                eduSubjectID = params.get("subjectID");
                isFree = params.get("isFree");
                pKey = Encryptor.md5(eduSubjectID + "1" + version + time + personalKey);
                params.put("boardID", "");
                params.put("chapterNum", "");
                params.put("eduSubjectID", eduSubjectID);
                params.put("faqIDs", "");
                params.put("isFree", isFree);
                params.put("pkey", pKey);
                params.put("questionID", "");
                params.put("siteID", siteID);
                break;
        }
        return params;
    }

    @Override
    public WeakHashMap<String, Object> fillRequestParams(String key, WeakHashMap<String, Object> params) {
        String secretKey = AppConfig.getInstance().getSecretKey();
        String ltime = AppConfig.getInstance().getLtime();
        Date timeDate = new Date();
        String time = DateUtil2.format(timeDate);
        String version = DeviceUtil2.getVersionName(BaseApplication.getContext());
        String uid = UserInfo.getUid();
        String personalKey = FaqConfig.personalKey;
        String platformSource = "1";

        // 公共参数
        params.put("version", version);
        params.put("time", time);
        // Branches below may put platformSource and ltime again with these same values, which
        // leaves the map unchanged.
        params.put("platformSource", "1");
        params.put("ltime", ltime);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag", "4");
        params.put("regionSiteID", UserInfo.getSiteId());
        params.put("memberID", UserInfo.getUserName());
        String content;
        String categoryID;
        String isVioce;
        String title;
        String lecFromStr;
        String jy_url;
        String chapterNum;
        String cwID;
        // Declared outside the switch and set to null, so any branch that finds no source object
        // signs and sends these as null.
        String qNo = null;
        String siteCourseID = null;
        switch (key) {

            case "/mapi/versionm/classroom/faq/saveQuestionFaq":
                // The entry is cast directly, so a value of another type throws
                // ClassCastException.
                FaqAskInfo faqAskInfo = (FaqAskInfo) params.get("faqAskInfo");
                FaqAskChapter faqAskChapter = null;
                FaqJy faqJy = null;
                FaqExam faqExam = null;
                String boardID = null;
                String categoryID1 = null;
                String pkey;
                if (faqAskInfo != null) {
                    faqExam = faqAskInfo.getFaqExam();
                    faqAskChapter = faqAskInfo.getFaqChapter();
                    faqJy = faqAskInfo.getFaqJy();
                    boardID = faqAskInfo.getBoardID();
                    categoryID1 = faqAskInfo.getCategoryID();
                }

                // QNo and siteCourseID come only from the exam part; without it they stay null.
                if (null != faqExam) {
                    qNo = faqExam.getQNo();
                    siteCourseID = faqExam.getSiteCourseID();
                }

                cwID = nullToEmpty(faqAskInfo.getCwID());
                content = nullToEmpty(faqAskInfo.getContent());
                isVioce = nullToEmpty(faqAskInfo.getIsVioce());
                // Without a chapter the chapter number is sent as "".
                chapterNum = nullToEmpty(null != faqAskChapter ? faqAskChapter.getChapterNum() : "");
                String content1 = nullToEmpty(faqAskInfo.getAskTitle());


                // boardID and qNo enter the digest unconverted, so a null becomes the text "null"
                // in the hash while the sent QNo is "". boardID is signed here but not put into
                // the map.
                pkey = Encryptor.md5(uid + boardID + qNo + "1" + version + time + personalKey + secretKey);
                params.put("QNo", nullToEmpty(qNo));
                params.put("categoryID", nullToEmpty(categoryID1));
                params.put("chapterNum", nullToEmpty(chapterNum));
                params.put("cwID", nullToEmpty(cwID));
                params.put("content", nullToEmpty(content));
                params.put("isVoice", nullToEmpty(isVioce));
                params.put("title", nullToEmpty(content1));
                params.put("pkey", pkey);
                params.put("platformSource", platformSource);
                params.put("siteCourseID", nullToEmpty(siteCourseID));
                params.put("uid", uid);
                String userName = UserInfo.getUserName();
                params.put("userName", nullToEmpty(userName));
                break;
            //提问讲义
            case "/mapi/versionm/classroom/faq/saveFaqLecture":
                // Lecture variant: its QNo, siteCourseID, lecFromStr and Jy_url come from the
                // FaqJy part instead of the exam part.
                FaqAskInfo faqAskInfoLe = (FaqAskInfo) params.get("faqAskInfo");
                FaqAskChapter faqLecChapter = null;
                FaqJy faqJylec = null;
                FaqExam faqExamLec = null;
                if (faqAskInfoLe != null) {
                    faqExamLec = faqAskInfoLe.getFaqExam();
                    faqLecChapter = faqAskInfoLe.getFaqChapter();
                    faqJylec = faqAskInfoLe.getFaqJy();
                }

                // The else branch assigns all four values explicitly because lecFromStr and jy_url
                // are read later and Java requires them to be definitely assigned.
                if (null != faqJylec) {
                    siteCourseID = faqJylec.getSiteCourseID();
                    qNo = faqJylec.getJy_No();
                    lecFromStr = faqJylec.getLecFromStr();
                    jy_url = faqJylec.getJy_url();
                } else {
                    siteCourseID = null;
                    qNo = null;
                    lecFromStr = null;
                    jy_url = null;
                }

                //categoryID 讲义板块写死传2
                cwID = nullToEmpty(faqAskInfoLe.getCwID());
                content = nullToEmpty(faqAskInfoLe.getContent());
                title = nullToEmpty(faqAskInfoLe.getAskTitle());
                lecFromStr = nullToEmpty(lecFromStr);
                categoryID = nullToEmpty("2");
                chapterNum = nullToEmpty(null != faqLecChapter ? faqLecChapter.getChapterNum() : "");
                // siteCourseID and qNo are signed raw, so with no FaqJy the digest contains "null"
                // twice.
                pkey = Encryptor.md5(uid + siteCourseID + qNo + "1" + version + time + personalKey + secretKey);
                // QNo is stored without nullToEmpty, so a missing FaqJy puts a null value under
                // "QNo".
                params.put("QNo", qNo);
                params.put("categoryID", categoryID);
                params.put("lecFromStr", (lecFromStr));
                params.put("Jy_url", nullToEmpty(jy_url));
                params.put("siteCourseID", nullToEmpty(siteCourseID));
                params.put("chapterNum", nullToEmpty(chapterNum));
                params.put("cwID", nullToEmpty(cwID));
                params.put("content", nullToEmpty(content));
                params.put("title", nullToEmpty(title));
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("userName", nullToEmpty(UserInfo.getUserName()));
                params.put("uid", uid);
                break;
            case "/mapi/versionm/classroom/faq/saveFaq":
                FaqAskInfo faqAskInfo2 = (FaqAskInfo) params.get("faqAskInfo");
                FaqAskChapter faqChapter2 = null;
                FaqJy faqJy2 = null;
                FaqExam faqExam2 = null;
                String allowVoice;
                String majorID;
                if (faqAskInfo2 != null) {
                    faqExam2 = faqAskInfo2.getFaqExam();
                    faqChapter2 = faqAskInfo2.getFaqChapter();
                    faqJy2 = faqAskInfo2.getFaqJy();
                }

                // The signature covers only uid, platform, version, time and the two keys; the
                // board, category, content, major and title values are sent unsigned.
                String pkeys = Encryptor.md5(uid + "1" + version + time + personalKey + secretKey);
                allowVoice = nullToEmpty(faqAskInfo2.getIsVioce());
                boardID = nullToEmpty(faqAskInfo2.getBoardID());
                categoryID = nullToEmpty(faqAskInfo2.getCategoryID());
                content = nullToEmpty(faqAskInfo2.getContent());
                majorID = nullToEmpty(faqAskInfo2.getMajorID());
                title = nullToEmpty(faqAskInfo2.getAskTitle());
                params.put("allowVoice", allowVoice);
                params.put("boardID", boardID);
                params.put("categoryID", categoryID);
                params.put("content", content);
                params.put("majorID", majorID);
                params.put("title", title);

                // topicID is sent only when the ask type is 0.
                if (faqAskInfo2.getAskType() == 0) {
                    String topicID = nullToEmpty(faqAskInfo2.getTopicID());
                    params.put("topicID", topicID);
                }
                // The chapter, page, question and node numbers are added only when a chapter
                // exists; MeasureNumber is sent as "nodeNum".
                if (null != faqChapter2) {
                    chapterNum = nullToEmpty(faqChapter2.getChapterNum());
                    String pageNum = nullToEmpty(faqChapter2.getPageNum());
                    String questionNum = nullToEmpty(faqChapter2.getQuestionNum());
                    String nodeNum = nullToEmpty(faqChapter2.getMeasureNumber());
                    params.put("chapterNum", chapterNum);
                    params.put("pageNum", pageNum);
                    params.put("questionNum", questionNum);
                    params.put("nodeNum", nodeNum);
                }
                params.put("pkey", pkeys);
                params.put("uid", uid);
                // Unlike the other save branches, userName is stored without nullToEmpty, so it
                // may be null.
                params.put("userName", UserInfo.getUserName());
                break;
            case "/mapi/versionm/classroom/faq/getFreeFaqCnt":
                // Same signature formula and fields as the getFreeFaqCnt branch of the query
                // builder.
                pkey = Encryptor.md5(uid + time + platformSource + version + personalKey + secretKey);
                params.put("pkey", pkey);
                params.put("uid", uid);
                break;
        }
        return params;
    }

    /**
     * Also treats the four-character text "null" as empty, so values already turned into text from
     * null are cleared: "null" gives "", and "0" stays "0".
     */
    private String nullToEmpty(String text) {
        if (text == null || "null".equals(text)) {
            return "";
        } else {
            return text;
        }
    }

    @Override
    public WeakHashMap<String, Object> createRequestParams(String key, String... params) {
        String secretKey = AppConfig.getInstance().getSecretKey();
        String ltime = AppConfig.getInstance().getLtime();
        Date timeDate = new Date();
        String time = DateUtil2.format(timeDate);
        String version = DeviceUtil2.getVersionName(BaseApplication.getContext());
        String appName = (String) BaseApplication.getMetaData("APP_NAME");
        String uid = UserInfo.getUid();
        String siteID = UserInfo.getSiteId();
        String personalKey = FaqConfig.personalKey;
        String faqId;
        String pKey;
        String eduSubjectID;
        String categoryId;
        String platformSource = "1";
        String boardId;
        String questionID;
        String boardID;
        String cwID;
        String phase;
        WeakHashMap<String, Object> requestParams = new WeakHashMap<String, Object>();
        requestParams.put("version", version);
        requestParams.put("time", time);
        requestParams.put("platformSource", platformSource);
        requestParams.put("ltime", ltime);
        requestParams.put("random", String.valueOf(new Random().nextLong()));
        requestParams.put("appFlag", "4");
        requestParams.put("regionSiteID", UserInfo.getSiteId());
        requestParams.put("memberID", UserInfo.getUserName());

        switch (key) {
            case "/mapi/school/faq/updateFaqIsRead":
                //没有uid
                faqId = params[0];
                // Only the faq id is signed, and the secret key comes before the personal key
                // here, the reverse of getFreeFaqCnt.
                pKey = Encryptor.md5(faqId + platformSource + version + time + secretKey + personalKey);
                requestParams.put("faqID", faqId);
                requestParams.put("pkey", pKey);
                break;
            case "/analysisApi/activity/getUploadParam.shtm":
                // Signed over platform, version and time plus a fixed literal instead of the
                // configured keys.
                requestParams.put("pkey", Encryptor.md5(platformSource + version + time + "YOUR_UPLOAD_PARAM_KEY"));
                requestParams.put("siteID", siteID);
                break;
            case "/mapi/versionm/classroom/faq/getFreeFaqCnt":
                pKey = Encryptor.md5(uid + time + platformSource + version + personalKey + secretKey);
                requestParams.put("pkey", pKey);
                requestParams.put("uid", uid);
                break;
            case "/mapi/version40/faq/getBoardListByUser":
                // Expects two arguments: subject then phase. createRequestParams(path, "101", "2")
                // sends subjectID "101" and cwID "2", with only the subject signed.
                eduSubjectID = params[0];
                phase = params[1];
                pKey = Encryptor.md5(uid + eduSubjectID + platformSource + version + time + secretKey + personalKey);
                requestParams.put("siteID", siteID);
                requestParams.put("subjectID", eduSubjectID);
                requestParams.put("pkey", pKey);
                requestParams.put("uid", uid);
                requestParams.put("cwID", phase);
                break;
            case "/mapi/versionm/classroom/faq/getBoardAskCategoryList":
                boardId = params[0];
                pKey = Encryptor.md5(boardId + platformSource + version + time + secretKey + personalKey);
                requestParams.put("boardID", boardId);
                requestParams.put("pkey", pKey);
                break;
            case "/mapi/versionm/classroom/faq/getFaqInfoList":
                eduSubjectID = params[0];
                categoryId = params[1];
                pKey = Encryptor.md5(eduSubjectID + categoryId + platformSource + version + time + secretKey + personalKey);
                requestParams.put("categoryID", categoryId);
                // The subject argument is sent under "listID", not "subjectID".
                requestParams.put("listID", eduSubjectID);
                requestParams.put("pkey", pKey);
                break;
            case "/mapi/versionm/classroom/faq/getQuestionDetail":
                questionID = params[0];
                pKey = Encryptor.md5(questionID + platformSource + version + time + personalKey + secretKey);
                requestParams.put("pkey", pKey);
                requestParams.put("questionID", questionID);
                break;
            case "/mapi/version40/faq/getIsVoice":
                boardID = params[0];
                cwID = params[1];
                // cwID is sent but only boardID enters the signature.
                pKey = Encryptor.md5(boardID + platformSource + version + time + personalKey + secretKey);
                requestParams.put("boardID", boardID);
                requestParams.put("cwID", cwID);
                requestParams.put("pkey", pKey);
                break;
            case "/mapi/version40/classroom/course/mobileMajorJson":
                // This digest starts with "0" and leaves out platform and version; uid and seltype
                // are sent empty and deviceID as "0".
                pKey = Encryptor.md5("0" + time + secretKey + personalKey);
                requestParams.put("pkey", pKey);
                requestParams.put("uid", "");
                requestParams.put("seltype", "");
                requestParams.put("deviceID", "0");
                break;
            case "/mapi/versionm/classroom/faq/getPictureUrl":
                // No request-specific id; the signature covers only time, platform, version and
                // the two keys.
                pKey = Encryptor.md5(time + platformSource + version + personalKey + secretKey);
                requestParams.put("pkey", pKey);
                break;
        }

        // The caller's varargs are only read; the returned map is new for each call.
        return requestParams;
    }

}
