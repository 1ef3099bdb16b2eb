/*
 * Mirrors the server reply that lists, for each paper view, the user's best score and record
 * count, together with a status code and message. Every value in the nested items is kept as the
 * string the server sends, so callers must parse maxScore and recordNum themselves, for example
 * "13.0" and "1". There is no logic beyond getters and setters.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.util.List;

public class UserPaperRecordStatBeans {
    /**
     * "maxScore": "1.5",
     * "paperViewID": "229",
     * "recordNum": "15"
     */
    //{'userPaperRecordStat":[{"maxScore":"13.0","paperViewID":"12","recordNum":"1"},{"maxScore":"8.0","paperViewID":"13","recordNum":"1"}],"code":1,"msg":"查询成功"}

    private String msg;
    private int code;
    /**
     * Gson leaves this null when the reply has no userPaperRecordStat key, so callers should check
     * for null before iterating.
     */
    private List<UserPaperRecordStatBean> userPaperRecordStat;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserPaperRecordStatBean> getUserPaperRecordStat() {
        return userPaperRecordStat;
    }

    public void setUserPaperRecordStat(List<UserPaperRecordStatBean> userPaperRecordStat) {
        this.userPaperRecordStat = userPaperRecordStat;
    }

    /**
     * Because the class is static, Gson can build it without an outer instance. Each entry holds
     * one paper view's stats.
     */
    public static class UserPaperRecordStatBean {
        private String maxScore;
        private String paperViewID;
        private String recordNum;

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(String recordNum) {
            this.recordNum = recordNum;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }
    }
}
