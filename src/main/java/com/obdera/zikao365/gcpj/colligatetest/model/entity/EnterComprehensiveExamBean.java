package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;

/**
 * Reply of isEnterComprehensiveExam: code "1" means the request was answered; result.code 0
 * means the user may enter the comprehensive exam given by distributeId.
 */
public class EnterComprehensiveExamBean implements Serializable {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int code;
        private String msg;
        private String distributeId;
        private String photoUrl;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getDistributeId() {
            return distributeId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
