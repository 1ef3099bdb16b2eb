/*
 * Builds the SignedParams request descriptors for the course and exam endpoints. Each static
 * method pairs a numeric id, a base URL, a path and a parameter map, then sets a sign type on the
 * result. Callers such as the study presenters pass the returned object to
 * StudyDataSource.request.
 */
package com.obdera.zikao365.gcpj.study.mvp;

import com.obdera.b.config.host.HostConfig;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;
import com.obdera.zikao365.gcpj.study.params.RequestParams;

/**
 * des: 课程相关接口
 */
public class CourseApi {

    /**获取用户的课程列表*/
    public static SignedParams userBoughtCourses() {
        // Most methods here pass the same number both to SignedParams and to buildParams, as 1201
        // is passed twice here.
        return new SignedParams(1201, HostConfig.getMemberUrl(),
                "+/course/getUserBuyCourse", RequestParams.getInstance().buildParams(1201)).setSignType(1);
    }
    /**提交考试时间*/
    public static SignedParams submitExamTime(String courseId) {
        // Submitting an exam time uses sign type 3, as comprehensiveExamEntry does; the other
        // methods use 1.
        return new SignedParams(1203, HostConfig.getMemberUrl(),
                "+/course/submitExamTime", RequestParams.getInstance().buildParams(1203, courseId)).setSignType(3);
    }
    /**获取课程的所有成绩*/
    public static SignedParams allGrades(String courseId) {
        return new SignedParams(1202, HostConfig.getMemberUrl(),
                "+/course/getAllGrade", RequestParams.getInstance().buildParams(1202, courseId)).setSignType(1);
    }
    /**获取课程详情*/
    public static SignedParams courseDetail(String courseId) {
        return new SignedParams(1205, HostConfig.getMemberUrl(),
                "+/course/getCourseDetail", RequestParams.getInstance().buildParams(1205,courseId)).setSignType(1);
    }

    /**获取知识点记录*/
    public static SignedParams pointRecord(String courseId) {
        // Unlike the /course/ paths, this path has no leading "+", though it still uses the member
        // host.
        return new SignedParams(1206, HostConfig.getMemberUrl(),
                "/mapi/gckh/gckhPointRecord", RequestParams.getInstance().buildParams(1206,courseId)).setSignType(1);
    }
    /**获取最近的考试时间*/
    public static SignedParams lastExamTime() {
        return new SignedParams(1204, HostConfig.getMemberUrl(),
                "+/course/getLastExamTime", RequestParams.getInstance().buildParams(1204)).setSignType(1);
    }
    public static SignedParams stageInfoList(String courseId){
        return new SignedParams(17,HostConfig.getMemberUrl(),
                "/api/app/getStageInfoListByApp",RequestParams.getInstance().buildParams(1209,courseId)).setSignType(1);
    }

    /**查询能否进入综合测试*/
    public static SignedParams comprehensiveExamEntry(String examTimeId, String userName,String courseId,String memberId) {
        // Uses a fixed exam host instead of HostConfig.getMemberUrl(). Its parameters come from
        // ParamBuilder rather than RequestParams, with the four arguments passed in declared
        // order.
        return new SignedParams(1211, "http://exam.example",
                "/api/ctbs/isEnterComprehensiveExam",
                ParamBuilder.getInstance().buildParams(1211,examTimeId,userName,courseId,memberId)).setSignType(3);
    }
}
