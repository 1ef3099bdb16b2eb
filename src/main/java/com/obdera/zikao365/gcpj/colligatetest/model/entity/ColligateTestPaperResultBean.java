/*
 * Groups the values of one submitted or saved paper: ids, audit status, score, elapsed time, a
 * time string and a JSON string. Private fields are reached through accessors, but public fields
 * can also be assigned directly. A setter is therefore not the only way a value changes.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

public class ColligateTestPaperResultBean {

    private String distributeId;
    public String distributeTimeId;
    /**
     * An int here, while ColligateTestParamBuilder request 35 takes auditStatus as a string. A
     * caller passing it on must convert it, e.g. 1 becomes "1".
     */
    public int auditStatus;

    public String examCodeId;
    private String time;
    private String strJson;
    public String examScore;

    /**
     * Int flag read through getIsSaveAnswers. It is 0 until set, so "not set" and an explicit 0
     * look the same.
     */
    public int isSaveAnswers;

    public String speedTime;

    public String getDistributeId() {
        return distributeId;
    }

    public void setDistributeId(String distributeId) {
        this.distributeId = distributeId;
    }

    public String getDistributeTimeId() {
        return distributeTimeId;
    }

    public void setDistributeTimeId(String distributeTimeId) {
        this.distributeTimeId = distributeTimeId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStrJson() {
        return strJson;
    }

    public void setStrJson(String strJson) {
        this.strJson = strJson;
    }

    public int getIsSaveAnswers() {
        return isSaveAnswers;
    }

    public void setIsSaveAnswers(int isSaveAnswers) {
        this.isSaveAnswers = isSaveAnswers;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getExamCodeId() {
        return examCodeId;
    }

    public void setExamCodeId(String examCodeId) {
        this.examCodeId = examCodeId;
    }

    public String getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(String speedTime) {
        this.speedTime = speedTime;
    }
}
