/*
 * Holds a serializable list of point-record entries with code and msg strings around it. Each
 * entry keeps names, ids, a last time and a test count as strings, and a user score as a float.
 * Setters store and getters return values as given, with no parsing or copying.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

public class StudyPointRecordBean implements Serializable {

    private String code;
    private String msg;
    /**
     * The list is null until set and is returned by reference, so callers must check for null, and
     * edits through the getter change this object's list.
     */
    private List<PointRecordListBean> pointRecordList;

    public List<PointRecordListBean> getPointRecordList() {
        return pointRecordList;
    }

    public void setPointRecordList(List<PointRecordListBean> pointRecordList) {
        this.pointRecordList = pointRecordList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class PointRecordListBean implements Serializable {

        /**
         * Names and ids come in pairs (siteCwName with siteCwID, pointTestName with pointTestID);
         * nothing checks that a pair matches.
         */
        private String siteCwName;
        private String lastTime;
        /**
         * userScore is the only numeric field; when unset it reads 0.0f, which looks the same as a
         * real score of zero.
         */
        private float userScore;
        private String pointTestName;
        private String chapterName;
        private String pointTestID;
        private String siteCwID;
        /**
         * testCount is a String, so a count of 3 is held as "3" and callers must parse it,
         * handling null and non-digit text themselves.
         */
        private String testCount;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getSiteCwName() {
            return siteCwName;
        }

        public void setSiteCwName(String siteCwName) {
            this.siteCwName = siteCwName;
        }

        public String getTestCount() {
            return testCount;
        }

        public void setTestCount(String testCount) {
            this.testCount = testCount;
        }

        public String getSiteCwID() {
            return siteCwID;
        }

        public void setSiteCwID(String siteCwID) {
            this.siteCwID = siteCwID;
        }

        public String getPointTestName() {
            return pointTestName;
        }

        public void setPointTestName(String pointTestName) {
            this.pointTestName = pointTestName;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getPointTestID() {
            return pointTestID;
        }

        public void setPointTestID(String pointTestID) {
            this.pointTestID = pointTestID;
        }

        public float getUserScore() {
            return userScore;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }
    }
}
