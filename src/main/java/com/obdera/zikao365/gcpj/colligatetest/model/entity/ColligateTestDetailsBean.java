/*
 * Holds one response: a success flag, an error code and message, a code string, and a nested
 * ResultBean of exam details. The outer bean only stores what a caller sets or a mapper fills.
 * Both levels implement Serializable, so an instance can be written with Java serialization as a
 * whole. Every getter returns the stored reference or value unchanged. There is no validation and
 * no default beyond Java's own.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;
import java.util.List;

public class ColligateTestDetailsBean implements Serializable {

    /**
     * Null until set. Nothing in this class requires it to be present when success is true, so
     * callers must null-check it before reading exam details.
     */
    private ResultBean result;
    /**
     * Defaults to false on a new instance, so a response whose flag was never filled reads as a
     * failure.
     */
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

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
     * Must stay Serializable because the outer class serializes its result field. If the nested
     * type were not serializable, writing the outer object would throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        /**
         * Start and end times are kept as raw strings, so any parsing or comparison is left to
         * whoever reads them.
         */
        private String examEndTime;
        /**
         * examState and examStatus are separate ints with separate accessors. Each defaults to 0
         * when not set, so an absent value cannot be told apart from an explicit zero.
         */
        private int examState;
        private int signInState;
        private String siteName;

        private int examStatus;
        private String paperViewId;
        /**
         * maxScore is a String while paperMaxScore is an int. They are stored independently and no
         * conversion happens between them.
         */
        private String maxScore;
        private String courseName;

        private int examTimes;
        private int faceFlag;
        private String examStartTime;
        private int testTime;
        private int buttonViewStatus;

        //最小交卷时间
        private int minimumTime;
        //试卷最大分数
        private int paperMaxScore;


        /**
         * Null when unset. Any list stored here must itself be serializable (ArrayList is) for the
         * outer bean to serialize.
         */
        private List<Integer> faceSettingList;

        /**
         * Kept as text, matching the facePassScore string parameter that ColligateTestParamBuilder
         * takes for request 34.
         */
        private String facePassScore;

        private String photoUrl;

        //剩余考试次数
        private int examResidueTimes;

        /**
         * examCount, examTimes and examResidueTimes are three independent ints, and no method here
         * derives one from another. Like the other ints they read 0 when never set.
         */
        private int examCount;

        public int getMinimumTime() {
            return minimumTime;
        }

        public void setMinimumTime(int minimumTime) {
            this.minimumTime = minimumTime;
        }

        public int getExamState() {
            return examState;
        }

        public void setExamState(int examState) {
            this.examState = examState;
        }

        public int getSignInState() {
            return signInState;
        }

        public void setSignInState(int signInState) {
            this.signInState = signInState;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public void setExamEndTime(String examEndTime) {
            this.examEndTime = examEndTime;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public void setExamStatus(int examStatus) {
            this.examStatus = examStatus;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getPaperViewId() {
            return paperViewId;
        }

        public void setPaperViewId(String paperViewId) {
            this.paperViewId = paperViewId;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getExamResidueTimes() {
            return examResidueTimes;
        }

        public void setExamResidueTimes(int examResidueTimes) {
            this.examResidueTimes = examResidueTimes;
        }

        public int getTestTime() {
            return testTime;
        }

        public void setTestTime(int testTime) {
            this.testTime = testTime;
        }

        public int getPaperMaxScore() {
            return paperMaxScore;
        }

        public void setPaperMaxScore(int paperMaxScore) {
            this.paperMaxScore = paperMaxScore;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public void setExamStartTime(String examStartTime) {
            this.examStartTime = examStartTime;
        }

        public int getExamCount() {
            return examCount;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }

        public int getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(int examTimes) {
            this.examTimes = examTimes;
        }

        public int getButtonViewStatus() {
            return buttonViewStatus;
        }

        public void setButtonViewStatus(int buttonViewStatus) {
            this.buttonViewStatus = buttonViewStatus;
        }

        public int getFaceFlag() {
            return faceFlag;
        }

        public void setFaceFlag(int faceFlag) {
            this.faceFlag = faceFlag;
        }

        public List<Integer> getFaceSettingList() {
            return faceSettingList;
        }

        public void setFaceSettingList(List<Integer> faceSettingList) {
            this.faceSettingList = faceSettingList;
        }

        public String getFacePassScore() {
            return facePassScore;
        }

        public void setFacePassScore(String facePassScore) {
            this.facePassScore = facePassScore;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
