/*
 * Builds the signed request descriptors for the question-bank paper endpoints. Each builder
 * returns a SignedParams that carries a request-type number, a host, an endpoint path, the
 * arguments from RequestParams.getInstance().buildParams for that same number, and a signature
 * type. A few methods only choose between two builders by a type flag and delegate to them. The
 * class has no fields, so the calls share no state and can be made in any order.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.questionbank.model.remote.RequestParams;

/**
 * Each builder uses its own request-type number and passes it both to SignedParams and to
 * buildParams. Every builder here keeps the two equal, and no two builders share a number, so a
 * new endpoint needs a number not used in this class.
 */
public class PaperApi {

    /**
     * Only requestType 15 builds a type-15 request; every other value, not just 16, falls through
     * to type 16. For example, 0 yields type 16. Both branches hit the same path with sign type 1.
     */
    public static SignedParams buildCenterPaper(int requestType, String userId) {
        if (requestType == 15) {
            return new SignedParams(15, HostConfig.getMemberUrl(),
                "/mapi/gckh/gckhCenterPaper", RequestParams.getInstance().buildParams(15, userId))
                .setSignType(1);
        }
        return new SignedParams(16, HostConfig.getMemberUrl(),
            "/mapi/gckh/gckhCenterPaper", RequestParams.getInstance().buildParams(16, userId))
            .setSignType(1);
    }

    /**
     * Paper structure (type 3) and full question content (type 4, below) are fetched separately
     * with the same paperViewId, and both are signed with type 1.
     */
    public static SignedParams getPaperParts(String paperViewId) {
        return new SignedParams(3, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getPaperParts",
            RequestParams.getInstance().buildParams(3, paperViewId))
            .setSignType(1);
    }

    public static SignedParams getPaperQuestionAllInfos(String paperViewId) {
        return new SignedParams(4, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getPaperQuestionAllInfos",
            RequestParams.getInstance().buildParams(4, paperViewId))
            .setSignType(1);
    }

    /**
     * Sign type 3 is used here, as in the other save, delete and update builders. routeValue is
     * passed through unchanged as the single parameter.
     */
    public static SignedParams saveBatchMessage(String routeValue) {
        return new SignedParams(6, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/record/saveBatchMessage",
            RequestParams.getInstance().buildParams(6, routeValue))
            .setSignType(3);
    }

    /**
     * Unlike the other paper reads, this one is signed with type 3.
     */
    public static SignedParams getPaperSubmitCount(String paperViewId) {
        return new SignedParams(7, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getPaperSubmitCnt",
            RequestParams.getInstance().buildParams(7, paperViewId))
            .setSignType(3);
    }

    /**
     * The three arguments reach buildParams in the order questionId, memberId, questionTypeId.
     */
    public static SignedParams saveFavQuestions(String questionId, String memberId, String questionTypeId) {
        return new SignedParams(8, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/saveFavQuestions",
            RequestParams.getInstance().buildParams(8, questionId, memberId, questionTypeId))
            .setSignType(3);
    }

    /**
     * ids is sent as a single parameter, the same way routeValue is sent in the save builders.
     */
    public static SignedParams deleteFavQuestions(String ids) {
        return new SignedParams(9, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/deleteFavQuestions",
            RequestParams.getInstance().buildParams(9, ids))
            .setSignType(3);
    }

    public static SignedParams saveErrorQuestions(String routeValue) {
        return new SignedParams(10, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/saveErrorQuestions",
            RequestParams.getInstance().buildParams(10, routeValue))
            .setSignType(3);
    }

    /**
     * Types 11 to 14 take the same three string arguments and use sign type 1; they differ only in
     * type number and path.
     */
    public static SignedParams getMyErrorQuesByEduSubjectId(String memberId, String eduSubjectId, String questionTypeId) {
        return new SignedParams(11, HostConfig.getMemberUrl(),
            "/mapi/school/course/getMyErrorQuesByEduSubjectID",
            RequestParams.getInstance().buildParams(11, memberId, eduSubjectId, questionTypeId))
            .setSignType(1);
    }

    public static SignedParams getFavQuestionByEduSubjectId(String memberId, String eduSubjectId, String questionTypeId) {
        return new SignedParams(12, HostConfig.getMemberUrl(),
            "/mapi/school/course/getFavQuestionByEduSubjectID",
            RequestParams.getInstance().buildParams(12, memberId, eduSubjectId, questionTypeId))
            .setSignType(1);
    }

    public static SignedParams getMyFavoritesPoints(String memberId, String eduSubjectId, String questionTypeId) {
        return new SignedParams(13, HostConfig.getMemberUrl(),
            "/mapi/school/course/getMyFavoritesPoints",
            RequestParams.getInstance().buildParams(13, memberId, eduSubjectId, questionTypeId))
            .setSignType(1);
    }

    public static SignedParams getMyErrorPoints(String memberId, String eduSubjectId, String questionTypeId) {
        return new SignedParams(14, HostConfig.getMemberUrl(),
            "/mapi/school/course/getMyErrorPoints",
            RequestParams.getInstance().buildParams(14, memberId, eduSubjectId, questionTypeId))
            .setSignType(1);
    }

    // type 1 requests the wrong questions, any other type the favourites
    public static SignedParams getEduSubjectQuestions(int type, int eduSubjectId, int memberId, String questionTypeId) {
        // The int IDs are turned into decimal strings with String.valueOf, so 42 becomes "42".
        return 1 == type ?
            getMyErrorQuesByEduSubjectId(String.valueOf(eduSubjectId), String.valueOf(memberId), questionTypeId) :
            getFavQuestionByEduSubjectId(String.valueOf(eduSubjectId), String.valueOf(memberId), questionTypeId);
    }

    // type 1 requests the wrong-question points, any other type the favourite points
    public static SignedParams getEduSubjectPoints(int type, int eduSubjectId, int memberId, String questionTypeId) {
        // Makes the same choice as getEduSubjectQuestions but converts with string concatenation,
        // which gives the same decimal text as String.valueOf.
        return 1 == type
            ? getMyErrorPoints(eduSubjectId + "", memberId + "", questionTypeId)
            : getMyFavoritesPoints(eduSubjectId + "", memberId + "", questionTypeId);
    }

    /**
     * When isNewPaper is true, type 17 sends memberId, paperViewId and permission as strings with
     * sign type 1. Otherwise type 18 sends memberId alone and ignores paperViewId and permission;
     * it is signed with type 4, the only use of that sign type in this class. Both branches call
     * the same path.
     */
    public static SignedParams getUserPaperScore(boolean isNewPaper, String memberId, int paperViewId, int permission) {
        return isNewPaper ? new SignedParams(17, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getUserPaperScore", RequestParams.getInstance().buildParams(17, memberId, "" + paperViewId, "" + permission))
            .setSignType(1) : new SignedParams(18, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getUserPaperScore", RequestParams.getInstance().buildParams(18, memberId))
            .setSignType(4);
    }

    /**
     * Posts to a gckh path rather than a classroom one, signed with type 3 like the other saves.
     */
    public static SignedParams savePointTestResultBatch(String routeValue) {
        return new SignedParams(19, HostConfig.getMemberUrl(),
            "/mapi/gckh/savePointTestQzResultBatch", RequestParams.getInstance().buildParams(19, routeValue))
            .setSignType(3);
    }

    /**
     * Takes only a uuid, while the batch form getUserPaperQuestionInfos, type 26, takes ids,
     * memberId and paperViewId.
     */
    public static SignedParams getUserPaperQuestionInfo(String uuid) {
        return new SignedParams(20, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getUserPaperQuestionInfo",
            RequestParams.getInstance().buildParams(20, uuid)).setSignType(1);
    }

    /**
     * The sim builders (types 21 to 25 and 30) target gckh paths. This one sends paperId as the
     * fourth parameter, after the stringified paperViewId and permission.
     */
    public static SignedParams getUserSimPaperScore(String memberId, int paperViewId, int permission, String paperId) {
        return new SignedParams(21, HostConfig.getMemberUrl(),
            "/mapi/gckh/getUserSimPaperScore",
            RequestParams.getInstance().buildParams(21, memberId, "" + paperViewId, "" + permission, paperId)).setSignType(1);
    }

    public static SignedParams getUserSimPaperQuestionInfo(String uuid) {
        return new SignedParams(22, HostConfig.getMemberUrl(),
            "/mapi/gckh/getUserSimPaperQuestionInfo",
            RequestParams.getInstance().buildParams(22, uuid)).setSignType(1);
    }

    /**
     * Needs paperViewId and paperId in that order, while getSimPaperParts needs only paperId.
     */
    public static SignedParams getSimPaperQuestionAllInfos(String paperViewId, String paperId) {
        return new SignedParams(23, HostConfig.getMemberUrl(),
            "/mapi/gckh/getSimPaperQuestionAllInfos",
            RequestParams.getInstance().buildParams(23, paperViewId, paperId))
            .setSignType(1);
    }

    public static SignedParams getSimPaperParts(String paperId) {
        return new SignedParams(24, HostConfig.getMemberUrl(),
            "/mapi/gckh/getSimPaperParts", RequestParams.getInstance().buildParams(24, paperId))
            .setSignType(1);
    }

    /**
     * saveMessageBatch reaches this builder when the paper type is 111.
     */
    public static SignedParams saveSimBatchMessage(String routeValue) {
        return new SignedParams(25, HostConfig.getMemberUrl(),
            "/mapi/gckh/saveSimBatchMessage", RequestParams.getInstance().buildParams(25, routeValue))
            .setSignType(3);
    }

    public static SignedParams getUserPaperQuestionInfos(String ids, String memberId, String paperViewId) {
        return new SignedParams(26, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/paper/getUserPaperQuestionInfos",
            RequestParams.getInstance().buildParams(26, ids, memberId, paperViewId))
            .setSignType(1);
    }

    public static SignedParams getPaperRecordStatistics(String memberId) {
        return new SignedParams(27, HostConfig.getMemberUrl(),
            "/mapi/gckh/gckhPaperRecordStatistics",
            RequestParams.getInstance().buildParams(27, memberId))
            .setSignType(1);
    }

    /**
     * questionTypeId arrives as an int and is sent as its decimal string; getQuestionByPointId
     * does the same.
     */
    public static SignedParams getMyErrorQuesByPoint(String memberId, String pointId, int questionTypeId) {
        return new SignedParams(28, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/getMyErrorQuesByPoint",
            RequestParams.getInstance().buildParams(28, memberId, pointId, String.valueOf(questionTypeId)))
            .setSignType(1);
    }

    public static SignedParams getQuestionByPointId(String memberId, String pointId, int questionTypeId) {
        return new SignedParams(29, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/getQuestionByPointID",
            RequestParams.getInstance().buildParams(29, memberId, pointId, String.valueOf(questionTypeId)))
            .setSignType(1);
    }

    // type 118 requests the wrong questions of a point, 119 the point's questions; other types give null
    public static SignedParams getPointQuestions(int type, String memberId, String pointId, int questionType) {
        if (type == 118) {
            return getMyErrorQuesByPoint(memberId, pointId, questionType);
        } else if (type == 119) {
            return getQuestionByPointId(memberId, pointId, questionType);
        }
        // A caller that uses the result without a null check fails for any type other than 118 or
        // 119.
        return null;
    }

    public static SignedParams getUserSimPaperQuestionInfos(String memberId, String uuid) {
        return new SignedParams(30, HostConfig.getMemberUrl(),
            "/mapi/gckh/getUserSimPaperQuestionInfos",
            RequestParams.getInstance().buildParams(30, memberId, uuid))
            .setSignType(1);
    }

    public static SignedParams updateErrorQuestion(String questionId, boolean isAdded) {
        // The flag is inverted on the wire: updateErrorQuestion(id, true) sends (id, "0"), and
        // false sends "1".
        String value = isAdded ? "0" : "1";
        return new SignedParams(31, HostConfig.getMemberUrl(),
            "/mapi/classroom/versionm/question/updateErrorQuestion",
            RequestParams.getInstance().buildParams(31, questionId, value))
            .setSignType(3);
    }

    // paper type 111 saves through the simulation paper endpoint
    public static SignedParams saveMessageBatch(int paperType, String routeValue) {
        // Any other paper type, for example 0, goes to saveBatchMessage, type 6.
        return paperType == 111 ?
            saveSimBatchMessage(routeValue) :
            saveBatchMessage(routeValue);
    }

    public static SignedParams findStagePaperInfoByMemberId(String memberId, String subjectId) {
        // Unlike every other builder here, the host is a fixed literal rather than
        // HostConfig.getMemberUrl(), so changing the configured member host does not move this
        // request.
        return new SignedParams(32,
            "http://service.example", "/api/app/findStagePaperInfoByMemberId", RequestParams.getInstance().buildParams(32, memberId, subjectId))
            .setSignType(1);
    }
}
