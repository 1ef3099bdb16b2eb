/*
 * Holds the unread-message reply: a String code and a result whose unreadNum is an int. An absent
 * count therefore reads as 0, and a missing result must be checked for null first.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

/**
 * Reply for version 11: the number of unread messages.
 */
public class UnreadMsgCountBean {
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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int unreadNum;

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }
    }
}
