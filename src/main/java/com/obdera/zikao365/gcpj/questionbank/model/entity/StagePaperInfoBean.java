/*
 * Plain data holder for a stage-paper reply: a top-level code string and a nested result carrying
 * a member type and a list of per-stage records. Each field has exactly one getter and one setter,
 * and no method checks or converts a value. Every field therefore keeps whatever was last set:
 * null for the strings, lists and result, and zero or false for the primitives until set.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.util.List;

/**
 * Server reply of version 32: the member type and the course stages with their paper ids, dates
 * and state. code is the string "1" on success.
 */
public class StagePaperInfoBean {
    /**
     * Held as text, so callers compare it as a string, not a number; null until set.
     */
    private String code;
    /**
     * Null when no result was set, so callers must check it before reading the member type or the
     * stage list.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing StagePaperInfoBean instance.
     */
    public static class ResultBean {
        private int memberType;
        /**
         * May be null or empty; the getter returns the same list reference that was set, so
         * changes made through it reach this bean.
         */
        private List<CourseStageListBean> courseStageList;

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public List<CourseStageListBean> getCourseStageList() {
            return courseStageList;
        }

        public void setCourseStageList(List<CourseStageListBean> courseStageList) {
            this.courseStageList = courseStageList;
        }

        /**
         * One stage of a course: its paper id, a date range kept as unparsed strings, its numeric
         * id and name, a boolean paper status and an integer study status.
         */
        public static class CourseStageListBean {
            /**
             * A string, while stageId is an int, so the two ids cannot be used in place of each
             * other.
             */
            private String stagePaperId;
            private String startDate;
            private String endDate;
            private int stageId;
            private String stageName;
            private boolean stagePaperStatus;
            private int stageStudyStatus;

            public String getStagePaperId() {
                return stagePaperId;
            }

            public void setStagePaperId(String stagePaperId) {
                this.stagePaperId = stagePaperId;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public int getStageId() {
                return stageId;
            }

            public void setStageId(int stageId) {
                this.stageId = stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            /**
             * Boolean getter named with the is prefix, following the bean rule for booleans.
             */
            public boolean isStagePaperStatus() {
                return stagePaperStatus;
            }

            public void setStagePaperStatus(boolean stagePaperStatus) {
                this.stagePaperStatus = stagePaperStatus;
            }

            public int getStageStudyStatus() {
                return stageStudyStatus;
            }

            public void setStageStudyStatus(int stageStudyStatus) {
                this.stageStudyStatus = stageStudyStatus;
            }
        }
    }
}
