/*
 * Holds a server reply about how many times a user has submitted one paper: a status code and
 * message, the paper view and user IDs, and the submit count. Unlike ResultBean it does not extend
 * BaseBean, so it declares code and msg itself. It has no checks or logic.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

public class SubmitCntBean {

    private int code;
    private String msg;
    private String paperViewID;
    private int submitTimes;
    private String userID;

    public int getSubmitTimes() {
        return submitTimes;
    }

    public void setSubmitTimes(int submitTimes) {
        this.submitTimes = submitTimes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
