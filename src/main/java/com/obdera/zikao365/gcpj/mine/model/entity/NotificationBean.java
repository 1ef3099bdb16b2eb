/*
 * Holds one page of notifications. It has an int status code that reads 0 when unset, an errorMsg
 * field in place of the msg used by other replies, and a result with the item list and a total
 * count.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import java.util.List;

/**
 * Reply for version 9: one page of notifications. code is an int here (1 = ok).
 */
public class NotificationBean {
    private int code;
    private String errorMsg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * This count is sent next to the list rather than computed from it, so it can differ from
         * the size of appMsgList.
         */
        private int totalCount;
        private List<NotificationItemBean> appMsgList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<NotificationItemBean> getAppMsgList() {
            return appMsgList;
        }

        public void setAppMsgList(List<NotificationItemBean> appMsgList) {
            this.appMsgList = appMsgList;
        }
    }
}
