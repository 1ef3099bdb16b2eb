/*
 * Holds one score-query response: a code and msg string plus a ResultBean with a site id, a member
 * id and two lists of per-course exam records. Every class here is a mutable bean of getter/setter
 * pairs with no checks, so a field that is never set stays null, 0 or 0.0. Both lists hold
 * ExamTimeDataBean, which ScoreInquiryAdapter binds row by row. AllExamTimeDataBean carries the
 * same fields but types id and isExclude as int instead of Object.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import java.util.List;

/**
 * 功能：成绩查询
 */

public class ScoreInquiryEntity {

    /**
     * The status code is kept as a String, and nothing here parses or checks it.
     */
    private String code;
    private String msg;
    /**
     * Null until setResult is called, so callers must check it before reaching into the exam
     * lists.
     */
    private ResultBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The payload of the response: the site and member it belongs to, and the course records split
     * into two lists.
     */
    public static class ResultBean {
        private int siteId;
        private String memberId;
        /**
         * The list reference is stored as given, with no copy, so later changes through the
         * caller's reference show up here; it may be null.
         */
        private List<ExamTimeDataBean> currentExamTimeData;
        /**
         * Holds the same element type as currentExamTimeData, so both lists can go to
         * ScoreInquiryAdapter unchanged.
         */
        private List<ExamTimeDataBean> allExamTimeData;

        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public List<ExamTimeDataBean> getCurrentExamTimeData() {
            return currentExamTimeData;
        }

        public void setCurrentExamTimeData(List<ExamTimeDataBean> currentExamTimeData) {
            this.currentExamTimeData = currentExamTimeData;
        }

        public List<ExamTimeDataBean> getAllExamTimeData() {
            return allExamTimeData;
        }

        public void setAllExamTimeData(List<ExamTimeDataBean> allExamTimeData) {
            this.allExamTimeData = allExamTimeData;
        }

        /**
         * One course result within an exam sitting: ids, credit, study type, final and weighted
         * scores, and a has-score flag.
         */
        public static class ExamTimeDataBean {

            private int siteId;
            /**
             * Typed as Object, so it holds whatever value is set, and callers must cast before
             * numeric use.
             */
            private Object id;
            private String courseId;
            private String memberId;
            /**
             * A primitive int, so an unset value reads as 0.
             */
            private int examTimeId;
            /**
             * ScoreInquiryAdapter shows this as the credit: 4 with type name "T" becomes "学分：4·T".
             */
            private int courseStudyScore;
            /**
             * This is a primitive double, so an unset score reads as 0.0, not null.
             * ScoreInquiryAdapter shows 78.5 as "78.5分", and "--分" when isCourseHaveScore is 0.
             */
            private double courseFinalScore;
            private int courseStudyType;
            /**
             * ScoreInquiryAdapter compares this only with 0, so any other value, such as 1 or 2,
             * counts as having a score.
             */
            private int isCourseHaveScore;
            private String examTimeName;
            private String courseName;
            /**
             * Joined after "·" in the credit line, so a null value shows the literal text "null".
             */
            private String courseStudyTypeName;
            /**
             * Typed as Object like id; callers must cast it before testing it.
             */
            private Object isExclude;
            /**
             * A primitive double, so an unset value reads as 0.0.
             */
            private double courseQuanZhongScore;

            /**
             * Shown after the "课程代码：" prefix; string joining turns a null code into "null".
             */
            private String courseCode;

            public int getIsCourseHaveScore() {
                return isCourseHaveScore;
            }

            public void setIsCourseHaveScore(int isCourseHaveScore) {
                this.isCourseHaveScore = isCourseHaveScore;
            }

            public Object getIsExclude() {
                return isExclude;
            }

            public void setIsExclude(Object isExclude) {
                this.isExclude = isExclude;
            }

            public String getCourseCode() {
                return courseCode;
            }

            public void setCourseCode(String courseCode) {
                this.courseCode = courseCode;
            }

            public int getCourseStudyScore() {
                return courseStudyScore;
            }

            public void setCourseStudyScore(int courseStudyScore) {
                this.courseStudyScore = courseStudyScore;
            }

            public String getCourseStudyTypeName() {
                return courseStudyTypeName;
            }

            public void setCourseStudyTypeName(String courseStudyTypeName) {
                this.courseStudyTypeName = courseStudyTypeName;
            }

            public double getCourseFinalScore() {
                return courseFinalScore;
            }

            public void setCourseFinalScore(double courseFinalScore) {
                this.courseFinalScore = courseFinalScore;
            }

            public double getCourseQuanZhongScore() {
                return courseQuanZhongScore;
            }

            public void setCourseQuanZhongScore(double courseQuanZhongScore) {
                this.courseQuanZhongScore = courseQuanZhongScore;
            }

            public String getExamTimeName() {
                return examTimeName;
            }

            public void setExamTimeName(String examTimeName) {
                this.examTimeName = examTimeName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseStudyType() {
                return courseStudyType;
            }

            public void setCourseStudyType(int courseStudyType) {
                this.courseStudyType = courseStudyType;
            }

            public int getSiteId() {
                return siteId;
            }

            public void setSiteId(int siteId) {
                this.siteId = siteId;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public int getExamTimeId() {
                return examTimeId;
            }

            public void setExamTimeId(int examTimeId) {
                this.examTimeId = examTimeId;
            }
        }

        /**
         * The same course record as ExamTimeDataBean, but id and isExclude are primitive ints, so
         * they read 0 when unset instead of null.
         */
        public static class AllExamTimeDataBean {

            /**
             * A primitive int here, unlike the Object id in ExamTimeDataBean.
             */
            private int id;
            private int siteId;
            private String memberId;
            private int examTimeId;
            private String courseId;
            private int courseStudyType;
            private int courseStudyScore;
            /**
             * A primitive double, so an unset score reads as 0.0.
             */
            private double courseFinalScore;
            /**
             * Kept as an int flag in the same form as in ExamTimeDataBean.
             */
            private int isCourseHaveScore;
            /**
             * A primitive int here, unlike the Object isExclude in ExamTimeDataBean.
             */
            private int isExclude;
            private String courseName;
            private String examTimeName;
            private String courseCode;
            private String courseStudyTypeName;
            private double courseQuanZhongScore;

            public int getIsCourseHaveScore() {
                return isCourseHaveScore;
            }

            public void setIsCourseHaveScore(int isCourseHaveScore) {
                this.isCourseHaveScore = isCourseHaveScore;
            }

            public int getIsExclude() {
                return isExclude;
            }

            public void setIsExclude(int isExclude) {
                this.isExclude = isExclude;
            }

            public String getCourseCode() {
                return courseCode;
            }

            public void setCourseCode(String courseCode) {
                this.courseCode = courseCode;
            }

            public int getCourseStudyScore() {
                return courseStudyScore;
            }

            public void setCourseStudyScore(int courseStudyScore) {
                this.courseStudyScore = courseStudyScore;
            }

            public String getCourseStudyTypeName() {
                return courseStudyTypeName;
            }

            public void setCourseStudyTypeName(String courseStudyTypeName) {
                this.courseStudyTypeName = courseStudyTypeName;
            }

            public double getCourseFinalScore() {
                return courseFinalScore;
            }

            public void setCourseFinalScore(double courseFinalScore) {
                this.courseFinalScore = courseFinalScore;
            }

            public double getCourseQuanZhongScore() {
                return courseQuanZhongScore;
            }

            public void setCourseQuanZhongScore(double courseQuanZhongScore) {
                this.courseQuanZhongScore = courseQuanZhongScore;
            }

            public String getExamTimeName() {
                return examTimeName;
            }

            public void setExamTimeName(String examTimeName) {
                this.examTimeName = examTimeName;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseStudyType() {
                return courseStudyType;
            }

            public void setCourseStudyType(int courseStudyType) {
                this.courseStudyType = courseStudyType;
            }

            public int getSiteId() {
                return siteId;
            }

            public void setSiteId(int siteId) {
                this.siteId = siteId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public int getExamTimeId() {
                return examTimeId;
            }

            public void setExamTimeId(int examTimeId) {
                this.examTimeId = examTimeId;
            }
        }
    }
}
