/*
 * Holds a result code and a list of knowledge-point test entries, each tying a test to a video
 * through its IDs, a point name and timing strings. Both classes are plain getter and setter
 * holders with no logic. The nested entry class is static, so entries can be created without an
 * enclosing VideoPointTestBean. Neither class implements Serializable, unlike VideoChapterBean.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.util.List;

public class VideoPointTestBean {

    /**
     * Kept as a string, and nothing here interprets its value.
     */
    private String code;

    /**
     * Null until setPointTestTimeList runs, so callers must check before iterating.
     */
    private List<PointTestTimeListBean> pointTestTimeList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<PointTestTimeListBean> getPointTestTimeList() {
        return pointTestTimeList;
    }

    public void setPointTestTimeList(List<PointTestTimeListBean> pointTestTimeList) {
        this.pointTestTimeList = pointTestTimeList;
    }

    /**
     * One test entry. All its fields except isPass are strings, so numbers such as pointNum or the
     * times must be parsed by whoever uses them.
     */
    public static class PointTestTimeListBean {
        private String cwareConfig;
        private String cwID;
        private String innerCwareID;
        private String pointName;
        /**
         * Stored as received, and nothing here checks that it comes before backTime or holds a
         * valid time.
         */
        private String pointTestStartTime;
        private String videoID;
        /**
         * A raw string whose values are not interpreted anywhere in this class.
         */
        private String pointOpenType;

        private String testID;
        private String smallListID;
        private String pointNum; //知识点序号
        private String backTime;
        /**
         * Defaults to false, so an entry with no explicit setPass(true) reads as not passed.
         */
        private boolean isPass;//是否通过

        public String getCwareConfig() {
            return cwareConfig;
        }

        public void setCwareConfig(String cwareConfig) {
            this.cwareConfig = cwareConfig;
        }

        public String getCwID() {
            return cwID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }

        public String getInnerCwareID() {
            return innerCwareID;
        }

        public void setInnerCwareID(String innerCwareID) {
            this.innerCwareID = innerCwareID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getPointTestStartTime() {
            return pointTestStartTime;
        }

        public void setPointTestStartTime(String pointTestStartTime) {
            this.pointTestStartTime = pointTestStartTime;
        }

        public String getVideoID() {
            return videoID;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public String getPointOpenType() {
            return pointOpenType;
        }

        public void setPointOpenType(String pointOpenType) {
            this.pointOpenType = pointOpenType;
        }

        public String getTestID() {
            return testID;
        }

        public void setTestID(String testID) {
            this.testID = testID;
        }

        public String getSmallListID() {
            return smallListID;
        }

        public void setSmallListID(String smallListID) {
            this.smallListID = smallListID;
        }

        public String getPointNum() {
            return pointNum;
        }

        public void setPointNum(String pointNum) {
            this.pointNum = pointNum;
        }

        public String getBackTime() {
            return backTime;
        }

        public void setBackTime(String backTime) {
            this.backTime = backTime;
        }

        public boolean isPass() {
            return isPass;
        }

        public void setPass(boolean pass) {
            isPass = pass;
        }
    }
}
