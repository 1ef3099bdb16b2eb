/*
 * Builds the signed request descriptions for the player's chapter, chapter-info, point-test,
 * question, note and login-count endpoints. Each factory passes the same numeric request type to
 * SignedParams and to CommonParamsBuilder.buildParams, together with the member host, a path and
 * the caller's values in order. It then sets a sign type: 1 for getVideoChapter, getChapterInfo,
 * getGckhPointTest, getViewNodeContent and getGckhQuestionByPointTestIds, and 3 for
 * insertViewNodeContent, deleteViewNodeContent and saveCwareLoginCount. The presenters hand the
 * result to PlayerDataSource.request.
 */
package com.obdera.zikao365.gcpj.player.b;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;

public class CourseApi {

    /**
     * 获取章节信息
     * @param cwareId   课件ID
     * @param edu_Subject_ID    科目ID
     * @param IsNeedPoint   是否需要点
     */
    public static SignedParams getVideoChapter(String cwareId, String edu_Subject_ID, boolean IsNeedPoint) {
        // The boolean is sent as a string: true becomes "1" and false becomes "0".
        String IsNeedPoint_ = "0";
        if (IsNeedPoint) {
            IsNeedPoint_ = "1";
        }
        return new SignedParams(3, HostConfig.getMemberUrl(), "/mapi/school/course/getVideoChapter",
                CommonParamsBuilder.getInstance().buildParams(3, cwareId, edu_Subject_ID, IsNeedPoint_)).setSignType(1);
    }

    /**
     * 获取章节信息
     */
    public static SignedParams getChapterInfo(String cwareId) {
        return new SignedParams(6, HostConfig.getMemberUrl(), "+/course/getChapterInfo",
                CommonParamsBuilder.getInstance().buildParams(6, cwareId)).setSignType(1);
    }


    /**
     * 获取所有的节点
     */
    public static SignedParams getGckhPointTest(String eduSubjectID, String cwareId, String  videoId) {
        // Parameters are sent in the order subject, courseware, video; ChapterPresenter passes its
        // courseId as the second argument.
        return new SignedParams(9, HostConfig.getMemberUrl(), "/mapi/gckh/getGCKHPointTest",
                CommonParamsBuilder.getInstance().buildParams(9, eduSubjectID, cwareId, videoId)).setSignType(1);
    }

    /**
     * 获取笔记
     */
    public static SignedParams getViewNodeContent(String cwareID,String videoID) {
        return new SignedParams(11, HostConfig.getMemberUrl(), "/mapi/versionm/aspware/getViewNodeContent",
                CommonParamsBuilder.getInstance().buildParams(11, cwareID,videoID)).setSignType(1);
    }

    /**
     * 添加笔记
     */
    public static SignedParams insertViewNodeContent(String cwareID,String videoID,String cwarevideonNodeID,String Content) {
        // The node ID and note text are sent as given; NoteUploadPresenter rejects empty text
        // before calling this.
        return new SignedParams(12, HostConfig.getMemberUrl(), "/mapi/versionm/aspware/insertViewNodeContent",
                CommonParamsBuilder.getInstance().buildParams(12, cwareID,videoID,cwarevideonNodeID,Content)).setSignType(3);
    }

    /**
     * 删除笔记
     */
    public static SignedParams deleteViewNodeContent(String cwareID,String videoID,String cwarevideonNodeID) {
        return new SignedParams(13, HostConfig.getMemberUrl(), "/mapi/versionm/aspware/deleteViewNodeContent",
                CommonParamsBuilder.getInstance().buildParams(13, cwareID,videoID,cwarevideonNodeID)).setSignType(3);
    }

    /**
     * 通过点获取试题
     */
    public static SignedParams getGckhQuestionByPointTestIds(String edu_subject_id, String cwareid, String  ids) {
        // ids is passed through as a single string, so the caller does any joining of several
        // point-test IDs.
        return new SignedParams(10, HostConfig.getMemberUrl(), "/mapi/gckh/gckhQuestionByPointTestIDs",
                CommonParamsBuilder.getInstance().buildParams(10, edu_subject_id, cwareid, ids)).setSignType(1);
    }

    public static SignedParams saveCwareLoginCount(String cwareid) {
        return new SignedParams(14, HostConfig.getMemberUrl(), "mapi/school/course/saveCwareLoginCount",
                CommonParamsBuilder.getInstance().buildParams(14, cwareid)).setSignType(3);
    }
}
