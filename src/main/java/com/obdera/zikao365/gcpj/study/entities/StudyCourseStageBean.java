/*
 * Serializable holder for a stage-list reply: a code string, and a result that gives the course
 * type and a list of stages. Each stage holds its id, status int, study flag, name, start and end
 * dates, total and studied time as strings, the ids of its videos, and a tip text. Only code has a
 * setter, so every other field is read-only once filled, and nothing here converts the date or
 * time strings.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getStageInfoListByApp: the stages of a courseware (stageStatus 1 = active) and the
 * videos of each stage.
 */
public class StudyCourseStageBean implements Serializable {

    private String code;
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

    public static class ResultBean implements Serializable {
        private int courseType;
        private List<CourseStageListBean> courseStageList;

        public int getCourseType() {
            return courseType;
        }

        public List<CourseStageListBean> getCourseStageList() {
            return courseStageList;
        }

        public static class CourseStageListBean implements Serializable {
            private int stageId;
            private int stageStatus;
            /**
             * A boolean, unlike stageStatus which is an int; they are separate fields and nothing
             * here ties one to the other.
             */
            private boolean studyStatus;
            private String stageName;
            private String startDate;
            private String endDate;
            private String sumStageTime;
            private String studyTime;
            /**
             * Declared as ArrayList rather than List, so the getter hands back that concrete type;
             * it is null until filled.
             */
            private ArrayList<String> videoIds;
            private String studyDayTip;

            public String getStudyDayTip() {
                return studyDayTip;
            }

            public int getStageId() {
                return stageId;
            }

            public int getStageStatus() {
                return stageStatus;
            }

            public boolean isStudyStatus() {
                return studyStatus;
            }

            public String getStageName() {
                return stageName;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getSumStageTime() {
                return sumStageTime;
            }

            public String getStudyTime() {
                return studyTime;
            }

            public ArrayList<String> getVideoIds() {
                return videoIds;
            }
        }
    }
}
