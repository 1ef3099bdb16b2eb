/*
 * Holds a major-list response: an int result code, a list of CoursesMsg entries and a list of
 * selected subjects of unspecified element type. Two static nested beans, CoursesMsgBean and its
 * SubjectListBean, describe a course and its subjects with int ids. Because they are static, they
 * can be created without an instance of the outer class.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.util.List;

public class FaqMajorListEntivity {

    /**
     * An int here, whereas other response holders in this package keep code as a String, so the
     * same check is written differently for each.
     */
    private int code;
    private List<CoursesMsg> coursesMsg;
    /**
     * Declared as List<?>, so elements read back only as Object and nothing but null can be added
     * through this reference; callers must cast each element.
     */
    private List<?> selectSubjectList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<?> getSelectSubjectList() {
        return selectSubjectList;
    }

    public void setSelectSubjectList(List<?> selectSubjectList) {
        this.selectSubjectList = selectSubjectList;
    }

    public List<CoursesMsg> getCoursesMsg() {
        return coursesMsg;
    }

    public void setCoursesMsg(List<CoursesMsg> coursesMsg) {
        this.coursesMsg = coursesMsg;
    }

    public static class CoursesMsgBean {

        /**
         * Here the ids and sequence are ints, while CoursesMsg keeps courseEduID and majorSeqence
         * as Strings; converting between the two needs parsing.
         */
        private int courseEduID;
        private int majorSeqence;
        private String courseEduName;
        private List<SubjectListBean> subjectList;

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public int getMajorSeqence() {
            return majorSeqence;
        }

        public void setMajorSeqence(int majorSeqence) {
            this.majorSeqence = majorSeqence;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        public static class SubjectListBean {

            private int eduSubjectID;
            /**
             * Typed Object, so it holds whatever value was stored; check its type with instanceof
             * before casting.
             */
            private Object boardID;
            private String courseID;
            private String eduSubjectName;
            /**
             * An int, so subjects sort numerically, e.g. 9 before 10.
             */
            private int subjectSeqence;
            private String mobileTitle;

            public int getEduSubjectID() {
                return eduSubjectID;
            }

            public void setEduSubjectID(int eduSubjectID) {
                this.eduSubjectID = eduSubjectID;
            }

            public Object getBoardID() {
                return boardID;
            }

            public void setBoardID(Object boardID) {
                this.boardID = boardID;
            }

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public String getEduSubjectName() {
                return eduSubjectName;
            }

            public void setEduSubjectName(String eduSubjectName) {
                this.eduSubjectName = eduSubjectName;
            }

            public int getSubjectSeqence() {
                return subjectSeqence;
            }

            public void setSubjectSeqence(int subjectSeqence) {
                this.subjectSeqence = subjectSeqence;
            }

            public String getMobileTitle() {
                return mobileTitle;
            }

            public void setMobileTitle(String mobileTitle) {
                this.mobileTitle = mobileTitle;
            }
        }
    }
}
